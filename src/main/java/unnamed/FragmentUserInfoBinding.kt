/*
 * Binds the user info screen, with the lookups done in the constructor rather than in bind. bind
 * only casts the root to FrameLayout. The property initializers then run in declaration order:
 * they first wrap the title bar in its own binding and then find the avatar, nickname, account,
 * password and country views. inflate builds the tree and calls bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout fragment_user_info: the title bar with save, avatar, nickname, account, password and country rows. */
class FragmentUserInfoBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * titleBar is looked up first and must be a FrameLayout; TitleBar then finds its buttons under
     * that frame only.
     */
    @JvmField val titleBar = TitleBar(rootView.findRequiredView(R.id.titleBar))
    /**
     * layoutAvatar and layoutCountry are typed as plain View, so any view class fits those ids.
     */
    @JvmField val layoutAvatar: View = rootView.findRequiredView(R.id.layoutAvatar)
    @JvmField val ivAvatar: ImageView = rootView.findRequiredView(R.id.ivAvatar)
    @JvmField val tvUserInfoInputNickName: EditText = rootView.findRequiredView(R.id.tvUserInfoInputNickName)
    @JvmField val tvAccount: TextView = rootView.findRequiredView(R.id.tvAccount)
    @JvmField val tvPassword: TextView = rootView.findRequiredView(R.id.tvPassword)
    @JvmField val layoutCountry: View = rootView.findRequiredView(R.id.layoutCountry)
    @JvmField val tvCountry: TextView = rootView.findRequiredView(R.id.tvCountry)
    override fun getRoot(): FrameLayout = rootView

    class TitleBar(private val rootView: FrameLayout) : ViewBinding {
        /**
         * These lookups start from the title bar root, so btnBack, tvTitle and btnSave must sit
         * inside it.
         */
        @JvmField val btnBack: View = rootView.findRequiredView(R.id.btnBack)
        @JvmField val tvTitle: TextView = rootView.findRequiredView(R.id.tvTitle)
        @JvmField val btnSave: TextView = rootView.findRequiredView(R.id.btnSave)
        override fun getRoot(): FrameLayout = rootView
    }

    companion object {
        @JvmStatic
        fun bind(rootView: View): FragmentUserInfoBinding = FragmentUserInfoBinding(rootView as FrameLayout)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentUserInfoBinding {
            val view = inflater.inflate(R.layout.fragment_user_info, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
