package com.torrelin.atom.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/**
 * A field for a decimal value within [min]..[max]. When editing ends (the keyboard's done key or
 * focus leaving) the finish listener gets the text: "" when empty, null when it is not a number
 * in range, else the number as typed.
 */
class CursorStringEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    private var min = -Float.MAX_VALUE
    private var max = Float.MAX_VALUE
    private var finishListener: ((CursorStringEditText, String?) -> Unit)? = null

    init {
        imeOptions = EditorInfo.IME_ACTION_DONE
        setSingleLine()
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) clearFocus()
            false
        }
        setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) finish() }
    }

    fun setMin(value: Float) { min = value }

    fun setMax(value: Float) { max = value }

    /** The value shown as a hint while the field is empty. */
    fun setDefaultValue(value: Float) {
        hint = if (value == value.toInt().toFloat()) value.toInt().toString() else value.toString()
    }

    fun setFinishListener(listener: (CursorStringEditText, String?) -> Unit) { finishListener = listener }

    fun setInputEnable(enable: Boolean) {
        isFocusable = enable
        isFocusableInTouchMode = enable
        isCursorVisible = enable
    }

    /** Signed decimal input, the cursor at the end of the current text. */
    fun refreshInput() {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        setSelection(text?.length ?: 0)
    }

    /** The cursor set up as [refreshInput] does (DebugCamParseFragment's name). */
    fun initCursor() = refreshInput()

    /**
     * While this field has focus, moves [content] up by as much as the soft keyboard would cover
     * the field; [root]'s layout changes (the keyboard opening or closing) trigger the check.
     */
    fun attachToRoot(activity: Activity, content: View, root: View) {
        root.viewTreeObserver.addOnGlobalLayoutListener {
            if (!hasFocus()) {
                content.translationY = 0f
                return@addOnGlobalLayoutListener
            }
            val visible = Rect().also { activity.window.decorView.getWindowVisibleDisplayFrame(it) }
            val location = IntArray(2).also { getLocationOnScreen(it) }
            val covered = location[1] + height - content.translationY - visible.bottom
            content.translationY = -maxOf(0f, covered)
        }
    }

    private fun finish() {
        val typed = text?.toString()?.trim() ?: ""
        val value = typed.toFloatOrNull()
        finishListener?.invoke(this, if (typed.isEmpty()) "" else if (value == null || value < min || value > max) null else typed)
    }
}
