/*
 * Provides an input bar for entering an item's name, amount, quantity and color tag. It reports
 * them through a callback when the OK button or the keyboard's Enter/Done action confirms. Nothing
 * is wired until init runs: it inflates one of two layouts, then binds the child views, attaches
 * listeners and fills the color buttons. The colorButtons map and selectedColor hold the color
 * choice that confirm reads. fillValues, resetFields and clearFields write into the same bound
 * fields that confirm reads back.
 */
package com.fendarix.x.shoppinglist.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.core.parseFloatOrToast
import app.ui.color.getColorDrawables
import com.fendarix.x.shoppinglist.R

/**
 * View fields stay null until init binds them, so every method reaches them through safe calls and
 * does nothing before that.
 */
class BottomView(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

  // Constructor used when the view is inflated from XML.
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

  private var nameInput: EditText? = null
  private var amountInput: EditText? = null
  private var quantityView: TextView? = null
  private var okButton: Button? = null
  private var decreaseButton: CardView? = null
  private var increaseButton: CardView? = null

  /**
   * Set in init; if the cast fails it stays null, and showKeyboard then only moves focus.
   */
  private var inputMethodManager: InputMethodManager? = null

  /**
   * Keys "color0" to "color5" are what confirm passes on as the color, so a key change alters the
   * reported value.
   */
  private val colorButtons: HashMap<String, ImageButton> = hashMapOf()
  /**
   * Falls back to "color0" whenever the selected button is not found in colorButtons.
   */
  private var selectedColor: String = "color0"

  /**
   * Receives name, color key, amount and quantity, in that order; init overwrites it.
   */
  var onClickOkButton: ((String, String, Float, Int) -> Unit)? = null

  fun init(
    showPrice: Boolean,
    colorType: String,
    clickOkButton: (name: String, color: String, amount: Float, quantity: Int) -> Unit,
  ) {
    // Inflating with attachToRoot true puts the children inside this layout, which is why
    // bindViews and setupColors can search this view.
    when (showPrice) {
      true -> LayoutInflater.from(context).inflate(R.layout.add_item_edit, this, true)
      false -> LayoutInflater.from(context).inflate(R.layout.add_item_add, this, true)
    }

    inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    this.onClickOkButton = clickOkButton

    // bindViews must come first, because setupListeners attaches to the bound fields and would
    // otherwise skip every view through its safe calls.
    bindViews(this)
    setupListeners()
    setupColors(this, colorType)
  }

  private fun bindViews(view: View) {
    nameInput = view.findViewById(R.id.name_input)
    amountInput = view.findViewById(R.id.amount_input)
    quantityView = view.findViewById(R.id.quantity)
    okButton = view.findViewById(R.id.ok_button)

    decreaseButton = view.findViewById(R.id.button_decrease_wrapper)
    increaseButton = view.findViewById(R.id.button_increase_wrapper)
  }

  private fun setupColors(view: View, colorType: String) {
    colorButtons["color0"] = view.findViewById(R.id.color0)
    colorButtons["color1"] = view.findViewById(R.id.color1)
    colorButtons["color2"] = view.findViewById(R.id.color2)
    colorButtons["color3"] = view.findViewById(R.id.color3)
    colorButtons["color4"] = view.findViewById(R.id.color4)
    colorButtons["color5"] = view.findViewById(R.id.color5)

    colorButtons.values.forEach { colorButton ->
      colorButton.setOnClickListener(::onColorClicked)
    }

    // Each button looks up its own key in the drawable map for colorType; a key missing from that
    // map leaves the button with a null background.
    colorButtons.entries.forEach { (color, colorButton) ->
      colorButton.background = getColorDrawables(context, colorType)[color]
    }
  }

  private fun setupListeners() {
    okButton?.setOnClickListener(::onOkButtonClick)
    nameInput?.setOnEditorActionListener(::onEditorAction)

    decreaseButton?.setOnClickListener(::onDecreaseClick)
    increaseButton?.setOnClickListener(::onIncreaseClick)

    decreaseButton?.setOnLongClickListener(::onDecreaseLongClick)
    increaseButton?.setOnLongClickListener(::onIncreaseLongClick)
  }

  /**
   * Marks the given button, clears the image on every other button, then finds the button's key by
   * value; for example, tapping the color3 button sets selectedColor to "color3".
   */
  private fun selectColor(imageButton: ImageButton?) {
    imageButton?.setImageResource(R.drawable.round_s_ripple)

    colorButtons.entries.forEach { (_, value) ->
      if (value != imageButton) {
        value.setImageResource(0)
      }
    }

    // Passing null matches no entry, so every mark is cleared and the selection resets to
    // "color0".
    val key = colorButtons.filterValues { it == imageButton }.keys
    selectedColor = key.firstOrNull() ?: "color0"
  }

  private fun confirm() {
    val name = nameInput?.text.toString()
    val color = selectedColor
    // Falls back to 0F when the parse gives null, and quantity falls back to 1 when its text is
    // not an integer.
    val amount = amountInput?.text?.toString()?.parseFloatOrToast(context) ?: 0F
    val quantity = quantityView?.text?.toString()?.toIntOrNull() ?: 1

    onClickOkButton?.invoke(name, color, amount, quantity)
  }

  fun resetFields() {
    nameInput?.setText("")
    nameInput?.requestFocus()
    amountInput?.setText("")
    quantityView?.setText("1")
  }

  fun clearFields() {
    nameInput?.setText("")
    nameInput?.requestFocus()
    amountInput?.setText("")
    quantityView?.setText("1")
  }

  fun fillValues(name: String, color: String, amount: Float, quantity: Int) {
    nameInput?.setText(name)

    // A color that matches no key leaves the previous selection unchanged.
    colorButtons.entries.forEach { entry ->
      if (entry.key == color) {
        selectColor(entry.value)
      }
    }

    // 0F shows an empty field, so it reads back as 0F on confirm; 2.5F shows "2.5".
    amountInput?.setText(if (amount == 0F) "" else "$amount")
    quantityView?.setText(quantity.toString())

    nameInput?.apply {
      requestFocus()
      // Places the cursor after the filled-in name.
      setSelection(text?.length ?: 0)
    }
  }

  fun showKeyboard() {
    nameInput?.requestFocus()
    inputMethodManager?.showSoftInput(nameInput, 0)
  }

  private fun onColorClicked(view: View) {
    val imageButton = view as? ImageButton
    selectColor(imageButton)
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onOkButtonClick(view: View) {
    confirm()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
    // For IME actions the event is usually null, so only the actionId check applies; returning
    // true consumes every editor action, confirming or not.
    val isEnterClicked = event?.keyCode == KeyEvent.KEYCODE_ENTER
    val isDoneClicked = actionId == EditorInfo.IME_ACTION_DONE

    if (isEnterClicked || isDoneClicked) {
      confirm()
    }

    return true
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onDecreaseClick(view: View) {
    val quantityView = quantityView ?: return
    val quantity = quantityView.text?.toString()?.toIntOrNull() ?: 1

    // Floors the quantity at 1: "3" becomes "2", and "1" stays "1"; non-numeric text counts as 1,
    // so it is left unchanged.
    if (quantity > 1) {
      quantityView.text = (quantity - 1).toString()
    }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onIncreaseClick(view: View) {
    val quantityView = quantityView ?: return
    // Non-numeric text counts as 1, so an increase writes "2".
    val quantity = quantityView.text?.toString()?.toIntOrNull() ?: 1

    quantityView.text = (quantity + 1).toString()
  }

  @Suppress("UNUSED_PARAMETER")
  private fun onDecreaseLongClick(view: View): Boolean = false

  /**
   * Same as the decrease handler: the long press is not consumed.
   */
  @Suppress("UNUSED_PARAMETER")
  private fun onIncreaseLongClick(view: View): Boolean = false

}
