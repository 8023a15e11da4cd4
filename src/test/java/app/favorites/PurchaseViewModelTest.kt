/*
 * Tests the favorites PurchaseViewModel built by the app's factory, against the real repository.
 * The first test flags one of two stored favorites and copies the flagged ones into a group,
 * checking that only that favorite arrives, with its amount. The second starts a reload right
 * after an insert and checks that the insert still reports its new id.
 */
package app.favorites

import app.base.app
import app.base.await
import app.base.io
import app.base.viewModel
import app.model.FavoritePurchase
import app.model.Group
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseViewModelTest {

    @Test
    fun copiesTheCheckedFavoritesIntoAList() {
        val repository = app.purchaseRepository
        val groupId = repository.insertGroup(Group("Market")).io()
        repository.insertFavorite(FavoritePurchase("milk", "red", 1.5f, 2)).io()
        repository.insertFavorite(FavoritePurchase("salt", "blue", 0.5f, 1)).io()
        val vm = viewModel<PurchaseViewModel>()

        vm.loadItems(0)
        // Waits until the item list has three entries before flagging.
        vm.await { vm.getItemsLiveData().value?.takeIf { it.size == 3 } }
        // The flag is set on the object in the view model's own list, which addCheckedItemsToGroup
        // then reads.
        vm.getItems().first { it.name == "milk" }.flagged = true
        vm.addCheckedItemsToGroup(groupId)
        vm.await { vm.getAddedToGroupEvent().value }

        val copied = repository.getPurchasesByGroup(groupId, 0).io()
        // Only milk is copied, keeping its amount of 2; the unflagged salt is not.
        assertEquals(listOf("milk" to 2), copied.map { it.name to it.amount })
    }

    @Test
    fun aReloadKeepsTheInsertStillRunning() {
        val vm = viewModel<PurchaseViewModel>()

        vm.insert(FavoritePurchase("milk", "red", 1.5f, 2))
        // The reload is started before the insert's id is read.
        vm.loadItems(0)
        vm.await { vm.getInsertedIdEvent().value }
    }
}
