/*
 * Restyles the strip when centering changes: the previous view, if any, gets the dark mask again
 * and the centered view gets the frame mask.
 */
package com.drasano.gallery.fragment

import android.view.View
import com.drasano.gallery.R

class PhotoSecondPagerCenterStyler : (Int, View, View?) -> Unit {
    override fun invoke(position: Int, centerView: View, preView: View?) {
        preView?.findViewById<View>(R.id.vMask)?.setBackgroundResource(R.drawable.shape_black_40_2)
        centerView.findViewById<View>(R.id.vMask)?.setBackgroundResource(R.drawable.shape_frame_2_2)
    }
}
