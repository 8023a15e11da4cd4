/*
 * Checks that Group survives writing to and reading from a Parcel directly, with or without an id,
 * and that ListParams survives a Bundle's round trip through a Parcel.
 */
package app.model

import android.os.Bundle
import android.os.Parcel
import app.params.ListParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableTest {

    private fun roundTrip(group: Group): Group {
        val parcel = Parcel.obtain()
        group.writeToParcel(parcel, 0)
        // Rewinds to the start before reading; without it the read would begin at the end of what
        // was written.
        parcel.setDataPosition(0)
        return Group.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun groupKeepsNameAndIdOrNoId() {
        assertEquals(Group("Market", 7L), roundTrip(Group("Market", 7L)))
        // A group built without an id comes back with a null id, not a default number.
        assertEquals(Group("Market", null), roundTrip(Group("Market")))
    }

    @Test
    fun listParamsSurviveABundle() {
        val params = ListParams(2, "1", 1, true)
        val bundle = Bundle().apply { putParcelable("params", params) }
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = Bundle.CREATOR.createFromParcel(parcel)
        // getParcelable must be able to load the ListParams class to rebuild it, so the bundle is
        // given that class's loader before the read.
        read.classLoader = ListParams::class.java.classLoader
        assertEquals(params, read.getParcelable<ListParams>("params"))
    }
}
