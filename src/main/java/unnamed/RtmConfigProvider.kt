package unnamed

import io.agora.rtm.JoinChannelOptions
import io.agora.rtm.JoinTopicOptions
import io.agora.rtm.RtmConstants
import io.agora.rtm.RtmEncryptionConfig
import io.agora.rtm.RtmLogConfig
import io.agora.rtm.RtmPrivateConfig
import io.agora.rtm.RtmProxyConfig
import io.agora.rtm.TopicMessageOptions
import io.agora.rtm.TopicOptions
import java.util.EnumSet

/**
 * Options of the 4G message link (RTM): global area, no proxy, no encryption, default private
 * settings, info-level SDK log; joining the stream channel with presence; topic messages tagged
 * with their payload type; topic subscriptions to the given users.
 */
object RtmConfigProvider {
    @JvmStatic
    fun getAreaCode(): EnumSet<RtmConstants.RtmAreaCode> = EnumSet.of(RtmConstants.RtmAreaCode.GLOB)

    @JvmStatic
    fun getProxyConfig() = RtmProxyConfig(RtmConstants.RtmProxyType.NONE, "", 0, "", "")

    @JvmStatic
    fun getEncryptionConfig() = RtmEncryptionConfig(RtmConstants.RtmEncryptionMode.NONE, "", ByteArray(32))

    @JvmStatic
    fun getPrivateConfig() = RtmPrivateConfig()

    @JvmStatic
    fun getLogConfig() = RtmLogConfig().apply { setLevel(RtmConstants.RtmLogLevel.INFO) }

    @JvmStatic
    fun streamJoinOptions(token: String) = JoinChannelOptions().apply {
        setToken(token)
        setWithPresence(true)
    }

    @JvmStatic
    fun topicOptions() = JoinTopicOptions()

    /** Options of a topic message whose payload type is [type] ("ByteArray" or "PlainTxT"). */
    @JvmStatic
    fun messageType(type: String) = TopicMessageOptions().apply { setCustomType(type) }

    @JvmStatic
    fun subscribeOptions(users: List<String>) = TopicOptions().apply { setUsers(ArrayList(users)) }
}
