package app.core

import android.app.Activity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.res.IconRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.StringRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The soft keyboard opens with the dialog. onConfirm gets the raw field text, untrimmed and
 * possibly empty.
 */
fun createInputDialog(activity: Activity, onConfirm: (String) -> Unit): AlertDialog {
    val builder = AlertDialog.Builder(activity)
    // Inflated with a null root, so layout params on the XML root are ignored and the dialog sizes
    // the view.
    val layout = activity.layoutInflater.inflate(LayoutRes.dialogInput, null)
    val input = layout?.findViewById<EditText>(IdRes.inputText)
    builder
        .setView(layout)
        .setTitle(StringRes.inputTitle)
        .setPositiveButton("OK") { _, _ ->
            onConfirm(input?.text.toString())
        }
    val dialog = builder.create()
    // The window exists once create() has run, so the keyboard mode is set before show().
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    return dialog
}

/**
 * Both options pass their own view id to onConfirm, not a position. Tapping an option does not
 * dismiss the sheet.
 */
fun createBottomSheet(activity: Activity, onConfirm: (Int) -> Unit): BottomSheetDialog {
    val sheet = BottomSheetDialog(activity)
    val view = activity.layoutInflater.inflate(LayoutRes.bottomSheetOptions, null)
    sheet.setContentView(view)
    // Opens fully expanded instead of at peek height.
    sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED

    view.findViewById<TextView>(IdRes.firstOption)?.setOnClickListener { v ->
        onConfirm(v.id)
    }

    view.findViewById<TextView>(IdRes.secondOption)?.setOnClickListener { v ->
        onConfirm(v.id)
    }

    return sheet
}

fun createConfirmDialog(activity: Activity, onConfirm: () -> Unit): AlertDialog {
    val builder = AlertDialog.Builder(activity)
    builder
        .setTitle(StringRes.confirmTitle)
        .setMessage(StringRes.confirmMessage)
        .setIcon(IconRes.confirmIcon)
        .setNegativeButton(StringRes.cancelButton) { _, _ -> }
        .setPositiveButton(StringRes.confirmButton) { _, _ ->
            onConfirm()
        }
    return builder.create()
}

fun createOptionsDialog(
    activity: Activity,
    name: String,
    onSelect: (Int) -> Unit
): AlertDialog {
    val items = arrayOf<CharSequence>(
        activity.getString(StringRes.renameTitle),
        activity.getString(StringRes.confirmTitle)
    )
    return AlertDialog.Builder(activity)
        .setTitle(name)
        .setIcon(IconRes.editIcon)
        .setItems(items) { _, which ->
            onSelect(which)
        }
        .create()
}

fun createRenameDialog(activity: Activity, onConfirm: (String) -> Unit): AlertDialog {
    val builder = AlertDialog.Builder(activity)
    val layout = activity.layoutInflater.inflate(LayoutRes.dialogInput, null)
    val input = layout?.findViewById<EditText>(IdRes.inputText)
    builder
        .setView(layout)
        .setTitle(StringRes.renameTitle)
        .setMessage(StringRes.renameMessage)
        .setIcon(IconRes.editIcon)
        .setPositiveButton("OK") { _, _ ->
            onConfirm(input?.text.toString())
        }
    val dialog = builder.create()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    return dialog
}

fun createSortDialog(activity: Activity, onSelect: (Int) -> Unit): AlertDialog {
    val items = arrayOf<CharSequence>(
        activity.getString(StringRes.sortOptionFirst),
        activity.getString(StringRes.sortOptionSecond)
    )
    return AlertDialog.Builder(activity)
        .setTitle(StringRes.sortTitle)
        .setIcon(IconRes.sortIcon)
        .setItems(items) { _, which ->
            onSelect(which)
        }
        .create()
}
