/*
 * An image button for an AI execute type whose icon and returned parameter follow both the type
 * and the selected state. setCamExecuteType stores the type and picks the icon, and the select
 * property reruns it so the icon tracks selection.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torrelin.resource.R
import unnamed.AiExecuteType
import unnamed.AiExecuteType.AI_FOCUS
import unnamed.AiExecuteType.CIRCLE
import unnamed.AiExecuteType.COMET
import unnamed.AiExecuteType.RECESS
import unnamed.AiExecuteType.SCREW
import unnamed.AiExecuteType.SKYWARD

class ExecuteTypeButton : AppCompatImageView {
    var mExecuteType: AiExecuteType = AI_FOCUS

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttribute: Int) : super(context, attributeSet, defStyleAttribute)

    fun getParams(): Int {
        // A selected RECESS, SKYWARD, CIRCLE, COMET or SCREW gives 1; AI_FOCUS, any other type, or
        // an unselected button gives 0.
        return when (mExecuteType) {
            RECESS -> if (isSelected) 1 else 0
            SKYWARD -> if (isSelected) 1 else 0
            CIRCLE -> if (isSelected) 1 else 0
            COMET -> if (isSelected) 1 else 0
            SCREW -> if (isSelected) 1 else 0
            else -> 0
        }
    }

    var select: Boolean
        get() = isSelected
        set(select) {
            // Setting isSelected directly instead of select leaves the icon unchanged.
            isSelected = select
            setCamExecuteType(mExecuteType)
        }

    fun setCamExecuteType(executeType: AiExecuteType) {
        mExecuteType = executeType
        val res = when (executeType) {
            // RECESS and SKYWARD use the auto icons; every other type, AI_FOCUS included, uses the
            // clockwise pair.
            RECESS, SKYWARD -> if (isSelected) R.mipmap.icon_params_auto
            else R.mipmap.icon_params_not_auto
            else -> if (isSelected) R.mipmap.icon_clockwise
            else R.mipmap.icon_anticlockwise
        }
        setImageResource(res)
    }
}
