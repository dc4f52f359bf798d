/*
 * Checks and requests Android runtime permissions, and walks the user through turning on location,
 * Bluetooth and network. All checks and requests go to a PermissionEngine delegate. Each
 * permission list is picked once from the SDK level when the object initializes, so a check and
 * its matching request always use the same array. The ensure chain runs location service,
 * nearby-device permission, Bluetooth on, then network, and calls the final callback only once
 * every step passes. A step that fails shows a dialog whose confirm button requests the permission
 * or opens a settings screen, then checks again on return; several of these paths cast the
 * activity to BaseActivity, so callers must pass one.
 */
package unnamed

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.ble.BleManager
import com.lorrovia.common.views.dialog.CommonPermissionDialog
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R

/**
 * Implementing PermissionEngine itself lets this object be used wherever an engine is taken, while
 * each engine call is forwarded unchanged to delegate.
 */
object PermissionHelper : PermissionEngine {

    /**
     * Every check and request below, including the
     * PermissionHelper.hasPermissions/requestPermissions calls inside the helpers, ends up here.
     */
    private var delegate: PermissionEngine = DefaultPermissionEngine.INSTANCE

    override fun requestPermissions(
        context: Context,
        listener: PermissionListener,
        vararg permissions: String
    ) {
        delegate.requestPermissions(context, listener, *permissions)
    }

    override fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        return delegate.hasPermissions(context, *permissions)
    }

    override fun openAppSettings(context: Context) = delegate.openAppSettings(context)

    /**
     * These flags must stay above the arrays that read them: object properties initialize top to
     * bottom, so if moved below they would still be false when the when blocks run and every
     * device would get the else branch.
     */
    private val IS_BELOW_API33 = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU

    private val IS_BELOW_API29 = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /**
     * 获取存储权限
     */
    private val STORAGE_PERMISSIONS = when {
        // Below 29 it is read/write storage, 29 to 32 adds ACCESS_MEDIA_LOCATION, and on 33 and up
        // the list is empty, so storage checks and requests pass no permissions to the engine.
        IS_BELOW_API29 -> arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        IS_BELOW_API33 -> arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_MEDIA_LOCATION
        )

        else -> arrayOf<String>()
    }


    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    private val CAMERA_PERMISSIONS = when {
        // Camera checks also carry the storage permissions of the same SDK range, so on SDK 30
        // isCameraGranted needs READ, WRITE, CAMERA and ACCESS_MEDIA_LOCATION, while on 33 and up
        // it needs only CAMERA.
        IS_BELOW_API29 -> arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

        IS_BELOW_API33 -> arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_MEDIA_LOCATION
        )

        else -> arrayOf(
            Manifest.permission.CAMERA
        )
    }

    /**
     * For example SDK 30 falls to the middle branch and gives [BLUETOOTH, ACCESS_FINE_LOCATION];
     * 28 and below ask only for coarse and fine location.
     */
    private val BLUETOOTH_PERMISSIONS = when {
        // Android 12 (SDK_INT 31) 及以上版本
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Android 10-11 (SDK_INT 29-30)
        Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> arrayOf(
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Android 9 (SDK_INT 28) 及以下版本
        else -> arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Third link of the ensure chain: goes straight to the network check when the adapter is
     * already on; otherwise the dialog's confirm first requests the Bluetooth permissions and then
     * launches the system enable-Bluetooth screen.
     */
    private fun ensureBluetoothEnabled(activity: FragmentActivity, pb: (() -> Unit)?) {
        if (BleManager.getInstance().isBluetoothEnabled()) {
            ensureNetworkEnabled(activity, pb)
        } else {//开启蓝牙
            DialogManager.getInstance().showTwoButton(
                activity,
                activity.getString(R.string.Popup_Failed_to_enter_Gallery_Express_title),
                activity.getString(R.string.Popup_turn_on_phone_Bluetooth_and_WiFi_tips),
                {
                    // Only onAllGranted is overridden and it is the only place pb is passed on, so
                    // a denial stops the chain here.
                    requestBluetoothPermissions(activity, object : PermissionListener {
                        override fun onAllGranted() {
                            (activity as BaseActivity<*>).registerActivityForResult(
                                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            ) {
                                // Runs on return from the enable screen without looking at its
                                // result, so the network step follows even if the user declined to
                                // turn Bluetooth on.
                                ensureNetworkEnabled(activity, pb)
                            }
                        }
                    })
                },
                activity.getString(R.string.Button_Go_to_Settings),
                activity.getString(R.string.Button_Cancel),
            )
        }
    }

    /**
     * Second link: the SDK-picked Bluetooth list must be granted before Bluetooth itself is
     * checked; a full grant from the dialog re-enters ensureBluetoothEnabled, anything else ends
     * the chain.
     */
    private fun ensureNearbyDevicesPermission(activity: FragmentActivity, pb: (() -> Unit)?) {
        if (isBluetoothGranted(activity)) {
            ensureBluetoothEnabled(activity, pb)
        } else {
            DialogManager.getInstance().showTwoButton(
                activity,
                activity.getString(R.string.Popup_Failed_to_enter_Gallery_Express_title),
                activity.getString(R.string.Android_Popup_allow_the_App_to_access_nearby_devices_tips),
                {
                    requestBluetoothPermissions(activity, object : PermissionListener {
                        override fun onAllGranted() {
                            ensureBluetoothEnabled(activity, pb)
                        }
                    })
                },
                activity.getString(R.string.Button_Go_to_Settings),
                activity.getString(R.string.Button_Cancel),
            )
        }
    }

    /**
     * Last link: pb may be null, in which case the chain just ends once the network is found
     * enabled.
     */
    private fun ensureNetworkEnabled(activity: FragmentActivity, pb: (() -> Unit)?) {
        if (NetworkHelper.instance.isNetworkEnabled) {
            pb?.invoke()
        } else {
            DialogManager.getInstance().showTwoButton(
                activity,
                activity.getString(R.string.Popup_Failed_to_enter_Gallery_Express_title),
                activity.getString(R.string.Popup_turn_on_phone_Bluetooth_and_WiFi_tips),
                {
                    // The internet connectivity settings panel needs SDK 29, so newer devices open
                    // it and check again on return; older ones open nothing and only check
                    // hasNetwork at once, calling pb if a network is already there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        (activity as BaseActivity<*>).registerActivityForSimpleResult(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)) {
                            if (NetworkHelper.instance.isNetworkEnabled) {
                                pb?.invoke()
                            }
                        }
                    } else {
                        if (NetworkHelper.instance.hasNetwork(activity)) {
                            pb?.invoke()
                        }
                    }
                },
                activity.getString(R.string.Button_Go_to_Settings),
                activity.getString(R.string.Button_Cancel),
            )
        }
    }

    /**
     * Gates ensureNearbyDevicesPermission; like the other is*Granted methods, it hands the fixed
     * list to the delegate.
     */
    fun isBluetoothGranted(context: Context): Boolean {
        return PermissionHelper.hasPermissions(context, *BLUETOOTH_PERMISSIONS)
    }

    fun isCameraGranted(context: Context): Boolean {
        return PermissionHelper.hasPermissions(context, *CAMERA_PERMISSIONS)
    }

    /** What the home screen asks for at once: location, nearby devices, storage and camera. */
    private val ALL_PERMISSIONS get() =
        (LOCATION_PERMISSIONS + BLUETOOTH_PERMISSIONS + STORAGE_PERMISSIONS + CAMERA_PERMISSIONS).distinct().toTypedArray()

    /**
     * ALL_PERMISSIONS is rebuilt on each read and deduplicated, since fine location and the
     * storage pair appear in several lists; on SDK 30 the four lists hold 10 entries and distinct
     * leaves 6: fine location, BLUETOOTH, read, write, media location and camera.
     */
    fun hasAllPermissions(context: Context): Boolean = hasPermissions(context, *ALL_PERMISSIONS)

    /** Asks for all of the home screen's permissions; the listener goes on to location and GPS. */
    fun requestLocation(context: Context, listener: PermissionListener) = requestPermissions(context, listener, *ALL_PERMISSIONS)

    fun isLocationGranted(context: Context): Boolean {
        return PermissionHelper.hasPermissions(context, *LOCATION_PERMISSIONS)
    }

    /**
     * Uses the context from AppContextHolder, so a context must already be set there; the !!
     * throws a NullPointerException otherwise.
     */
    fun isStorageGrantedDefault(): Boolean {
        return PermissionHelper.hasPermissions(AppContextHolder.getContext()!!, *STORAGE_PERMISSIONS)
    }

    fun isStorageGranted(context: Context): Boolean {
        return PermissionHelper.hasPermissions(context, *STORAGE_PERMISSIONS)
    }

    /**
     * Either provider is enough, so GPS off with network location on still counts as enabled.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * 请求存储权限
     */
    fun requestStoragePermission(activity: AppCompatActivity, listener: PermissionListener) {

        val storageState = isStorageGranted(activity)
        val locationState = PermissionHelper.isLocationGranted(activity)

        // Both granted: the listener hears onAllGranted at once and no dialog is shown.
        if (storageState && locationState) {
            listener.onAllGranted()
            return
        }

        // Only location is missing, so the GPS-aware flow runs, which may first ask for the
        // location service to be turned on before the listener fires.
        if (storageState) {
            requestLocationWithGps(activity, listener)
            return
        }

        // Only storage is missing: the dialog's confirm requests storage and forwards just
        // onAllGranted, so other storage outcomes never reach the caller's listener.
        if (locationState) {
            //请求存储权限
            DialogManager.getInstance().showTitleOneButton(
                activity,
                activity.getString(R.string.Android_allow_to_access_your_Storage),
                {
                    PermissionHelper.requestStoragePermissions(activity, object : PermissionListener {
                        override fun onAllGranted() {
                            listener.onAllGranted()
                        }
                    })
                })
            return
        }

        //请求位置权限
        DialogManager.getInstance().showTitleOneButton(
            activity,
            activity.getString(R.string.Android_allow_to_access_your_Storage),
            {
                // Neither granted: location is asked first, under the storage text shown by the
                // dialog, and storage follows whether location was fully granted or always denied;
                // needJumpSetting is false for the location step, and the caller's listener is
                // handed to the storage request, so it hears only that outcome.
                PermissionHelper.requestLocationPermissions(activity, object : PermissionListener {
                    override fun onAllGranted() {
                        PermissionHelper.requestStoragePermissions(
                            activity,
                            listener
                        )
                    }

                    override fun alwaysDenied(deniedList: List<String>) {
                        PermissionHelper.requestStoragePermissions(
                            activity,
                            listener
                        )
                    }

                    override fun needJumpSetting(): Boolean {
                        return false
                    }
                })
            })

    }

    fun requestBluetoothPermissions(context: Context, listener: PermissionListener) {
        PermissionHelper.requestPermissions(
            context,
            listener,
            *BLUETOOTH_PERMISSIONS
        )
    }

    fun requestCameraPermissions(context: Context, listener: PermissionListener) {
        PermissionHelper.requestPermissions(
            context,
            listener,
            *CAMERA_PERMISSIONS
        )
    }

    fun requestLocationPermissions(context: Context, listener: PermissionListener) {
        PermissionHelper.requestPermissions(
            context,
            listener, *LOCATION_PERMISSIONS
        )
    }

    /**
     * A dialog is returned only when GPS and permission are both missing; every other branch
     * returns null, including the one that also shows a dialog. The BaseActivity cast and any
     * other exception are caught, logged and also give null.
     */
    fun requestLocationWithGps(context: AppCompatActivity, listener: PermissionListener): CommonPermissionDialog? {
        try {
            val baseActivity = context as BaseActivity<*>
            val gpsEnabled = isLocationEnabled(baseActivity)
            val permissionState = isLocationGranted(baseActivity)

            when {
                //gps没开 权限开启
                !gpsEnabled && permissionState -> {
                    // The listener fires once the location service is on after the user returns
                    // from settings.
                    showLocationPermissionDialog(baseActivity, listener)
                }

                //gps开启 权限没开
                !permissionState && gpsEnabled -> {
                    requestLocationWithDialog(baseActivity, listener)
                }

                //gps没开 权限没开
                !gpsEnabled && !permissionState -> {
                    // GPS is fixed first, and only once it is on does the permission request run
                    // with the caller's listener.
                    return showLocationPermissionDialog(baseActivity, object : PermissionListener {
                        override fun onAllGranted() {
                            //去授权位置权限
                            requestLocationPermissions(baseActivity, listener)
                        }
                    })
                }

                else -> {
                    // GPS on and permission held, so the listener is told right away.
                    listener.onAllGranted()
                }
            }
        } catch (e: Exception) {
            LogUtil.d("requestLocationPermissionAndGpsEnable exception is ${e.message}")
        }
        return null
    }

    fun requestLocationWithDialog(
        activity: BaseActivity<*>,
        listener: PermissionListener
    ) {
        DialogManager.getInstance().showTitleOneButton(
            activity,
            activity.getString(R.string.Android_allow_to_access_your_Location),
            {
                // Only onAllGranted is forwarded to the caller.
                requestLocationPermissions(activity, object : PermissionListener {
                    override fun onAllGranted() {
                        listener.onAllGranted()
                    }
                })
                // Runs right after requestLocationPermissions returns, not inside its callback, so
                // it logs the grant state at that moment.
                LogUtil.d("requestLocationPermissionWithDialog hasPermission ${isLocationGranted(activity)}")
            }
        )
    }

    /**
     * Here onAllGranted means the location service is on after returning from settings, not that a
     * permission was granted; if the service is still off, nothing is called.
     */
    fun showLocationPermissionDialog(
        activity: BaseActivity<*>,
        listener: PermissionListener
    ): CommonPermissionDialog {

        return DialogManager.getInstance().showTitleOneButton(
            activity,
            activity.getString(R.string.Android_allow_to_access_your_Location),
            {
                activity.registerActivityForSimpleResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) {
                    if (isLocationEnabled(activity)) {
                        listener.onAllGranted()
                    }
                }
            }
        )
    }

    fun requestStoragePermissions(
        context: Context,
        listener: PermissionListener
    ) {
        PermissionHelper.requestPermissions(
            context,
            listener,
            *STORAGE_PERMISSIONS
        )
    }

    /**
     * First link: if the user comes back from settings with location still off, nothing further
     * runs and pb is never called.
     */
    fun ensureLocationEnabled(activity: FragmentActivity, pb: (() -> Unit)?) {
        /**
         * 先确认位置服务是否开启
         */
        if (isLocationEnabled(activity)) {
            ensureNearbyDevicesPermission(activity, pb)
        } else {
            DialogManager.getInstance().showTitleOneButton(activity,
                activity.getString(R.string.Android_allow_to_access_your_Location),
                {
                    (activity as BaseActivity<*>).registerActivityForSimpleResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    ) {
                        if (isLocationEnabled(activity)) {
                            ensureNearbyDevicesPermission(activity, pb)
                        }
                    }
                }
            )

        }
    }

    // Called by FindDroneActivity
    fun isGpsOpen(context: Context): Boolean = isLocationEnabled(context)

    /** Asks for the location service; the listener hears when it is on on return from settings. */
    fun showGpsDialog(activity: BaseActivity<*>, listener: GpsDialogListener): CommonPermissionDialog =
        DialogManager.getInstance().showTitleOneButton(
            activity,
            activity.getString(R.string.Android_allow_to_access_your_Location),
            {
                // Same settings round trip as showLocationPermissionDialog, but it reports through
                // onGpsOpened.
                activity.registerActivityForSimpleResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) {
                    if (isLocationEnabled(activity)) listener.onGpsOpened()
                }
            }
        )
    // Callers: FlySchoolActivity (no web page without them).
    /** Whether the home screen's permissions are all granted. */
    fun hasNecessaryPerm(context: Context): Boolean = hasAllPermissions(context)

    // Called by SettingSecurityFragment (helper settings4): a callback told only whether the
    // permission was granted, handed to requestLocationWithGps like any other listener.
    fun interface PermissionCallback : unnamed.PermissionCallback {
        // Being the single abstract method makes this a fun interface, so a lambda taking the
        // granted flag can be converted to it.
        fun onPermissionResult(granted: Boolean)
        // Both outcomes fold into onPermissionResult: a full grant gives true and onDenied gives
        // false; any other callbacks of the parent interface stay as that interface defines them.
        override fun onAllGranted() = onPermissionResult(true)
        override fun onDenied(deniedList: List<String>) = onPermissionResult(false)
    }
}
