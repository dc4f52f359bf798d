/*
 * Fetches OSS assume-role credentials and uploads flight trace frames through ReportRepository.
 * Each response goes into a private LiveData that is exposed read-only through a getter. The
 * typealiases give the repository's types the names this class uses.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.FlightReplayUploadRequest
import com.torrelin.atom.model.OssAssumeRoleRes
import com.torrelin.atom.model.repository.ReportRepository
import com.torrelin.network.model.CommResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The answers and the frame type of ReportRepository, under the names this view model uses. */
typealias RoleRoot = CommResponse<OssAssumeRoleRes>
/**
 * The upload answer carries no payload, only the response envelope.
 */
typealias FlyTraceRoot = CommResponse<Void>
typealias TelemetrySnapshot = FlightReplayUploadRequest

/**
 * 报告页 ViewModel
 */
class ReportViewModel : ViewModel() {

    private val ossRoleLive: MutableLiveData<RoleRoot?> = MutableLiveData()
    private val flyTraceLive: MutableLiveData<FlyTraceRoot?> = MutableLiveData()

    fun getOssRoleLiveData(): LiveData<RoleRoot?> {
        return ossRoleLive
    }

    fun getFlyTraceLiveData(): LiveData<FlyTraceRoot?> {
        return flyTraceLive
    }

    fun fetchOssAssumeRole(): Job {
        // Each call launches a new request, and the latest response to finish replaces the stored
        // one.
        return viewModelScope.launch {
            ossRoleLive.setValue(
                ReportRepository.getOssAssumeRole()
            )
        }
    }

    /**
     * Sends the whole list in one repository call. An empty list is passed through as it is.
     */
    fun uploadFlyTrace(telemetryFrames: List<TelemetrySnapshot>): Job {
        return viewModelScope.launch {
            flyTraceLive.setValue(
                ReportRepository.uploadFlyTrace(telemetryFrames)
            )
        }
    }
}
