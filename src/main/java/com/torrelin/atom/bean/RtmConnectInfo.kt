/*
 * Snapshot of RTM and topic connection states with an optional cause and reason; mode defaults to
 * RTM.
 */
package com.torrelin.atom.bean

import unnamed.ChannelType
import unnamed.ConnectionReason
import unnamed.ConnectionState

data class RtmConnectInfo(
    var mode: ChannelType = ChannelType.RTM,
    var rtmState: ConnectionState,
    var topicState: ConnectionState,
    var link: ConnectionReason?,
    var reason: String?
)
