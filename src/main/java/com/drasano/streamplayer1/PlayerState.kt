/*
 * Player lifecycle states, each with an integer code.
 */
package com.drasano.streamplayer1

enum class PlayerState constructor(val state: Int) {
    STATE_IDLE(0),
    STATE_PLAY(1),
    STATE_PAUSE(2),
    STATE_STOP(3);

    companion object {

        /**
         * Any code outside 0 to 3 falls back to STATE_IDLE instead of failing.
         */
        fun findState(state: Int): PlayerState {
            for (p in values()) {
                if (state == p.state) {
                    return p
                }
            }
            return STATE_IDLE
        }
    }
}
