package unnamed

import com.torrelin.protocol.data.send.entity.ExecuteAIParam

/** Answer to an AI command (message 104): whether it worked, and the AI parameters it ran with. */
class CameraParamEvent : BasePacket() {
    var aiParam: ExecuteAIParam = ExecuteAIParam()

    val param: ExecuteAIParam get() = aiParam

    val isSuccess: Boolean get() = isValid()
    val value: ExecuteAIParam get() = aiParam
    val errorCode: CameraErrorCode get() = CameraErrorCode.fromCode(status)

    /** After the status: the execute type's code, then its two params (one byte each) when sent. */
    override fun parse(data: ByteArray, offset: Int, length: Int) {
        if (length < 2) return
        aiParam = ExecuteAIParam(AiExecuteType.fromCode(data[offset + 1]),
            if (length > 2) data[offset + 2].toInt() and 0xFF else 0, if (length > 3) data[offset + 3].toInt() and 0xFF else 0)
    }
}
