package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The aircraft model the app works with and what that model can do, and the once-only tips of
 * the flight page. The link reports the model of a connected aircraft through setModel; the
 * model is remembered (under the key the no-fly-zone files use) for when none is connected.
 */
object DeviceHelper {
    @get:JvmName("instanceValue")
    val instance: DeviceHelper get() = this
    @JvmField
    val Instance: DeviceHelper = this

    private const val KEY_LAST_MODEL = "key_nfz_last_flight_type"

    @Volatile
    private var connectedModel: DeviceModel? = null

    /** Called by the link when an aircraft reports its model, and with null when it is gone. */
    @JvmStatic fun setModel(model: DeviceModel?) {
        connectedModel = model
        if (model != null && model != DeviceModel.UNKNOWN) PreferenceStore.getInstance().putString(KEY_LAST_MODEL, model.name)
    }

    /** The connected aircraft's model, else the last one connected (ATOM2 before any). */
    @JvmStatic fun getModel(): DeviceModel = connectedModel
        ?: DeviceModel.fromName(PreferenceStore.getInstance().getString(KEY_LAST_MODEL, DeviceModel.ATOM2.name))
            .takeIf { it != DeviceModel.UNKNOWN } ?: DeviceModel.ATOM2

    @JvmStatic fun getDeviceModel(): DeviceModel = getModel()
    @JvmStatic fun getDisplayModel(): DeviceModel = getModel()
    @JvmStatic fun getProductType(): DeviceModel = getModel()
    @JvmStatic fun isAtom3(): Boolean = getModel() == DeviceModel.ATOM3

    // What the model can do: zoom (with a middle step) and gimbal smoothing are ATOM3 features.
    @JvmStatic fun supportsZoom(): Boolean = isAtom3()
    @JvmStatic fun isMiddleZoomSupported(): Boolean = isAtom3()
    @JvmStatic fun isSmoothSupported(): Boolean = isAtom3()

    /** True when the app runs on a screen remote controller rather than a phone. */
    @JvmStatic fun isRcDevice(): Boolean = FeatureFlags.isScDevice()

    /** True while the remote controller is linked over USB. */
    @JvmStatic fun isUsbConnected(): Boolean = ConnectionManager.getInstanceLazy().value.controlState != ConnectState.DISCONNECT

    @JvmStatic fun isNetworkAvailable(): Boolean {
        val cm = FeatureFlags.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    // Once-only tips and the tips the user can turn off.
    private val store get() = PreferenceStore.getInstance()
    @JvmStatic fun isRemoteIdTipShown(): Boolean = store.getBoolean("key_remote_id_tip_shown", false)
    @JvmStatic fun setRemoteIdTipShown(shown: Boolean) = store.putBoolean("key_remote_id_tip_shown", shown)
    @JvmStatic fun isRockerTipShown(): Boolean = store.getBoolean("key_rocker_tip_shown", false)
    @JvmStatic fun isSimTipDismissed(): Boolean = store.getBoolean("key_sim_tip_dismissed", false)
    @JvmStatic fun isEsimAutoPrompt(): Boolean = store.getBoolean("key_esim_auto_prompt", true)
    @JvmStatic fun isHighTempTipEnabled(): Boolean = store.getBoolean("key_high_temp_tip", true)
    @JvmStatic fun isLowTempTipEnabled(): Boolean = store.getBoolean("key_low_temp_tip", true)
}
