/*
 * bind casts the root and looks up each view by id once; inflate creates the layout and binds it,
 * adding it to the parent only when asked.
 */
package unnamed

import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_pair_drone_note, the pairing step that PairDroneNoteFragment shows.
 */
class PairDroneNoteBinding private constructor(
    private val rootView: FrameLayout,
    val exitText: TextView,
    val failedLayout: View,
    val pairButton: TextView,
    val pairingLayout: View,
    val tipsText: TextView,
    val videoView: TextureView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): PairDroneNoteBinding = PairDroneNoteBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.exitText),
            rootView.findRequiredView(R.id.failedLayout),
            rootView.findRequiredView(R.id.pairButton),
            rootView.findRequiredView(R.id.pairingLayout),
            rootView.findRequiredView(R.id.tipsText),
            rootView.findRequiredView(R.id.videoView),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PairDroneNoteBinding {
            // Passing parent with false lets the layout's own layout params resolve against it
            // without attaching. A null parent skips both that and the addView below.
            val view = inflater.inflate(R.layout.fragment_pair_drone_note, parent, false)
            if (attachToParent) parent?.addView(view)
            // The cast in bind throws ClassCastException if the layout's root is not a
            // FrameLayout.
            return bind(view)
        }
    }
}
