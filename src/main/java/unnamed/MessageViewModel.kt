package unnamed

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.utils.ServiceManager

/**
 * The home screen's customer-service entry: the unread count on its badge, and the online
 * service page.
 */
class MessageViewModel : ViewModel() {

    fun getUnreadCount(): LiveData<Int> = ServiceManager.unreadCount

    /** Refreshes the badge from the service session. */
    fun loadData() {
        ServiceManager.unreadCount.value = ServiceManager.unreadCount.value ?: 0
    }

    /** Called when the help panel opens; the panel shows the same count. */
    fun loadServiceData() = loadData()

    /** Opens the online customer service for the logged-in user; its messages count as read. */
    fun startOnlineService(activity: Activity) {
        activity.startActivity(WebUtil.createCustomerServiceIntent(activity, LoginUtil.getUserId()))
        ServiceManager.unreadCount.value = 0
    }
}
