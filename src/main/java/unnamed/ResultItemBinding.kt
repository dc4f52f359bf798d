/*
 * Holds the tvIndex and tvContent views of item_define_result and its LinearLayout root; inflate
 * builds the layout and hands it to bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of item_define_result: the views the debug panel reads.
 */
class ResultItemBinding private constructor(
    private val rootView: LinearLayout,
    val tvIndex: TextView,
    val tvContent: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /**
     * bind looks the views up in argument order, so the first missing id is the one reported.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ResultItemBinding = ResultItemBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.tvIndex),
            rootView.findRequiredView(R.id.tvContent),
        )

        /**
         * JvmOverloads gives Java callers inflate(inflater), inflate(inflater, parent) and the
         * full form.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ResultItemBinding {
            val view = inflater.inflate(R.layout.item_define_result, parent, false)
            // With a null parent the view is returned unattached, even when attachToParent is
            // true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
