/*
 * Binds the upload record screen under a FrameLayout root: a RecyclerView for the list, a
 * LinearLayout named emptyView and a retry button. bind casts the root first and then looks up the
 * three children. inflate calls bind after building the tree.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_uom_upload_record: the UOM upload record list.
 */
class FragmentUomUploadRecordBinding private constructor(
    private val rootView: FrameLayout,
    val emptyView: LinearLayout,
    val recyclerView: RecyclerView,
    val retryButton: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentUomUploadRecordBinding = FragmentUomUploadRecordBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.emptyView),
            rootView.findRequiredView(R.id.recyclerView),
            rootView.findRequiredView(R.id.retryButton),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentUomUploadRecordBinding {
            val view = inflater.inflate(R.layout.fragment_uom_upload_record, parent, false)
            // Nothing is attached when parent is null.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
