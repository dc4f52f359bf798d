/*
 * Turns a pair of string resource ids into an alert on the activity, with the first id as the
 * title and the second as the content.
 */
package com.torrelin.atom.activitys


internal class ShowResourceMessageAction(private val activity: MainActivity) :
    Function2<Int, Int, Unit> {
    fun showResourceMessage(titleRes: Int, contentRes: Int) {
        val activity2 = this.activity
        MainActivity.showAlertDialogOf(
            activity2,
            activity2.getString(titleRes),
            this.activity.getString(contentRes)
        )
    }

    override fun invoke(titleRes: Int, contentRes: Int) {
        return showResourceMessage(titleRes, contentRes)
    }
}
