package unnamed

import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBindings

/**
 * The child view with this id, for the hand-written binding classes; throws as generated bindings do
 * when the layout lacks it.
 */
fun <T : View> View.findRequiredView(@IdRes id: Int): T =
    ViewBindings.findChildViewById(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
