package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.repository.CommonRepository

class BindFlightMapper : Function<DeviceBindRequest, LiveData<Any>> {
    /**
     * Each request starts its own repository bind call; a null request throws.
     */
    override fun apply(input: DeviceBindRequest?): LiveData<Any> =
        CommonRepository.userBindFlight(input!!)
}
