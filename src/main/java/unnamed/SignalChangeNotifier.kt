/*
 * Keeps one PhoneStateListener on the phone's TelephonyManager while at least one
 * SignalStrengthListener is registered, and passes each LTE reading to all registered listeners.
 * register adds a listener, replays the cached reading to it, and starts listening on the main
 * looper when nothing is listening yet. unregister stops the phone listener once the last listener
 * leaves, and release does so at once. Each reading is stored in last, so a listener registered
 * later gets a value immediately.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.CellSignalStrengthLte
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import com.torrelin.atom.bean.SignalStrengthBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reports the phone's LTE signal (RSRP, RSSI, SNR) to the registered listeners while any is registered.
 */
class SignalChangeNotifier private constructor() {
    /**
     * Copy-on-write, so delivery iterates a snapshot: a listener may unregister itself inside its
     * callback without disturbing the loop.
     */
    private val listeners = CopyOnWriteArrayList<SignalStrengthListener>()
    private var last: SignalStrengthBean? = null
    private var phoneListener: PhoneStateListener? = null

    /** Forgets the last reading. */
    fun reset() {
        last = null
    }

    fun register(listener: SignalStrengthListener) {
        // A listener already present returns here, so it gets no second replay and triggers no
        // second start.
        if (!listeners.addIfAbsent(listener)) return
        last?.let { listener.onSignalStrength(it) }
        // The no-argument PhoneStateListener constructor ties callbacks to the creating thread's
        // looper, so creation is posted to the main looper. Several registers before the post runs
        // are folded by the check at the top of startListening.
        if (phoneListener == null) Handler(Looper.getMainLooper()).post { startListening() }
    }

    fun unregister(listener: SignalStrengthListener) {
        // remove gives false for an unknown listener, so only removing the last registered one
        // stops the phone listener.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            phoneListener?.let { telephony()?.listen(it, PhoneStateListener.LISTEN_NONE) }
            phoneListener = null
        }
    }

    /** Stops listening to the phone and drops every listener. */
    fun release() {
        listeners.clear()
        phoneListener?.let { telephony()?.listen(it, PhoneStateListener.LISTEN_NONE) }
        phoneListener = null
    }

    private fun telephony(): TelephonyManager? =
        FeatureFlags.getContext()?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    @Suppress("DEPRECATION")
    private fun startListening() {
        // Rechecked because state may change between posting and running: a listener may already
        // exist, or every listener may have left.
        if (phoneListener != null || listeners.isEmpty()) return
        val listener = object : PhoneStateListener() {
            override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                // With no LTE cell in the reading, all three values become null and listeners are
                // still notified.
                val lte = signalStrength.getCellSignalStrengths(CellSignalStrengthLte::class.java).firstOrNull()
                val bean = SignalStrengthBean(lte?.rsrp, lte?.rssi, lte?.rssnr)
                last = bean
                listeners.forEach { it.onSignalStrength(bean) }
            }
        }
        // If listen throws, phoneListener stays null, so a later register posts another attempt.
        runCatching { telephony()?.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS) }
            .onSuccess { phoneListener = listener }
    }

    companion object {
        private val instance by lazy { SignalChangeNotifier() }

        @JvmStatic
        fun get(): SignalChangeNotifier = instance
    }
}
