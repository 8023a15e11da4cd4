/*
 * Parcelable list settings; only itemType and sort can change after creation.
 */
package app.params

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ListParams(
    var itemType: Int,
    val colorType: String,
    var sort: Int,
    val isPriceEnable: Boolean
) : Parcelable
