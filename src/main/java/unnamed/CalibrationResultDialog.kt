package unnamed

import android.app.AlertDialog
import android.content.Context
import com.drasano.flight.calibration.MagCalibrationResult
import com.torrelin.atom.R

/** Debug view of a compass calibration's outcome: how it ended and the values sent to the drone. */
class CalibrationResultDialog(context: Context, result: MagCalibrationResult?) {
    private val dialog = AlertDialog.Builder(context)
        .setTitle(if (result?.isCalibrationSuccess == true) R.string.Calibration_succeeded else R.string.Calibration_failed)
        .setMessage(result?.toString() ?: "")
        .setPositiveButton(android.R.string.ok, null)
        .create()

    fun show() = dialog.show()
}
