/*
 * Turns an https share link into a stored shopping list and then shows that list. handleDeepLink
 * decodes the name and data parameters and parses data as JSON into SharePurchase items. It passes
 * both to the view model, which stores them asynchronously. When the view model publishes the
 * saved group's name and id, the container gets one of two list fragments, picked by a preference,
 * and view-model messages and errors appear as toasts.
 */
package com.fendarix.shoppinglist.ui.activity.share

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.viewModels
import androidx.preference.PreferenceManager

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.ui.activity.share.link.SharePurchase

import app.model.Group
import app.params.RootFragment
import app.billing.ShoppingListFragment

import app.util.EdgeToEdgeHelper

import app.util.ShareHelper

class ShareActivity : ShareActivityBase() {

    private val viewModel: ShareViewModel by viewModels()

    private fun observeSelectedGroup() {
        viewModel.groupResult.observe(this) { nameAndId ->
            openShoppingFragment(Group(nameAndId.first, nameAndId.second))
        }
    }

    private fun observeMessage() {
        viewModel.messageEvent().observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
    }

    private fun observeError() {
        viewModel.errorEvent().observe(this) {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openShoppingFragment(group: Group) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // An unset preference counts as "1" and opens RootFragment; any other stored value opens
        // ShoppingListFragment.
        val newFragment = when {
            sharedPrefs?.getString(
                "view_type_settings",
                "1"
            ).equals("1") -> {
                RootFragment.newInstance(group)
            }
            else -> {
                ShoppingListFragment.newInstance(group)
            }
        }
        // Replace drops whatever fragment the container already holds.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, newFragment, "ShoppingFragment")
            .commit()
    }

    // A shared list arrives as an https link carrying encoded "name" and "data" query parameters.
    private fun handleDeepLink() {
        val shareUri = intent?.data ?: return
        val scheme: String? = shareUri.scheme
        // A missing scheme also fails this check, so only https links go on.
        if (!scheme.equals("https")) return
        val rawName: String? = shareUri.getQueryParameter("name")
        val rawData: String? = shareUri.getQueryParameter("data")
        val name: String? = rawName?.let { ShareHelper.decodeName(it) }
        val data: String? = rawData?.let { ShareHelper.decodeData(it) }
        // A missing or undecodable parameter ends handling without any feedback.
        if (name == null || data == null) return
        try {
            viewModel.saveShareGroup(name, parseShareData(data))
        } catch (e: Exception) {
            Toast.makeText(this, R.string.link_not_supported, Toast.LENGTH_LONG).show()
        }
    }

    private fun parseShareData(data: String): List<SharePurchase> {
        return GsonBuilder().create()
            .fromJson<List<SharePurchase>>(data, ShareListTypeToken().type)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity)
        findViewById<FrameLayout>(R.id.container)?.let {
            EdgeToEdgeHelper.applyRootInsets(it)
        }
        observeSelectedGroup()
        observeMessage()
        observeError()
        val action = intent?.action
        // The null check keeps a recreated activity, for example after rotation, from storing the
        // same list a second time.
        if (savedInstanceState == null && action == Intent.ACTION_VIEW) {
            handleDeepLink()
        }
    }

    /**
     * Subclassing keeps the List<SharePurchase> element type available at runtime, so Gson creates
     * SharePurchase objects.
     */
    private class ShareListTypeToken : TypeToken<List<SharePurchase>>()
}
