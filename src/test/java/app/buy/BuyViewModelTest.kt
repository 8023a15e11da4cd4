/*
 * Tests BuyViewModel built by the app's factory with a group argument, against the real
 * repository. The first test inserts a purchase, loads it with its new id, marks it completed, and
 * then sees it leave one load and appear in the other. The second starts a reload right after an
 * insert and checks that the insert still gives its result.
 */
package app.buy

import androidx.core.os.bundleOf
import app.base.app
import app.base.await
import app.base.io
import app.base.viewModel
import app.model.Group
import app.model.Purchase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuyViewModelTest {

    @Test
    fun insertsAnItemAndMovesItToTheCart() {
        val groupId = app.purchaseRepository.insertGroup(Group("Market")).io()
        // The group goes under the key the view model reads from its saved state, which the helper
        // fills from the default arguments.
        val vm = viewModel<BuyViewModel>(bundleOf("BuyFragment.Group" to Group("Market", groupId)))

        vm.insertPurchaseDelayed(Purchase(groupId, "milk", "red", false, 1.5f, 2))
        val id = vm.await { vm.getInsertResult().value }
        vm.loadPurchases(0, false)
        val milk = vm.await { vm.getPurchases().value }.purchases.single()
        // Equality with the inserted id shows every field was stored as given.
        assertEquals(Purchase(groupId, "milk", "red", false, 1.5f, 2, id), milk)

        vm.updatePurchase(milk.copy(isCompleted = true))
        // After completion the load with false no longer holds milk; the load with true shows it
        // completed.
        vm.await { vm.getPurchases().value?.takeIf { it.purchases.isEmpty() } }
        vm.loadPurchases(0, true)
        vm.await { vm.getPurchases().value?.purchases?.singleOrNull()?.takeIf { it.isCompleted } }
    }

    @Test
    fun aReloadKeepsTheInsertStillRunning() {
        val groupId = app.purchaseRepository.insertGroup(Group("Market")).io()
        val vm = viewModel<BuyViewModel>(bundleOf("BuyFragment.Group" to Group("Market", groupId)))

        vm.insertPurchaseDelayed(Purchase(groupId, "milk", "red", false, 1.5f, 2))
        // The reload is started before the insert's result is read.
        vm.loadPurchases(0, false)
        vm.await { vm.getInsertResult().value }
    }
}
