package unnamed

/** 4G link channel: the RTM message channel or the stream channel's topic. */
enum class ChannelType { RTM, TOPIC, RTC, ALL }
