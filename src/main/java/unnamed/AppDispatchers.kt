package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Where app work runs: the coroutine dispatchers for I/O and the main thread, and [instance], the
 * command side that hands drone commands to KeyCommandSender.
 */
object AppDispatchers {
    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun getMain(): CoroutineDispatcher = Dispatchers.Main

    @JvmField
    val instance: Commands = Commands

    @JvmStatic
    fun getInstance(): Commands = Commands

    /** Sends drone commands through the one KeyCommandSender. */
    object Commands {
        private val sender: KeyCommandSender get() = KeyCommandSender.companion.getInstance()

        /** Asks the device for the key's current value. */
        fun request(key: CommandKey) = sender.resetKey(key)

        /** Sends a command that carries no value. */
        fun serialDispatcher(key: CommandKey) = sender.resetKey(key)

        fun resetKey(key: CommandKey) = sender.resetKey(key)

        fun sendValue(key: CommandKey, value: Any?) = sender.sendValue(key, value)

        fun setValue(key: CommandKey, value: Any?) = sender.setValue(key, value)

        /** Tells the drone that the user closed one of its tips. */
        fun closeTip(key: CommandKey, tip: Any?) = sender.sendValue(key, tip)
    }
}
