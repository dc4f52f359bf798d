package unnamed

import io.agora.rtc2.RtcEngine

/** Sets the client role (broadcaster 1, audience 2) of the 4G video engine. */
class RoleController(private val engine: RtcEngine) {
    fun setRole(role: Int): Int = engine.setClientRole(role)
}
