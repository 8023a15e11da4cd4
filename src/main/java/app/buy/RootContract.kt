package app.buy

// What the list and cart tabs call on the screen that hosts them. RootFragment implements it.
interface RootContract {

    fun showFavorites()

    fun updateListTab(count: String, price: String)

    fun updateCartTab(count: String, price: String)

    fun hideContent()

    fun showContent()
}
