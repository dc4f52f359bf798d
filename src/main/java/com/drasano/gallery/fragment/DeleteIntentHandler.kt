/*
 * Receives the delete request; a non-null one is registered on the fragment inside
 * FragmentToast.launchDefault, with DeleteFileConfirmListener to handle the answer, while a null
 * request is silently ignored.
 */
package com.drasano.gallery.fragment

import androidx.activity.result.IntentSenderRequest
import com.torrelin.database.entity.LocalFileItem
import unnamed.FragmentToast

class DeleteIntentHandler(private val fragment: LocalPreviewFragment,private val fileItem: LocalFileItem) : (IntentSenderRequest?) -> Unit {
    override fun invoke(intentSenderRequest: IntentSenderRequest?) {
        intentSenderRequest?.let {
            FragmentToast.launchDefault(fragment) {
                fragment.registerDeleteForResult(it, DeleteFileConfirmListener(fragment, fileItem))
            }
        }
    }
}
