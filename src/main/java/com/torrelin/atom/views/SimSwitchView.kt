package com.torrelin.atom.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Two-way choice between the eSIM (type 0) and the SIM card (type 1) of the 4G module. A tap on
 * the side that is not selected reports its type to the listener; the owner selects it once the
 * camera confirms the switch.
 */
class SimSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: ((Int, View) -> Unit)? = null
    private var selectedType = 0
    private val options = listOf("eSIM", "SIM").mapIndexed { type, label ->
        TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            setOnClickListener { v -> if (this@SimSwitchView.isEnabled && type != selectedType) listener?.invoke(type, v) }
            addView(this, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    init {
        orientation = HORIZONTAL
        setSelectedType(0)
    }

    fun setListener(listener: (type: Int, view: View) -> Unit) {
        this.listener = listener
    }

    fun setSelectedType(type: Int) {
        selectedType = type
        options.forEachIndexed { i, option ->
            option.setBackgroundColor(if (i == type) Color.rgb(0x1E, 0x88, 0xE5) else Color.DKGRAY)
            option.setTextColor(Color.WHITE)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }
}
