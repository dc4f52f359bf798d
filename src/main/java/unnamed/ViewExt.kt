package unnamed

import android.view.View

/** View shorthands: a click that ignores quick repeats. */
object ViewExt {
    fun View.click(onClick: (View) -> Unit) = with(ViewUtils) { click(onClick) }
}
