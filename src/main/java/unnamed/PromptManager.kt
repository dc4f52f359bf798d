package unnamed

import androidx.lifecycle.MutableLiveData

/** The one-time prompts shown over the flight screen. */
enum class PromptType { SHORT_VIDEO_GO }

/** Hands a triggered prompt to the screen observing [prompt]. */
class PromptManager private constructor() {
    val prompt = MutableLiveData<PromptType>()

    fun trigger(type: PromptType) = prompt.postValue(type)

    companion object {
        val instance: PromptManager by lazy { PromptManager() }
    }
}
