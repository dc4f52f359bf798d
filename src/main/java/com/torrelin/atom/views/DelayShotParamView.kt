package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** One parameter row of the delay-shot panel (fragment_delay_shot_param); nothing sets it yet. */
class DelayShotParamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
