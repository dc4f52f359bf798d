package com.torrelin.atom.model

/**
 *  oss上传凭证
 */
data class OssAssumeRoleRes(
    var accessKeyId: String,
    var accessKeySecret: String,
    var securityToken: String,
    var expiration: String,
    var bucketName: String,
    var endpoint: String,
    var ociSwitch: Boolean,
    var ociParUrl: String,
    var ociExpiration: Long
)
