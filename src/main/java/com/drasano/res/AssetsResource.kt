/*
 * Resolves asset paths for audio, GIF and video files by looking first in a language subfolder
 * named by a string resource, then in the default "en" subfolder, and returning null when neither
 * lists the file. Other files get a fixed path under raw/others with no existence check.
 */
package com.drasano.res

import android.content.Context
import com.torrelin.resource.R

object AssetsResource {
    private const val AUDIO_PATH = "raw/audio"
    private const val GIF_PATH = "raw/gif"
    private const val VIDEO_PATH = "raw/video"
    private const val OTHER_PATH = "raw/others"

    private const val DEFAULT_LANGUAGE = "en" //默认语言

    fun getAudioRealPath(context: Context, name: String):String? {
        // Audio takes its subfolder from its own string resource, while GIF and video share
        // assets_dir.
        val language = context.getString(R.string.audio_dir)

        return getRealPath(context, AUDIO_PATH, language, name)
    }

    fun getGifRealPath(context: Context, name: String):String? {
        val language = context.getString(R.string.assets_dir)

        return getRealPath(context, GIF_PATH, language, name)
    }

    fun getVideoRealPath(context: Context, name: String):String? {
        val language = context.getString(R.string.assets_dir)

        return getRealPath(context, VIDEO_PATH, language, name)
    }

    fun getOtherFileRealPath(name: String):String {
        return "$OTHER_PATH/$name"
    }

    /**
     * Example: dir raw/gif, language fr and name a.gif return raw/gif/fr/a.gif if that folder
     * lists a.gif, otherwise raw/gif/en/a.gif if found there, otherwise null.
     */
    private fun getRealPath(context: Context, dir: String, languageStr: String, name: String):String? {
        val languageAssets = "$dir/$languageStr"
        val languageFile = "$dir/$languageStr/$name"
        val manager = context.assets
        //语言存在，文件存在
        var exist = false
        // A null listing counts as not found, and only an exact name match sets exist.
        manager.list(languageAssets)?.forEach {
            if (it == name) {
                exist = true
            }
        }
        if (exist) {
            return languageFile
        }

        val defaultAssets = "$dir/$DEFAULT_LANGUAGE"
        val defaultFile = "$dir/$DEFAULT_LANGUAGE/$name"
        //默认语言存在，文件存在
        exist = false
        manager.list(defaultAssets)?.forEach {
            if (it == name) {
                exist = true
            }
        }
        if (exist) {
            return defaultFile
        }

        return null
    }
}
