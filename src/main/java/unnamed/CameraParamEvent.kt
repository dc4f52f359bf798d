package unnamed

import com.torrelin.protocol.data.send.entity.ExecuteAIParam

/** Answer to an AI command (message 104): whether it worked, and the AI parameters it ran with. */
class CameraParamEvent : BasePacket() {
    var aiParam: ExecuteAIParam = ExecuteAIParam()

    val param: ExecuteAIParam get() = aiParam

    val isSuccess: Boolean get() = isValid()
    val value: ExecuteAIParam get() = aiParam
    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)
}
