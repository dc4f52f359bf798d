/*
 * A label that can switch into an inline editor: the inflated layout holds a text view and an edit
 * text, and only one of them is visible at a time. requestEdit opens the editor after a short
 * delay, copying the label text in, focusing the field and asking for the keyboard. While the user
 * types, each change is mirrored into the label. The DONE action commits the text, returns to
 * label mode, hides the keyboard and system bars, then reports the text through onEditComplete.
 */
package com.torrelin.atom.views

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import unnamed.EditContainerBinding

class EditableContainerView : RelativeLayout {
    /**
     * Declared before the init block, so the layout is inflated and attached before setupListeners
     * runs.
     */
    private val binding: EditContainerBinding = EditContainerBinding.inflate(LayoutInflater.from(context), this, true)
    private val inputMethodManager: InputMethodManager by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet,0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttribute: Int) : super(
        context, attributeSet, defStyleAttribute)

    val text: String
        get() = binding.textView.text.toString()

    var onTvClick: ((View) -> Unit)? = null

    var onEditComplete: ((String) -> Unit)? = null

    private fun handleTextClick(view: View) {
        onTvClick?.invoke(view)
    }

    private fun showEditor() {
        // The edit text is still hidden here, so the change this triggers is mirrored into the
        // label without scheduling the watcher's refocus.
        binding.editText.setText(binding.textView.text)
        binding.textView.visibility = View.GONE
        binding.editText.visibility = View.VISIBLE
        binding.editText.requestFocus()
        binding.editText.setSelection(binding.editText.text?.length ?: 0)
        showKeyboard()
    }

    fun switchToTextMode() {
        binding.editText.visibility = View.GONE
        binding.textView.visibility = View.VISIBLE
        binding.editText.clearFocus()
        hideKeyboard()
    }

    fun commitEdit() {
        val newText = binding.editText.text.toString()
        binding.textView.text = newText
        // onEditComplete runs only after the view is back in label mode and the keyboard has been
        // asked to hide.
        switchToTextMode()
        onEditComplete?.invoke(newText)
    }

    fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(binding.editText.windowToken, 0)
        hideSystemUi()
    }

    fun hideSystemUi() {
        (context as? Activity)?.window?.decorView?.run {
            systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    fun setText(text: String) {
        binding.textView.text = text
        // Setting the edit text fires the watcher, which copies the same text into the label
        // again.
        binding.editText.setText(text)
    }

    /**
     * init already calls this, and each call adds another text watcher.
     */
    fun setupListeners() {
        binding.textView.setOnClickListener { handleTextClick(it) }
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.textView.text = s
                // Refocuses after 200 ms only when the editor is showing but has lost focus,
                // putting the cursor at the end.
                if (!binding.editText.isFocused && binding.editText.visibility == View.VISIBLE) {
                    binding.editText.postDelayed({
                        binding.editText.requestFocus()
                        binding.editText.setSelection(binding.editText.text?.length ?: 0)
                    }, 200)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                commitEdit()
                true
            } else false
        }
    }


    init {
        setupListeners()
        // 设置初始状态
        binding.editText.visibility = View.GONE
        binding.textView.visibility = View.VISIBLE
        binding.editText.clearFocus()
    }

    private fun showKeyboard() {
        inputMethodManager.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun requestEdit() {
        postDelayed({showEditor()}, 200)

    }
}
