package app.util

import android.app.Application
import android.net.Uri
import app.model.Purchase
import com.fendarix.x.shoppinglist.ui.activity.share.link.SharePurchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareHelperTest {

    @Test
    fun linkReadsBackAsShareActivityReadsIt() {
        val name = "Market & co = 50% +1 дом"
        val purchases = listOf(
            Purchase(3L, "Milk & honey", "color4", true, 2.5f, 3),
            Purchase(3L, "Bread", "color0", false, 0f, 1)
        )
        val uri = Uri.parse(ShareHelper.formatShareTextAlternative(name, purchases))

        assertEquals("https", uri.scheme)
        assertEquals("list.example.com", uri.host)
        assertEquals(name, ShareHelper.decodeName(uri.getQueryParameter("name")!!))
        val data = ShareHelper.decodeData(uri.getQueryParameter("data")!!)
        val items: List<SharePurchase> =
            Gson().fromJson(data, object : TypeToken<List<SharePurchase>>() {}.type)
        assertEquals(
            listOf(SharePurchase("Milk & honey", "4", 1, 2.5f, 3), SharePurchase("Bread", "0", 0, 0f, 1)),
            items
        )
    }

    @Test
    fun badInputDecodesToNull() {
        assertNull(ShareHelper.decodeName("not base64 !"))
        assertNull(ShareHelper.decodeData("%%%"))
    }
}
