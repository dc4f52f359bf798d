/*
 * Sends one link report for a drone, adding the device model, a fixed version string and the
 * Android release, and records on the manager whether the server answered with the success code.
 */
package unnamed

import android.os.Build
import com.torrelin.atom.model.ReportA4GRecord
import com.torrelin.atom.model.repository.A4GLinkRepository
import com.torrelin.network.model.CommResponse

internal suspend fun A4gDataManager.reportA4g(
    drone: String,
    targetNum: Int,
    remote: String,
) : CommResponse<Void> {
    val data = ReportA4GRecord(
        drone,
        targetNum,
        remote,
        Build.MODEL,
        "3.4.2",
        "Android${Build.VERSION.RELEASE}"
    )
    val res = A4GLinkRepository.reportA4GRecord(data)
    // Any other code, including a network exception, sets the result to false.
    if (res.code == ResponseCode.SUCCESS.code.toInt()) {
        setReportResult(true)
    }
    if (res.code != ResponseCode.SUCCESS.code.toInt()) {
        setReportResult(false)
    }
    if (res.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
        setReportResult(false)
    }
    return res
}
