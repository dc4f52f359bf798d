package com.torrelin.atom.fragments.debug

import androidx.fragment.app.Fragment
import com.torrelin.atom.R

/** The IMU calibration debug sub-panel that DebugMainFragment opens: its layout, fragment_imu_calibra_deug. */
class DebugIMUCalibraFragment : Fragment(R.layout.fragment_imu_calibra_deug)
