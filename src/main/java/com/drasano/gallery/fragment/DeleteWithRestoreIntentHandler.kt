/*
 * Like DeleteIntentHandler, but sets isDeleteLocalFile on the fragment before registering the
 * request, and hands the answer to DeleteOrRestoreListener.
 */
package com.drasano.gallery.fragment

import androidx.activity.result.IntentSenderRequest
import com.torrelin.database.entity.LocalFileItem
import kotlinx.coroutines.delay
import unnamed.FragmentToast

class DeleteWithRestoreIntentHandler(private val fragment: LocalPreviewFragment,private val fileItem: LocalFileItem) : (IntentSenderRequest?) -> Unit {
    override fun invoke(intentSenderRequest: IntentSenderRequest?) {
        intentSenderRequest?.let {
            FragmentToast.launchDefault(fragment) {
                fragment.isDeleteLocalFile = true
                fragment.registerDeleteForResult(it, DeleteOrRestoreListener(fragment, fileItem))

                // After 100 ms it calls withRequestedOrientation(false); a declined answer later
                // calls it again with true.
                delay(100)
                fragment.withRequestedOrientation(false)
            }

        }
    }
}
