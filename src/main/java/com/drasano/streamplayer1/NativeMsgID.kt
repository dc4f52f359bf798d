/*
 * Maps integer message ids sent from native code to named events such as prepared, duration, size,
 * render requests and destroy.
 */
package com.drasano.streamplayer1

/**
 * cpp 回调消息 ID
 */
enum class NativeMsgID constructor(val id: Int) {
    MSG_DECODER_INIT_ERROR(0),
    MSG_DECODER_PREPARED(1),
    MSG_DECODER_DURATION(2),
    MSG_DECODER_FPS(3),
    MSG_DECODER_VIDEO_WIDTH(4),
    MSG_DECODER_VIDEO_HEIGHT(5),
    MSG_REQUEST_RENDER(6),
    MSG_DECODING_TIME(7),
    MSG_DECODER_DESTROY(8);

    companion object {

        /**
         * Linear scan over all values; an unknown id gives null.
         */
        fun findId(id: Int): NativeMsgID? {
            for (p in values()) {
                if (id == p.id) {
                    return p
                }
            }
            return null
        }
    }
}
