/*
 * Runs one list through MainViewModel's add, rename and delete, waiting on its shoppingLists state
 * after each step, and checks that deleting a list also drops its purchases and posts the given
 * message.
 */
package com.fendarix.x.shoppinglist.ui.main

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
class MainViewModelTest {

    @Test
    fun addsRenamesAndRemovesAList() {
        val vm = viewModel<MainViewModel>()
        vm.loadShoppingLists()
        vm.insertGroup(Group("Market"))
        val group = vm.await { vm.shoppingLists.value?.singleOrNull()?.group }
        app.purchaseRepository.insertPurchase(Purchase(group.id, "milk", "red", false, 1f, 1)).io()

        vm.updateGroup(group.copy(name = "Shop"))
        // takeIf gives null while the list still has the old name, so only the renamed list
        // satisfies the wait.
        vm.await { vm.shoppingLists.value?.singleOrNull()?.takeIf { it.group.name == "Shop" } }

        vm.deleteGroup(group, "removed")
        assertEquals("removed", vm.await { vm.messageEvent().value })
        vm.await { vm.shoppingLists.value?.takeIf { it.isEmpty() } }
        assertEquals(emptyList<Purchase>(), app.purchaseRepository.getPurchasesByGroup(group.id, 0).io())
    }
}
