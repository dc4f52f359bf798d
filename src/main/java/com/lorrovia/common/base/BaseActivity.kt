/*
 * Provides a generic base activity that inflates its layout asynchronously, binds it, and then
 * runs the subclass hooks. The hooks run in order: view, data, listeners, observers. It routes
 * launched-activity and delete-request results to single stored listeners. It ties event-bus
 * subscriptions to the activity lifetime. It keeps the window immersive and pins font scale to 1.
 * Tapping outside every input box hides the keyboard. It runs a chain of dialogs before the
 * gallery fast transmit starts: location, then nearby-device permission, then Bluetooth, then
 * Wi-Fi Direct, ending in the overridable showWifiDirectDialog hook.
 */
package com.lorrovia.common.base

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.lorrovia.common.ble.BleManager
import com.lorrovia.common.ble.GalleryFastTransmitFailDialog
import com.lorrovia.common.utils.WebUtil
import com.lorrovia.common.views.AppWatermarkView
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import unnamed.CompositeDisposable
import unnamed.Consumer
import unnamed.DefaultPermissionEngine
import unnamed.DeviceHolder
import unnamed.DialogManager
import unnamed.EventBus2
import unnamed.FeatureFlags
import unnamed.IntentSenderRequestContract
import unnamed.MathUtils
import unnamed.NetworkUtil
import unnamed.PermissionHelper
import unnamed.PermissionListener
import unnamed.ResourceHelper
import unnamed.ResultListener
import unnamed.ScreenUtils
import androidx.viewbinding.ViewBinding
import unnamed.WifiDirectManager

/**
 * VB is the binding type that subclasses read through mBind once async inflation finishes.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    /**
     * The getter is renamed on the JVM so the property accessor does not clash with the explicit
     * getMBind() function below.
     */
    @get:JvmName("mBindValue")
    lateinit var mBind: VB
    /**
     * The getter is renamed so it does not clash with the explicit isFinishLayout() function; the
     * flag only becomes true at the end of initAfterLayout.
     */
    @get:JvmName("finishLayoutValue")
    var isFinishLayout = false

    // Accessor forms that subclasses call.
    fun getMBind(): VB = mBind
    fun isFinishLayout(): Boolean = isFinishLayout
    var isStatusBarShow = false
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Holds at most one loading dialog; it is reset to null on dismiss so the next show creates a
     * fresh one.
     */
    private var loadingDialog: LoadingDialog? = null

    //当前activity是否处于激活状态，activity在生命周期onResume前isActive为false！
    var isActive = false
    /**
     * Invoked only for RESULT_OK results of resultLauncher; it is not cleared afterwards, so it
     * stays until the next registerActivityForResult replaces it.
     */
    var resultListener: ((Any?) -> Unit)? = null
    /**
     * Receives true or false for each delete request; it is overwritten by each
     * registerDeleteForResult call.
     */
    var deleteResultListener: ((Any?) -> Unit)? = null
    /**
     * Kept because the subclass init hooks run later, from the inflation callback, and do not
     * receive the bundle.
     */
    var mSavedInstanceState: Bundle? = null

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private lateinit var deleteLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Unlike resultListener, this is called for every result code, so callers must inspect the
     * result themselves.
     */
    private var simpleResultListener: ResultListener<ActivityResult>? = null
    private var watermarkView: AppWatermarkView? = null

    /**
     * When overridden to false, onCreate returns before the launchers are registered and before
     * any layout is inflated. The register* launch methods and mBind must then not be used.
     */
    open fun hasLayout() = true

    open fun isFullScreen() = true

    /**
     * Launchers are registered here because the Activity Result API requires registration before
     * the activity reaches STARTED. Registering later in the inflation callback could be too late.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSavedInstanceState = savedInstanceState
        if (!hasLayout()) return
        if (isFullScreen()) hideSystemUI()
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                dispatchActivityResult(result)
            }
        deleteLauncher =
            registerForActivityResult(IntentSenderRequestContract()) { result ->
                dispatchDeleteResult(result)
            }
        val asyncLayoutInflater = AsyncLayoutInflater(this@BaseActivity)
        // Inflation happens off the main thread, with null as parent, and the callback runs later.
        // Until it runs, mBind is uninitialized; checkInitialization or isFinishLayout tell
        // callers when the binding is ready.
        asyncLayoutInflater.inflate(getLayoutId(), null) { view: View, i: Int, viewGroup: ViewGroup? ->
            initAfterLayout(view, i, viewGroup)
        }
    }

    open fun showWifiDirectDialog(isDirectStart: Boolean) {

    }

    /**
     * Both listeners can fire for one result if both were set; resultListener is skipped for
     * cancel or any other non-OK code.
     */
    private fun dispatchActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            resultListener?.invoke(result)
        }
        simpleResultListener?.onResult(result)
    }

    private fun dispatchDeleteResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            deleteResultListener?.invoke(true)
        } else {
            deleteResultListener?.invoke(false)
        }
    }

    /**
     * Skipped when the activity started finishing during inflation, so no hooks run on a dying
     * activity. The binding is assigned before setContentView so the hooks can rely on mBind.
     */
    private fun initAfterLayout(view: View, i: Int, viewGroup: ViewGroup?) {
        if (isFinishing) return
        LogUtil.error("${javaClass.simpleName} : onCreate")
        // The non-null assertion throws if the subclass returns null. The cast to VB is unchecked,
        // so a mismatched binding type only fails where a subclass uses it.
        mBind = initViewBinding(view)!! as VB
        setContentView(view)
        setupWindowInsets()
        // The window flags from initWindow are applied only when the full-screen mode flag is off.
        if (!FeatureFlags.isFullScreenMode()) {
            initWindow()
        }

        initView()
        initData()
        initListener()
        initObserver()
        // Set last, so true means every init hook has returned.
        isFinishLayout = true
    }

    abstract fun initViewBinding(view: View): ViewBinding?

    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化监听
     */
    abstract fun initListener()

    abstract fun initObserver()

    /**
     * 获取layoutId
     *
     * @return : layoutId
     */
    abstract fun getLayoutId(): Int

    //注册跳转
    fun registerActivityForResult(
        intent: Intent,
        resultListener: ((Any?) -> Unit)? = null
    ) {
        // Only one listener is kept, so launching again before the first result returns makes both
        // results go to the newest listener.
        this.resultListener = resultListener
        resultLauncher.launch(intent)
    }


    fun registerActivityForSimpleResult(
        intent: Intent,
        resultListener: ResultListener<ActivityResult>? = null
    ) {
        this.simpleResultListener = resultListener
        resultLauncher!!.launch(intent)
    }


    fun registerActivityForSimpleResult(
        intent: Intent,
        options: ActivityOptionsCompat,
        resultListener: ResultListener<ActivityResult>? = null,
    ) {
        this.simpleResultListener = resultListener
        resultLauncher!!.launch(intent, options)
    }

    //注册删除跳转
    fun registerDeleteForResult(
        request: IntentSenderRequest,
        deleteResultListener: ((Any?) -> Unit)? = null
    ) {
        this.deleteResultListener = deleteResultListener
        deleteLauncher.launch(request)
    }

    /**
     * 创建粘性Observer监听注册
     *
     * @param <T>        :数据类型
     * @param eventType  :事件类型
     * @param next       :回调
     */
    fun <T> registerRxBus(eventType: Class<T>, next: Consumer<T>) {
        // The subscription is added to mCompositeDisposable so onDestroy disposes it; the callback
        // is never released earlier.
        val h = EventBus2.getInstance().observeSticky(eventType).subscribe(next)
        mCompositeDisposable.add(h)
    }

    /**
     * 注册Observer监听
     *
     * @param <T>        :数据类型
     * @param eventType  :事件类型
     * @param next       :回调
     */
    fun <T> registerSimpleRxBus(eventType: Class<T>, next: Consumer<T>) {
        val h = EventBus2.getInstance().observe(eventType).subscribe(next)
        mCompositeDisposable.add(h)
    }

    open fun showLoadingDialog(
        content: String? = null,
        allowingStateLos: Boolean = true,
        isDismiss: Boolean = false,
        hasBackground: Boolean = true
    ) {
        // A call while a dialog already exists is ignored, including a different content text.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(content, hasBackground, isDismiss)
            // allowingStateLos picks the show variant that the dialog class offers for use after
            // state may have been saved.
            if (allowingStateLos) {
                loadingDialog!!.showAllowingStateLos(this)
            } else {
                loadingDialog!!.show(this)
            }
        }
    }

    open fun dismissLoadingDialog() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    /**
     * 搜索设备
     */
    private fun searchDevice() {
        val bleManager = BleManager.getLazyInstance()
        // The scan is started with 15000L; the results are handled by BleManager, not here.
        bleManager.startScan(15000L)
    }

    fun setResultOK(bundle: Bundle) {
        val intent = Intent()
        intent.putExtras(bundle)
        // Finishes right away, so callers should set everything else before calling.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        // The text is recomputed on each resume so account or device changes show up. It only
        // reaches the screen through setWatermarkText, which does nothing while watermarkView is
        // null.
        if (FeatureFlags.isWatermarkEnabled())
            setWatermarkText(getWatermarkText())
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose the composite rejects new additions, so registerRxBus must not be called
        // after onDestroy.
        mCompositeDisposable.dispose()
        mCompositeDisposable.clear()
        watermarkView = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is forwarded. An empty grant array, which Android delivers when the
        // request is interrupted, is dropped so the engine never sees it.
        if (requestCode == 1) {
            if (grantResults.isEmpty()) return
            DefaultPermissionEngine.INSTANCE.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        }
    }

    /**
     * Immersive mode can be reset when a dialog or another window takes focus, so it is applied
     * again whenever focus returns. This runs even when isFullScreen() is false.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    /**
     * 隐藏状态栏和导航栏
     */
    fun hideSystemUI() {
        val decorView = window.decorView
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment and then hide them again
        // without a listener. The LAYOUT_* flags lay content out behind the bars so the layout
        // does not jump.
        val uiOptions =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * 隐藏键盘
     */
    fun hideSoftInput(view: View?) {
        // With a null view the root of the decor view supplies the token, so the keyboard can
        // still be hidden when nothing has focus.
        val token =
            if (view == null) window.decorView.rootView.windowToken else view.windowToken
        val mInputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        mInputMethodManager.hideSoftInputFromWindow(token, 0)
        // Re-hides the bars, because closing the keyboard can bring the navigation bar back.
        hideSystemUI()
    }

    private fun setupWindowInsets() {
        // Only runs on SDK levels above 34, i.e. 35 and later; older levels get no insets
        // listener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
                applyWindowInsets(v, insets)
            }
        }
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The larger of the measured status bar height and the left system-bar inset is used. For
        // example, a status bar of 24 px with a left inset of 0 gives 24, and a left inset of 48
        // in landscape gives 48.
        val statusBarHeight =
            MathUtils.max(
                ScreenUtils.getStatusBarHeight(this@BaseActivity),
                systemBars.left
            )

        // 横屏时在左侧留出状态栏高度，否则在顶部留出
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            v.setPadding(statusBarHeight, 0, 0, 0)
        } else {
            v.setPadding(0, statusBarHeight, 0, 0)
        }
        // The insets are returned unconsumed so child views still receive them.
        return insets
    }

    fun initWindow() {
        window.apply {
            // RGB_565 selects a 16-bit pixel format, and FLAG_KEEP_SCREEN_ON stops the screen from
            // sleeping while this window is visible.
            setFormat(PixelFormat.RGB_565)
            setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        }
    }

    /**
     * Runs on every resources lookup and forces fontScale to 1. Text sized in sp therefore ignores
     * the system font-size setting.
     */
    override fun getResources(): Resources {
        val res: Resources? = super.getResources()
        res?.let {
            val config = it.configuration
            if (it.configuration.fontScale != 1.0f) {
                config.fontScale = 1.0f // 设置固定字体缩放比例
            }
            // updateConfiguration is called even when the scale was already 1, so each lookup
            // rewrites the configuration.
            it.updateConfiguration(config, it.displayMetrics)
        }
        return res!!
    }

    /**
     * Hides the keyboard only when the tap lies outside the EditText; the bounds check is
     * inclusive on all edges.
     */
    open fun hideKeyboard(event: MotionEvent, view: View?, activity: Activity) {
        if (view != null) {
            try {
                //获取当前焦点EditText
                if (view is EditText) {
                    //判断点击事件是否在焦点EditText内
                    val leftTop = intArrayOf(0, 0)
                    //获取输入框当前的location位置
                    view.getLocationInWindow(leftTop)
                    //获取当前View左侧的x坐标
                    val left = leftTop[0]
                    //获取当前View顶部的y坐标
                    val top = leftTop[1]
                    //获取当前View右侧的x坐标 = 左侧的x坐标+控件的宽度
                    val right = left + view.width
                    //获取当前View底部的y坐标 = 顶部的y坐标+控件的高度
                    val bottom = top + view.height
                    //分别判断点击的坐标是否在当前View内
                    if (event.rawX < left || event.rawX > right || event.rawY < top || event.rawY > bottom) {
                        //获取输入法管理对象
                        val token = view.getWindowToken()
                        val imm =
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        //关闭（隐藏）当前输入法
                        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                        return
                    }
                }
            } catch (e: Exception) {
                // Any exception is printed and swallowed, so a failure here never affects touch
                // handling.
                e.printStackTrace()
            }
        }
    }

    /**
     * Walks the view tree depth-first and returns EditTexts in child order; a non-ViewGroup,
     * non-EditText view yields an empty list.
     */
    fun findAllEditTexts(view: View): List<EditText> {
        val editTexts = mutableListOf<EditText>()
        if (view is EditText) {
            editTexts.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                editTexts.addAll(findAllEditTexts(view.getChildAt(i)))
            }
        }
        return editTexts
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_UP is checked, so the keyboard hides at the end of a tap, not during scrolls
        // or drags.
        if (ev.action == MotionEvent.ACTION_UP) {
            // Picks the last visible top-level fragment, then that fragment's last visible child
            // fragment if it has one. This limits the EditText search to what the user is likely
            // looking at.
            val currentFragment = supportFragmentManager.fragments
                .lastOrNull { it.isVisible }
                ?.let {
                    (it.childFragmentManager.fragments.lastOrNull { childFragment -> childFragment.isVisible }
                        ?: it)
                }

            // Without a visible fragment or fragment view, the whole window is searched.
            val rootView = currentFragment?.view ?: window.decorView
            val editTexts = findAllEditTexts(rootView)
            // Compares the raw touch point, truncated to int, with each input's visible rectangle
            // on screen; partly hidden inputs only count where they are visible.
            val isTouchInsideInput = editTexts.any {
                val rect = Rect()
                it.getGlobalVisibleRect(rect)
                rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
            }
            // Focus is cleared first, then the keyboard is hidden. If focus is gone by then, the
            // decor view supplies the window token.
            if (!isTouchInsideInput) {
                currentFocus?.clearFocus()
                hideSoftInput(currentFocus ?: window.decorView)
            }
        }
        // The event is always passed on, so the tapped view still gets its click after the
        // keyboard closes.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Step three of the fast-transmit chain: with Bluetooth on it starts a scan and moves to the
     * Wi-Fi Direct check. Otherwise the dialog asks for permissions, then for Bluetooth to be
     * switched on.
     */
    fun checkBluetoothEnabled(isDirectStart: Boolean) {
        if (BleManager.getLazyInstance().isBluetoothEnabled()) {
            searchDevice()
            checkWifiDirect(isDirectStart)
            return
        }
        DialogManager.getInstance().showTwoButton(
            this,
            getString(R.string.Popup_Failed_to_enter_Gallery_Express_title),
            getString(R.string.Popup_turn_on_phone_Bluetooth_and_WiFi_tips),
            {
                PermissionHelper.requestBluetoothPermissions(this, object : PermissionListener {
                    override fun onAllGranted() {
                        // Uses the OK-only listener, so declining the enable request ends the
                        // chain silently.
                        registerActivityForResult(
                            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        ) {
                            searchDevice()
                            checkWifiDirect(isDirectStart)
                        }
                    }
                })
            }, getString(R.string.Button_Go_to_Settings), getString(R.string.Button_Cancel))
    }

    /**
     * Entry point of the fast-transmit chain. It checks that location is on before asking for the
     * nearby-devices permission.
     */
    fun startGalleryFastTransmit(isDirectStart: Boolean) {
        if (PermissionHelper.isLocationEnabled(this)) {
            checkNearbyDevicesPermission(isDirectStart)
        } else {
            DialogManager.getInstance().showSingleButtonPrompt(
                this,
                getString(R.string.Android_allow_to_access_your_Location)
            ) {
                // The simple result listener fires on any result code, so location is checked
                // again on return instead of trusting the result.
                registerActivityForSimpleResult(
                    Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    )
                ) {
                    if (PermissionHelper.isLocationEnabled(this)) {
                        checkNearbyDevicesPermission(isDirectStart)
                    }
                }
            }
        }
    }

    /**
     * Step two: with the permission already granted it goes straight to the Bluetooth check;
     * otherwise it requests permissions from the dialog and continues only from onAllGranted.
     */
    fun checkNearbyDevicesPermission(isDirectStart: Boolean) {
        if (PermissionHelper.isBluetoothGranted(this)) {
            checkBluetoothEnabled(isDirectStart)
            return
        }
        DialogManager.getInstance().showTwoButton(
            this,
            getString(R.string.Popup_Failed_to_enter_Gallery_Express_title),
            getString(R.string.Android_Popup_allow_the_App_to_access_nearby_devices_tips),
            {
                PermissionHelper.requestBluetoothPermissions(this, object : PermissionListener {
                    override fun onAllGranted() {
                        checkBluetoothEnabled(isDirectStart)
                    }
                })
            }, getString(R.string.Button_Go_to_Settings), getString(R.string.Button_Cancel))
    }

    /**
     * Last step: once Wi-Fi Direct is enabled, the subclass hook showWifiDirectDialog takes over.
     */
    fun checkWifiDirect(isDirectStart: Boolean) {
        if (WifiDirectManager.instance().isEnabled) {
            showWifiDirectDialog(isDirectStart)
        } else {
            DialogManager.getInstance().showTwoButton(
                this,
                getString(R.string.Popup_Failed_to_enter_Gallery_Express_title),
                getString(R.string.Popup_turn_on_phone_Bluetooth_and_WiFi_tips),
                {
                    // From Android 10 (Q) the connectivity settings panel is opened and the state
                    // is checked again when it closes. Older versions rely on checkSettings
                    // returning true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val intent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                        registerActivityForSimpleResult(intent) {
                            if (WifiDirectManager.instance().isEnabled) {
                                showWifiDirectDialog(isDirectStart)
                            }
                        }
                    } else {
                        val flag = WifiDirectManager.instance().checkSettings(this)
                        if (flag) {
                            showWifiDirectDialog(isDirectStart)
                        }
                    }
                }, getString(R.string.Button_Go_to_Settings), getString(R.string.Button_Cancel))
        }
    }

    /**
     * The account contact takes precedence, then the current device's lastTenFlightSn if it is
     * valid, else plain "testing". For example, a contact "abc" gives "abc_testing".
     */
    open fun getWatermarkText(): String {
        val accountContact = WebUtil.accountContact
        return if (!TextUtils.isEmpty(accountContact)) {
            "${accountContact}_testing"
        } else {
            DeviceHolder.currentFlight()?.let {
                return if (it.isValid()) {
                    "${it.lastTenFlightSn}_testing"
                } else {
                    "testing"
                }
            } ?: "testing"
        }
    }

    open fun getWatermarkTextSize(): Float {
        return ResourceHelper.getDimension(this, R.dimen.sp_13).toFloat()
    }

    /**
     * Default tilt for the watermark; subclasses override it along with text size and color.
     */
    open fun getWatermarkAngle(): Float {
        return -30F
    }

    open fun getWatermarkColor(): Int {
        return ResourceHelper.getColor(
            this,
            R.color.color_D0D0D0_40
        )
    }

    fun showWatermark() {
        // Does nothing while watermarkView is null.
        val watermarkView = this.watermarkView ?: return
        watermarkView.visibility = View.VISIBLE
    }

    fun hideWatermark() {
        val watermarkView = this.watermarkView ?: return
        watermarkView.visibility = View.GONE
    }

    fun setWatermarkText(text: String) {
        watermarkView?.setWatermarkText(text)
    }

    /**
     * True once initAfterLayout has assigned the binding, which lets callers avoid the lateinit
     * exception before async inflation finishes.
     */
    fun checkInitialization(): Boolean {
        return this::mBind.isInitialized
    }

    /**
     * Returns true when a VPN is active and shows the failure dialog, whose confirm button runs
     * concatService. Callers should stop their own flow on true.
     */
    fun checkVpn(concatService: (() -> Unit)? = null): Boolean {
        if (NetworkUtil.isVpnActive(this)) {
            val dialog = GalleryFastTransmitFailDialog()
            dialog.setOnConfirmListener {
                concatService?.invoke()
            }
            dialog.show(this)
            return true
        }
        return false
    }
}
