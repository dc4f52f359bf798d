/*
 * Base Fragment that builds its view through a subclass ViewBinding and registers two
 * activity-result launchers while creating the view. It runs the subclass hooks once the view
 * exists. Results go to listener fields that each launch method overwrites, so only the listener
 * supplied most recently for each kind hears a result. The loading dialog is dismissed on pause.
 * On destroy the launchers are unregistered, the Rx subscriptions are disposed and destroyListener
 * is called.
 */
package com.lorrovia.common.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.zenlenix.log.LogUtil
import unnamed.CompositeDisposable
import unnamed.Consumer
import unnamed.EventBus
import unnamed.EventBus2
import unnamed.IntentSenderRequestContract
import unnamed.ResultListener
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    //<editor-fold defaultstate="collapsed" desc="属性变量">
    var destroyListener: (() -> Unit) ?= null
    /**
     * The JVM getter is renamed so it does not clash with the explicit getMBind below.
     */
    @get:JvmName("mBindValue")
    lateinit var mBind: VB

    // Accessor form that subclasses call.
    fun getMBind(): VB = mBind
    /**
     * Holds the subscriptions from registerRxBus and registerSimpleRxBus until onDestroy disposes
     * them.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * At most one loading dialog is held at a time; null means none.
     */
    private var loadingDialog: LoadingDialog ?= null

    /**
     * 启动新界面回调
     */
    var resultListener: ((ActivityResult) -> Unit) ?= null

    private var simpleResultListener: ResultListener<ActivityResult> ?= null

    /**
     * 删除一些文件
     */
    var deleteResultListener: ((Boolean) -> Unit) ?= null

    /**
     * Assigned in onCreateView, so launching before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private lateinit var deleteLauncher: ActivityResultLauncher<IntentSenderRequest>
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="抽象方法">
    abstract fun onCreateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup ?): VB

    abstract fun initData()

    abstract fun initObserver()

    abstract fun initListener()
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="生命周期方法">
    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Launchers are registered here, before the fragment is started, as
        // registerForActivityResult requires.
        mBind = onCreateViewBinding(layoutInflater, container)

        // 启动新界面注册，分发返回结果
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Both listener fields receive every result, so a listener set by
                // registerActivityForResult still fires after a registerActivityForSimpleResult
                // launch.
                resultListener?.invoke(it)
                simpleResultListener?.onResult(it)
            }

        // 分发删除回调
        deleteLauncher =
            registerForActivityResult(IntentSenderRequestContract()) {
                // Any result code other than RESULT_OK, including a cancel, reports false.
                if (it.resultCode == Activity.RESULT_OK){
                    deleteResultListener?.invoke(true)
                }
                else{
                    deleteResultListener?.invoke(false)
                }
            }

        return mBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty click listener makes the root consume taps so they do not reach views beneath
        // this fragment; inner views keep their own listeners.
        if (!isClickThrough()) {
            // 消费点击事件，防止点击穿透
            view.setOnClickListener { }
        }
        // Hooks run in this order once the binding exists: data, then listeners, then observers.
        initData()
        initListener()
        initObserver()
        LogUtil.error("${this::class.java.simpleName} : 创建")
    }

    override fun onDestroy() {
        super.onDestroy()

        resultLauncher.unregister()
        deleteLauncher.unregister()

        mCompositeDisposable.dispose()
        mCompositeDisposable.clear()
        destroyListener?.invoke()
        LogUtil.error("${this::class.java.simpleName} : 销毁")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.error("${this::class.java.simpleName} : onResume")
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here keeps the loading dialog from outliving the fragment's time in the
        // foreground; it is not shown again on resume.
        dismissLoadingDialog()
        LogUtil.error("${this::class.java.simpleName} : onPause")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.error("${this::class.java.simpleName} : ${if (isHidden) "隐藏" else "显示"}")
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="其他方法">
    fun hideSystemUI() {
        // Does nothing when the fragment has no activity; the flags hide both system bars in
        // sticky immersive mode.
        activity?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or // 沉浸式，减少 LayoutBound
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // 隐藏底部状态栏
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * 用于检查ViewBinding是否初始化
     */
    fun checkInitialization() = ::mBind.isInitialized

    /**
     * 展示屏蔽层
     *
     * 需要手动调用 [dismissLoadingDialog]方法取消屏蔽层
     */
    open fun showLoadingDialog(content: String ? = null, isAllowingStateLos: Boolean = false) {
        // A call made while a dialog is held is ignored, and its content is not updated. The
        // state-loss variant commits with commitAllowingStateLoss, so it can run after the
        // activity has saved its state.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(content, false, false)
            if (isAllowingStateLos) {
                loadingDialog!!.showAllowingStateLos(requireActivity())
            } else {
                loadingDialog!!.show(requireActivity())
            }
        }
    }

    /**
     * 取消屏蔽层
     */
    fun dismissLoadingDialog() {
        // The reference is cleared even if dismissing failed, because hideDialog swallows the
        // error.
        loadingDialog?.let {
            it.hideDialog()
            loadingDialog = null
        }
    }

    fun isLoadingDialog() = loadingDialog?.let {
        it.isShowing()
    } ?: false
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="open or final">
    /**
     * 设置Fragment是否穿透点击，不影响Fragment内的其他点击事件
     *
     * open 可重写
     */
    open fun isClickThrough() = false

    /**
     * 启动新界面
     *
     * final 不可重写
     */
    fun registerActivityForResult(
        intent: Intent,
        resultListener: ((ActivityResult) -> Unit) ?= null
    ) {
        // Replaces the previous listener, and passing null removes it; simpleResultListener stays
        // as it was.
        this.resultListener = resultListener
        resultLauncher.launch(intent)
    }

    /**
     * 启动新界面
     *
     * final 不可重写
     */
    fun registerActivityForSimpleResult(
        intent: Intent,
        resultListener: ResultListener<ActivityResult> ?= null
    ) {
        this.simpleResultListener = resultListener
        resultLauncher.launch(intent)
    }

    /**
     * 删除一些文件
     *
     * final 不可重写
     */
    fun registerDeleteForResult(
        intentSender: IntentSenderRequest,
        deleteResultListener: ((Boolean) -> Unit) ?= null
    ) {
        this.deleteResultListener = deleteResultListener
        deleteLauncher.launch(intentSender)
    }

    /**
     * Sets RESULT_OK with the bundle as extras and finishes the host; requireActivity throws
     * IllegalStateException when the fragment is not attached.
     */
    fun setResultOK(bundle: Bundle) {
        val intent = Intent()
        intent.putExtras(bundle)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="总线">
    fun <T> registerRxBus(eventType: Class<T>, next: Consumer<T>) {
        // Added to the composite so the subscription ends when the fragment is destroyed;
        // registerSimpleRxBus does the same with observe instead of observeSticky.
        mCompositeDisposable.add(
            EventBus2.getInstance().observeSticky(eventType).subscribe(next)
        )
    }

    fun <T> registerSimpleRxBus(eventType: Class<T>, next: Consumer<T>) {
        mCompositeDisposable.add(
            EventBus2.getInstance().observe(eventType).subscribe(next)
        )
    }

    fun <T> registerFlowBus(
        eventType: Class<T>,
        action: (T) -> Unit
    ) {
        // The Flow variants pass this fragment as owner and are not tracked by the composite, so
        // their teardown rests with EventBus.
        EventBus.observeFlow(this, eventType, action)
    }

    fun <T> registerSimpleFlowBus(
        eventType: Class<T>,
        action: (T) -> Unit
    ) {
        EventBus.observeSimpleFlow(this, eventType, action)
    }
    //</editor-fold>
}
