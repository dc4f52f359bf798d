/*
 * Sets the take-off image state to HAVE when the flight header has a non-empty take-off image, and
 * to NO when it is empty or null.
 */
package unnamed

import android.text.TextUtils
import com.torrelin.atom.flyreplay.bean.FlightItemHeader

class TakeOffImgUpdate(
    private val header: FlightItemHeader,
    private val viewModel: FlightViewModel
) {
    fun update(){
        if (!TextUtils.isEmpty(header.takeOffImg)) {
            viewModel.getTakeOffImgState().value = CameraStatus.HAVE
        } else {
            viewModel.getTakeOffImgState().value = CameraStatus.NO
        }
    }
}
