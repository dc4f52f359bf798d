package unnamed

import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.ExecuteAIParam

/**
 * What the flight screen's buttons depend on in one recorded frame: the link, the flight state and
 * status, the AI task and its parameters, and the camera mode.
 */
object ButtonStateMapper {
    data class ButtonState(
        val connectState: ConnectState?,
        val state: DroneState?,
        val flightStatus: Any?,
        val aiState: AiState,
        val aiParam: ExecuteAIParam?,
        val camMode: CameraProMode?,
        val camModeState: CameraStatus2?,
    )

    fun map(
        connectState: ConnectState?, state: DroneState?, flightStatus: Any?, aiState: AiState,
        aiParam: ExecuteAIParam?, camMode: CameraProMode?, camModeState: CameraStatus2?,
    ) = ButtonState(connectState, state, flightStatus, aiState, aiParam, camMode, camModeState)
}
