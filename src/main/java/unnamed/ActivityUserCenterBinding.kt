/*
 * Binds an inflated activity_user_center view, whose root must be a FrameLayout, to its login
 * button, its not-logged-in panel and three nested sections. Each nested class takes its section's
 * view as its root and looks up children inside it, so a section's ids are searched only beneath
 * that section. All lookups run as property initializers during construction, in declaration
 * order. Building the outer binding therefore also builds the Title, UserInfo and Menu bindings,
 * and any lookup error surfaces from the constructor.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout activity_user_center: the title, the login prompt, the user header and the menu. */
class ActivityUserCenterBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * Property initializers run top to bottom, so btn_login is looked up first, and the nested
     * sections are built only after layoutNotLogin.
     */
    @JvmField val btnLogin: View = rootView.findRequiredView(R.id.btn_login)
    @JvmField val layoutNotLogin: View = rootView.findRequiredView(R.id.layoutNotLogin)
    /**
     * The view found for layoutTitle becomes a Title's root, so it has to be a FrameLayout;
     * btnBack is then searched only inside it.
     */
    @JvmField val layoutTitle = Title(rootView.findRequiredView(R.id.layoutTitle))
    @JvmField val layoutUserInfo = UserInfo(rootView.findRequiredView(R.id.layoutUserInfo))
    @JvmField val layoutMenu = Menu(rootView.findRequiredView(R.id.layoutMenu))
    override fun getRoot(): FrameLayout = rootView

    /**
     * This class has no factory of its own: its public constructor does the lookups, and here it
     * is built only by the outer initializer.
     */
    class Title(private val rootView: FrameLayout) : ViewBinding {
        @JvmField val btnBack: View = rootView.findRequiredView(R.id.btnBack)
        override fun getRoot(): FrameLayout = rootView
    }

    /**
     * Fields typed ImageView or TextView need the found views to be of those types; the two
     * tappable entries are kept as plain View.
     */
    class UserInfo(private val rootView: FrameLayout) : ViewBinding {
        @JvmField val ivAvatar: ImageView = rootView.findRequiredView(R.id.ivAvatar)
        @JvmField val btnUserInfo: View = rootView.findRequiredView(R.id.btnUserInfo)
        @JvmField val layoutFlightRecord: View = rootView.findRequiredView(R.id.layoutFlightRecord)
        @JvmField val tvFlightCount: TextView = rootView.findRequiredView(R.id.tvFlightCount)
        @JvmField val tvFlightDistance: TextView = rootView.findRequiredView(R.id.tvFlightDistance)
        @JvmField val tvFlightTime: TextView = rootView.findRequiredView(R.id.tvFlightTime)
        @JvmField val tvNickname: TextView = rootView.findRequiredView(R.id.tvNickname)
        override fun getRoot(): FrameLayout = rootView
    }

    /**
     * Every entry, including each …Line view, is typed as plain View, so widget-specific calls
     * need a cast by the caller. All 25 are looked up when the Menu is constructed.
     */
    class Menu(private val rootView: FrameLayout) : ViewBinding {
        @JvmField val tvAmazonMall: View = rootView.findRequiredView(R.id.tv_amazon_mall)
        @JvmField val tvAmazonMallLine: View = rootView.findRequiredView(R.id.tv_amazon_mall_line)
        @JvmField val tvBilibili: View = rootView.findRequiredView(R.id.tv_bilibili)
        @JvmField val tvBilibiliLine: View = rootView.findRequiredView(R.id.tv_bilibili_line)
        @JvmField val tvCnTiktok: View = rootView.findRequiredView(R.id.tv_cn_tiktok)
        @JvmField val tvCnTiktokLine: View = rootView.findRequiredView(R.id.tv_cn_tiktok_line)
        @JvmField val tvErrorFeedback: View = rootView.findRequiredView(R.id.tv_error_feedback)
        @JvmField val tvFacebookCommunity: View = rootView.findRequiredView(R.id.tv_facebook_community)
        @JvmField val tvFacebookCommunityLine: View = rootView.findRequiredView(R.id.tv_facebook_community_line)
        @JvmField val tvFindDrone: View = rootView.findRequiredView(R.id.tvFindDrone)
        @JvmField val tvJdMall: View = rootView.findRequiredView(R.id.tv_jd_mall)
        @JvmField val tvMyDevice: View = rootView.findRequiredView(R.id.tvMyDevice)
        @JvmField val tvOfficeShop: View = rootView.findRequiredView(R.id.tv_office_shop)
        @JvmField val tvOfficeShopLine: View = rootView.findRequiredView(R.id.tv_office_shop_line)
        @JvmField val tvOfflineMap: View = rootView.findRequiredView(R.id.tv_offline_map)
        @JvmField val tvOfflineMapLine: View = rootView.findRequiredView(R.id.tv_offline_map_line)
        @JvmField val tvPotensicOfficeWebsite: View = rootView.findRequiredView(R.id.tv_potensic_office_website)
        @JvmField val tvRedBook: View = rootView.findRequiredView(R.id.tv_red_book)
        @JvmField val tvSetting: View = rootView.findRequiredView(R.id.tv_setting)
        @JvmField val tvTiktok: View = rootView.findRequiredView(R.id.tv_tiktok)
        @JvmField val tvTiktokLine: View = rootView.findRequiredView(R.id.tv_tiktok_line)
        @JvmField val tvTmMall: View = rootView.findRequiredView(R.id.tv_tm_mall)
        @JvmField val tvTmMallLine: View = rootView.findRequiredView(R.id.tv_tm_mall_line)
        @JvmField val tvYoutube: View = rootView.findRequiredView(R.id.tv_youtube)
        @JvmField val tvYoutubeLine: View = rootView.findRequiredView(R.id.tv_youtube_line)
        override fun getRoot(): FrameLayout = rootView
    }

    companion object {
        @JvmStatic
        fun bind(rootView: View): ActivityUserCenterBinding = ActivityUserCenterBinding(rootView as FrameLayout)
    }
}
