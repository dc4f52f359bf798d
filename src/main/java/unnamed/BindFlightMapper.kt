/*
 * Maps each DeviceBindRequest to the LiveData bind result from CommonRepository.userBindFlight; a
 * null request throws NullPointerException through the !! assertion.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.repository.CommonRepository
import kotlin.Result

class BindFlightMapper : Function<DeviceBindRequest, LiveData<Result<String?>>> {
    override fun apply(input: DeviceBindRequest?): LiveData<Result<String?>> =
        CommonRepository.userBindFlight(input!!)
}
