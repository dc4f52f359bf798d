package com.torrelin.atom.fragments.debug

import androidx.fragment.app.Fragment
import com.torrelin.atom.R

/** The second RF test debug sub-panel that DebugMainFragment opens: its layout, fragment_debug_rf_test2. */
class DebugRfTest2Fragment : Fragment(R.layout.fragment_debug_rf_test2)
