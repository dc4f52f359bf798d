package unnamed

import android.app.Activity

/** The height in pixels of the screen the activity shows on. */
fun Activity.getActivityScreenHeight(): Int = ResourceHelper.getScreenHeight(this)
