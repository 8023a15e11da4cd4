/*
 * Reads a typed number with either decimal separator, so "2,5" gives 2.5; unparseable text gives
 * 0, with a toast unless blank.
 */
package app.core

import android.content.Context
import android.widget.Toast
import com.fendarix.x.shoppinglist.R.string as StringRes

fun String.parseFloatOrToast(context: Context): Float {
    val result = replace(",", ".").toFloatOrNull()
    if (result != null) {
        return result
    }
    if (isNotBlank()) {
        Toast.makeText(context, StringRes.invalid_number, Toast.LENGTH_SHORT).show()
    }
    return 0f
}
