/*
 * Tests that CompletedViewModel finishes a delete even when a reload is started right after it:
 * the delete's message arrives and the reloaded result is empty.
 */
package app.completed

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
class CompletedViewModelTest {

    @Test
    fun aReloadKeepsTheDeleteStillRunning() {
        val groupId = app.purchaseRepository.insertGroup(Group("Market")).io()
        val milk = Purchase(groupId, "milk", "red", true, 1.5f, 2)
        val id = app.purchaseRepository.insertPurchase(milk).io()
        val vm = viewModel<CompletedViewModel>(bundleOf("CompletedFragment.Group" to Group("Market", groupId)))

        // The copy carries the stored id, so the delete targets the row that was inserted.
        vm.removePurchase(milk.copy(id = id), "Deleted")
        vm.loadPurchases(0, true)
        assertEquals("Deleted", vm.await { vm.messageEvent().value })
        vm.await { vm.result.value?.takeIf { it.purchases.isEmpty() } }
    }
}
