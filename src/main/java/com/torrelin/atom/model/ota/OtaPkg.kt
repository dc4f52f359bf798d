/*
 * Describes one downloadable package by version, url, md5, file name and size, tied to a pushId.
 * It is Serializable, so it works with java.io serialization, and toString prints every field,
 * including downloadUrl and md5.
 */
package com.torrelin.atom.model.ota

import java.io.Serializable

class OtaPkg(val isForce: Boolean,
             val version: String,
             val downloadUrl: String,
             val md5: String,
             val content: String?,
             val fileName: String,
             val fileSize: Long,
             val name: String,
             val pushId: Long
) : Serializable {

    override fun toString(): String {
        return "OtaPkg(isForce=$isForce, version='$version', downloadUrl='$downloadUrl', md5='$md5', content=$content, fileName='$fileName', fileSize=$fileSize, name='$name', pushId=$pushId)"
    }
}
