package com.torrelin.atom.views

import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/** An EditText whose paste goes to a callback first; a callback that returns true takes it over. */
class PasteEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface PasteInterceptor {
        fun onPaste(v: View, pastContent: String?): Boolean
    }

    private var pasteCallback: PasteInterceptor? = null

    fun setOnPasteCallback(callback: PasteInterceptor?) {
        pasteCallback = callback
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(context)?.toString() else null
            if (pasteCallback?.onPaste(this, text) == true) return true
        }
        return super.onTextContextMenuItem(id)
    }
}
