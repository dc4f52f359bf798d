package unnamed

import android.app.Activity
import com.torrelin.atom.bean.CareBuyBus

/**
 * Stand-in for the payment hand-off: the care purchase page would pass the order to an outside
 * payment app. No payment app is available here, so every payment is answered as not paid.
 */
object PayHelper {
    fun pay(activity: Activity) {
        EventBus2.getInstance().sendEvent(CareBuyBus(false, null))
    }
}
