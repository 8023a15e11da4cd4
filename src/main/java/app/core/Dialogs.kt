/*
 * Builds the app's dialogs for an Activity and returns them created but not shown, so the caller
 * decides when to call show(). User choices come back only through the callback each builder
 * receives: typed text, a clicked view id, or the position of a tapped list item. The text-input
 * and rename dialogs inflate the same input layout, read the same field and ask for the keyboard
 * up front.
 */
package app.core

import android.app.Activity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fendarix.x.shoppinglist.R.drawable as IconRes
import com.fendarix.x.shoppinglist.R.id as IdRes
import com.fendarix.x.shoppinglist.R.layout as LayoutRes
import com.fendarix.x.shoppinglist.R.string as StringRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

fun createInputDialog(activity: Activity, onConfirm: (String) -> Unit): AlertDialog {
    val builder = AlertDialog.Builder(activity)
    val layout = activity.layoutInflater.inflate(LayoutRes.dialog_input, null)
    // The field is looked up once here, and the OK handler reads its text only when pressed, so it
    // sends whatever was typed by then.
    val input = layout?.findViewById<EditText>(IdRes.input_text)
    builder
        .setView(layout)
        .setTitle(StringRes.input_title)
        .setPositiveButton("OK") { _, _ ->
            onConfirm(input?.text.toString())
        }
    val dialog = builder.create()
    // The keyboard is asked to show when the dialog's window gains focus, so the user can type at
    // once without tapping the field.
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    return dialog
}

fun createBottomSheet(activity: Activity, onConfirm: (Int) -> Unit): BottomSheetDialog {
    val sheet = BottomSheetDialog(activity)
    val view = activity.layoutInflater.inflate(LayoutRes.bottom_sheet_options, null)
    sheet.setContentView(view)
    // Starting expanded shows both options right away instead of a partly raised sheet.
    sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED

    // Both options report through the same callback, and the caller tells them apart by comparing
    // the id with theme_option or sort_option; an option missing from the layout gets no listener.
    view.findViewById<TextView>(IdRes.theme_option)?.setOnClickListener { v ->
        onConfirm(v.id)
    }

    view.findViewById<TextView>(IdRes.sort_option)?.setOnClickListener { v ->
        onConfirm(v.id)
    }

    return sheet
}

fun createConfirmDialog(activity: Activity, onConfirm: () -> Unit): AlertDialog {
    val builder = AlertDialog.Builder(activity)
    builder
        .setTitle(StringRes.confirm_title)
        .setMessage(StringRes.confirm_message)
        .setIcon(IconRes.confirm_icon)
        .setNegativeButton(StringRes.cancel_button) { _, _ -> }
        .setPositiveButton(StringRes.confirm_button) { _, _ ->
            onConfirm()
        }
    return builder.create()
}

fun createOptionsDialog(
    activity: Activity,
    name: String,
    onSelect: (Int) -> Unit
): AlertDialog {
    // onSelect receives the tapped position: 0 for the rename item, 1 for the confirm-title item.
    val items = arrayOf<CharSequence>(
        activity.getString(StringRes.rename_title),
        activity.getString(StringRes.confirm_title)
    )
    return AlertDialog.Builder(activity)
        .setTitle(name)
        .setIcon(IconRes.edit_icon)
        .setItems(items) { _, which ->
            onSelect(which)
        }
        .create()
}

fun createRenameDialog(activity: Activity, onConfirm: (String) -> Unit): AlertDialog {
    val builder = AlertDialog.Builder(activity)
    val layout = activity.layoutInflater.inflate(LayoutRes.dialog_input, null)
    val input = layout?.findViewById<EditText>(IdRes.input_text)
    builder
        .setView(layout)
        .setTitle(StringRes.rename_title)
        .setMessage(StringRes.rename_message)
        .setIcon(IconRes.edit_icon)
        .setPositiveButton("OK") { _, _ ->
            onConfirm(input?.text.toString())
        }
    val dialog = builder.create()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    return dialog
}

fun createShareFormatDialog(activity: Activity, onSelect: (Int) -> Unit): AlertDialog {
    // The callback receives 0 for the first string and 1 for the second, the order of this array.
    val items = arrayOf<CharSequence>(
        activity.getString(StringRes.sort_option_first),
        activity.getString(StringRes.sort_option_second)
    )
    return AlertDialog.Builder(activity)
        .setTitle(StringRes.sort_title)
        .setIcon(IconRes.sort_icon)
        .setItems(items) { _, which ->
            onSelect(which)
        }
        .create()
}
