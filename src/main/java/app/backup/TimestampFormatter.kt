/*
 * Returns the current local time formatted as dd-MM-yyyy_HH-mm, with 24-hour hours and the English
 * locale.
 */
package app.backup

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun getTimestamp(): String {
    val now = Calendar.getInstance()
    val format = SimpleDateFormat("dd-MM-yyyy_HH-mm", Locale.ENGLISH)
    return format.format(now.time)
}
