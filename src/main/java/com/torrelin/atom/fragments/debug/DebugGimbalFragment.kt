package com.torrelin.atom.fragments.debug

import androidx.fragment.app.Fragment
import com.torrelin.atom.R

/** The gimbal debug sub-panel that DebugMainFragment opens: its layout, fragment_debug_gimbal. */
class DebugGimbalFragment : Fragment(R.layout.fragment_debug_gimbal)
