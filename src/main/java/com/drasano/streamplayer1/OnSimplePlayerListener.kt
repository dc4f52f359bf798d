/*
 * Implements every OnPlayerListener callback as an empty body, so a subclass or anonymous object
 * overrides only the events it handles.
 */
package com.drasano.streamplayer1

open class OnSimplePlayerListener : OnPlayerListener {
    override fun onVideoInfo(duration: Long, fps: Int, width: Int, height: Int) { }

    override fun onStartPlay() { }

    override fun onProgress(timeMs: Long) { }

    override fun onInitError() { }

    override fun onPlayFinish(isPlayAnim: Boolean) { }

    override fun onSwYuvDataCallback(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray) { }
}
