/*
 * Two-button dialog whose confirm button counts down from countDown seconds. Each tick rewrites
 * its label as "text(Ns)", using the string resource when confirmStr is null. When the count ends,
 * the dialog dismisses itself and then invokes the confirm listener, as if confirm had been
 * pressed. The count starts in onViewCreated and is cancelled in onDestroy.
 */
package com.lorrovia.common.views.dialog

import android.os.Bundle
import android.view.View
import com.lorrovia.common.utils.CountDownController
import com.torrelin.resource.R

class CommonCountDownDialog(
    countDown: Int,
    title: String,
    content: String,
    confirmStr: String?,
    cancelStr: String?,
    autoDismiss: Boolean
) : CommonTwoButtonDialog() {

    private var titleText: String?
    private var contentText: String?

    private val countDownController = CountDownController(
        remainingSeconds = countDown,
        onTick = { rem ->
            val defaultConfirm = getString(R.string.Button_Confirm)
            setConfirmButtonText("${confirmStr ?: defaultConfirm}(${rem}s)")
        },
        onFinish = { dismiss(); getConfirmListener()?.invoke() }
    )

    /**
     * This runs after the property initialisers above and passes the constructor values through
     * the builder setters inherited from CommonTwoButtonDialog.
     */
    init {
        titleText = title
        contentText = content
        setTitle(titleText)
            .setContent(contentText)
            .setConfirmText(confirmStr)
            .setCancelText(cancelStr)
            .setAutoDismiss(autoDismiss)
    }

    /**
     * Cancelling here stops any further tick or finish callbacks from touching the dialog after it
     * is destroyed.
     */
    override fun onDestroy() { super.onDestroy(); countDownController.cancel() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countDownController.start()
    }
}
