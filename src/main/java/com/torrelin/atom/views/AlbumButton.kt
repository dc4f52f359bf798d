/*
 * An AppCompatImageButton with no added behaviour; the generated constructor overloads let layouts
 * inflate it.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

class AlbumButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : AppCompatImageButton(context, attrs, def)
