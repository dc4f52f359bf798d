/*
 * Pairs a success flag with a path string; both can be reassigned.
 */
package com.torrelin.atom.bean

data class UploadOssResult(var result: Boolean, var ossPath: String)
