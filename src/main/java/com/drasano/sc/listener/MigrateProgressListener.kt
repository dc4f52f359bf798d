/*
 * Migration callbacks; onStart alone has an empty default, so overriding it is optional.
 */
package com.drasano.sc.listener

import com.lorrovia.common.model.ProgressBean

/** Progress of SdCardManager.migrateData. */
interface MigrateProgressListener {
    fun onStart() {}
    fun onProgress(progress: ProgressBean)
    fun onError(e: Exception)
    fun onComplete()
}
