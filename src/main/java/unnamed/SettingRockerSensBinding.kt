/*
 * Caches the root RelativeLayout of fragment_setting_rocker and the stick sensitivity screen's
 * views: the curve view, the speed selector, and the move, turn and up-down seek bars with their
 * tip and value labels. It also holds the plain SeekBar for yaw with its label and value. inflate
 * creates the tree and forwards it to bind, which can also wrap a tree inflated by other code.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.views.CommonTitleView
import com.torrelin.atom.R
import com.torrelin.atom.views.BezierView
import com.lorrovia.common.views.PullSelectView
import com.torrelin.atom.views.commonview.CustomSeekbar

/** Views of layout fragment_setting_rocker that its screen looks up. */
class SettingRockerSensBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val rockerTitleBar: CommonTitleView,
    @JvmField val rockerCurve: BezierView,
    @JvmField val rockerSpeedSelection: PullSelectView,
    @JvmField val rockerMoveSeek: CustomSeekbar,
    @JvmField val rockerTurnSeek: CustomSeekbar,
    @JvmField val rockerUpDownSeek: CustomSeekbar,
    @JvmField val rockerYawSeek: SeekBar,
    @JvmField val rockerMoveTip: TextView,
    @JvmField val rockerTurnTip: TextView,
    @JvmField val rockerUpDownTip: TextView,
    @JvmField val rockerMoveValue: TextView,
    @JvmField val rockerTurnValue: TextView,
    @JvmField val rockerUpDownValue: TextView,
    @JvmField val rockerYawLabel: TextView,
    @JvmField val rockerYawValue: TextView,
) : ViewBinding {
    /**
     * Returns the view that bind wrapped, as a RelativeLayout.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * The root is cast before any lookup, so a root of another class throws ClassCastException
         * first. The yaw bar must be a plain SeekBar, while the other three bars are
         * CustomSeekbar; each lookup's type follows its constructor parameter.
         */
        @JvmStatic
        fun bind(rootView: View): SettingRockerSensBinding = SettingRockerSensBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.rockerTitleBar),
            rootView.findRequiredView(R.id.rockerCurve),
            rootView.findRequiredView(R.id.rockerSpeedSelection),
            rootView.findRequiredView(R.id.rockerMoveSeek),
            rootView.findRequiredView(R.id.rockerTurnSeek),
            rootView.findRequiredView(R.id.rockerUpDownSeek),
            rootView.findRequiredView(R.id.rockerYawSeek),
            rootView.findRequiredView(R.id.rockerMoveTip),
            rootView.findRequiredView(R.id.rockerTurnTip),
            rootView.findRequiredView(R.id.rockerUpDownTip),
            rootView.findRequiredView(R.id.rockerMoveValue),
            rootView.findRequiredView(R.id.rockerTurnValue),
            rootView.findRequiredView(R.id.rockerUpDownValue),
            rootView.findRequiredView(R.id.rockerYawLabel),
            rootView.findRequiredView(R.id.rockerYawValue),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingRockerSensBinding {
            // The parent is passed only for layout params. attachToRoot false keeps the return
            // value as the layout's own root for bind.
            val view = inflater.inflate(R.layout.fragment_setting_rocker, parent, false)
            // When parent is null, attaching is skipped without error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
