package com.torrelin.atom.fragments.debug

import androidx.fragment.app.Fragment
import com.torrelin.atom.R

/** The GPS debug sub-panel that DebugMainFragment opens: its layout, item_gps_debug_layout. */
class DebugGpsFragment : Fragment(R.layout.item_gps_debug_layout)
