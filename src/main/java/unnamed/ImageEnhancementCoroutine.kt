package unnamed

import com.torrelin.atom.model.ImageEnhancementSwitch
import com.torrelin.atom.model.repository.A4GLinkRepository
import com.torrelin.network.model.CommResponse

class ImageEnhancementCoroutine(
    private val key: String,
    private val enabled: Boolean,
    private val manager: A4gDataManager
) {
    suspend fun run(): CommResponse<Any> {
        // Enabled is sent as 1 and disabled as 0.
        val param = ImageEnhancementSwitch(key, if (enabled) 1 else 0)
        // 调用增强设置接口
        val result = A4GLinkRepository.setImageEnhancement(param) as CommResponse<Any>
        // The stored state records the requested value when the call succeeds, and false otherwise. The
        // response is returned unchanged.
        if (result.code == ResponseCode.SUCCESS.code.toInt()) {
            manager.setImageEnhancementState(enabled)
        }
        if (result.code != ResponseCode.SUCCESS.code.toInt()) {
            manager.setImageEnhancementState(false)
        }
        if (result.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            manager.setImageEnhancementState(false)
        }
        // 返回操作结果
        return result
    }
}
