package unnamed

import com.torrelin.atom.model.GenerateTokenRes

/** A token the server generated for the 4G link's video or message channel. */
typealias AgoraToken = GenerateTokenRes
