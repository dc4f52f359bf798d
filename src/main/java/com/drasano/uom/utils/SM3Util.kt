package com.drasano.uom.utils

import org.bouncycastle.crypto.digests.SM3Digest
import org.bouncycastle.crypto.macs.HMac
import org.bouncycastle.crypto.params.KeyParameter

/** SM3 signatures of the UOM uploads. */
object SM3Util {
    /** The HMAC-SM3 of [data] under [key], as lower-case hex. */
    @JvmStatic
    fun encrypt(data: String, key: String): String {
        val mac = HMac(SM3Digest())
        mac.init(KeyParameter(key.toByteArray(Charsets.UTF_8)))
        val bytes = data.toByteArray(Charsets.UTF_8)
        mac.update(bytes, 0, bytes.size)
        val out = ByteArray(mac.macSize)
        mac.doFinal(out, 0)
        return out.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
