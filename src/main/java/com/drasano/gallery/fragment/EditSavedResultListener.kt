/*
 * Shows the edited-and-saved string resource as a toast through FragmentToast's showToast
 * extension, only when the result code is RESULT_OK; any other code, such as a cancel, does
 * nothing.
 */
package com.drasano.gallery.fragment

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import com.torrelin.resource.R
import unnamed.FragmentToast

class EditSavedResultListener(private val fragment: LocalPreviewFragment) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode == RESULT_OK){
            with(FragmentToast) {
                fragment.showToast(
                    fragment.getString(R.string.Album_Edited_Saved_successfully_tips)
                )
            }
        }
    }
}
