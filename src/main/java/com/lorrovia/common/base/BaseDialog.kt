/*
 * Base DialogFragment that inflates a layout chosen by the subclass and hands it over through a
 * ViewHolder. It sizes and places the window from fields filled by chainable setters. The
 * lifecycle sets the order: onAttach keeps the host, onCreate sets the style and reads
 * setUpLayoutId, onCreateView inflates and calls convertView, and onStart makes the window
 * immersive and then runs applyWindowLayout. Setter values reach the window only when
 * applyWindowLayout runs, so set them before onStart or call applyWindowLayout again afterwards.
 */
package com.lorrovia.common.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torrelin.resource.R
import unnamed.ViewHolder
import unnamed.WindowHelper
import com.zenlenix.log.LogUtil

abstract class BaseDialog : DialogFragment() {

    //<editor-fold defaultstate="collapsed" desc="属性成员">
    lateinit var mContext: Context
    /**
     * Set by casting the attached context, so the host must be an AppCompatActivity or onAttach
     * throws ClassCastException.
     */
    lateinit var mActivity: AppCompatActivity

    /**
     * 当前Dialog的布局
     */
    @LayoutRes
    var mLayoutResId: Int = 0

    /**
     * 已经初始化完毕的view
     */
    lateinit var mRootView: View

    /**
     * 按下返回键是否可以取消
     */
    private var mOutCancel = true

    /**
     * 透明度
     */
    private var mDimAmount = 0.5f

    /**
     * 宽
     */
    private var mWidth = 0

    /**
     * 高
     */
    private var mHeight = 0

    /**
     * 左右边距
     */
    private var mMargin = 0f

    /**
     * 底部显示
     */
    private var mShowBottomEnable = false

    /**
     * 动画
     */
    @StyleRes
    private var mAnimStyle = 0

    /**
     * 垂直偏移量
     */
    private var mVerticalOffset = 0

    /**
     * Only stored by setLevel and read back by getLevel; no layout step in this class uses it.
     */
    private var level = 0

    /**
     * 销毁守听
     */
    private var destroyListener: DestroyListener? = null
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="抽象方法">
    /**
     * 初始化布局
     */
    @LayoutRes
    abstract fun setUpLayoutId(): Int

    /**
     * 必要的控制器
     */
    abstract fun convertView(holder: ViewHolder, dialog: BaseDialog)

    /**
     * 初始化大小
     */
    abstract fun initSize()
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="生命周期">
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = mContext as AppCompatActivity
    }

    /**
     * setUpLayoutId is read here, after the style is set, so mLayoutResId holds the subclass
     * layout by the time onCreateView inflates it.
     */
    override fun onCreate(savedInstanceState: Bundle ?) {
        super.onCreate(savedInstanceState)
        // 设置默认风格
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
        // 获取布局
        mLayoutResId = setUpLayoutId()
    }

    /**
     * Inflates against the container without attaching to it, because the fragment attaches the
     * returned root; convertView runs before the view is returned, so the subclass binds its
     * controls first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup ?, savedInstanceState: Bundle ?): View {
        mRootView = inflater.inflate(mLayoutResId, container, false)
        // 控件的业务逻辑处理
        val viewHolder = ViewHolder(mRootView)
        convertView(viewHolder, this)
        return mRootView
    }

    /**
     * FLAG_NOT_FOCUSABLE is set before super.onStart, which shows the dialog, and is cleared once
     * WindowHelper has made the window immersive, so the dialog takes input again afterwards.
     */
    override fun onStart() {
        dialog?.window?.let {
            focusNotAle(it)
            super.onStart()
            // 设置沉浸式
            WindowHelper.setImmersive(it)
            clearFocusNotAle(it)
        }

        // 更改Dialog的布局
        applyWindowLayout()
    }

    /**
     * setFlags with the same flag as both value and mask turns on only that bit and leaves the
     * other window flags as they were.
     */
    open fun focusNotAle(window: Window) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        )
    }

    open fun clearFocusNotAle(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * initSize runs first so a subclass can call setSize, setMargin and the other setters and have
     * them copied into the window attributes in the same pass. isCancelable, taken from
     * mOutCancel, governs both the back key and touches outside.
     */
    fun applyWindowLayout() {
        // 控件的初始化 和 设置
        initSize()
        val window = dialog?.window
        if (window != null) {
            val layoutParams = window.attributes
            //调节灰色背景透明度[0-1]，默认0.5f
            layoutParams.dimAmount = mDimAmount
            //设置dialog的位置在底部
            if (mShowBottomEnable) {
                layoutParams.gravity = Gravity.BOTTOM
            } else {
                layoutParams.gravity = Gravity.CENTER
            }
            //设置左右间距
            layoutParams.horizontalMargin = mMargin
            // horizontalMargin above is a fraction of the container width, not pixels; y is a
            // pixel offset from the edge chosen by gravity, e.g. up from the bottom when
            // mShowBottomEnable is true.
            layoutParams.y = mVerticalOffset
            //设置dialog宽度
            if (mWidth == 0) {
                // A width of 0 means unset and falls back to 45% of the screen width, e.g. 1080 px
                // gives 486 px; a height of 0 falls back to WRAP_CONTENT.
                layoutParams.width = (0.45 * getScreenWidth(mContext)).toInt()
            } else {
                layoutParams.width = mWidth
            }
            //设置dialog高度
            if (mHeight == 0) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                layoutParams.height = mHeight
            }
            //设置dialog动画
            if (mAnimStyle != 0) {
                // An animation style of 0 leaves the window's existing animations unchanged.
                window.setWindowAnimations(mAnimStyle)
            }
            window.attributes = layoutParams
        }

        // 设置触摸dialog外围是否关闭
        isCancelable = mOutCancel
    }

    /**
     * runCatching catches any exception thrown while dismissing and drops it.
     */
    fun hideDialog() {
        runCatching {
            dismissAllowingStateLoss()
        }
    }

    override fun show(manager: FragmentManager, tag: String ?) {
        super.show(manager, tag)
        LogUtil.error("${this::class.java.simpleName} : 显示")
    }

    open fun show(activity: FragmentActivity) {
        // Uses the current time in milliseconds as the tag, so separate shows normally get
        // different tags.
        show(activity.supportFragmentManager, System.currentTimeMillis().toString())
    }

    fun showAllowingStateLos(activity: FragmentActivity) {
        // Adds the dialog with commitAllowingStateLoss, so it can be shown after the host has
        // saved its state; it does not go through show(), so nothing is logged.
        activity.supportFragmentManager.beginTransaction().add(this, "").commitAllowingStateLoss()
    }

    //</editor-fold>
    override fun onDestroy() {
        super.onDestroy()
        destroyListener?.onDestroyed()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        LogUtil.error("${this::class.java.simpleName} : 销毁")
    }

    /**
     * 设置尺寸
     */
    fun setSize(width: Int, height: Int): BaseDialog {
        // Only stored; the window changes on the next applyWindowLayout, which onStart runs. A
        // value of 0 for either side selects the default in applyWindowLayout.
        mWidth = width
        mHeight = height
        return this
    }

    /**
     * 设置透明度
     */
    fun setDimAmount(dimAmount: Float): BaseDialog {
        mDimAmount = dimAmount
        return this
    }

    /**
     * 设置边距
     */
    fun setMargin(margin: Float): BaseDialog {
        mMargin = margin
        return this
    }

    /**
     * 是否点击空白消失
     */
    fun setOutCancel(outCancel: Boolean): BaseDialog {
        mOutCancel = outCancel
        return this
    }

    /**
     * 显示在底部
     */
    fun setShowBottom(showBottom: Boolean): BaseDialog {
        mShowBottomEnable = showBottom
        return this
    }

    /**
     * 设置动画
     */
    fun setAnimStyle(@StyleRes mAnimStyle: Int): BaseDialog {
        this.mAnimStyle = mAnimStyle
        return this
    }

    /**
     * 垂直方向偏移量
     */
    fun setVerticalOffset(verticalOffset: Int): BaseDialog {
        mVerticalOffset = verticalOffset
        return this
    }

    fun setLevel(lev: Int): BaseDialog {
        level = lev
        return this
    }

    fun getLevel(): Int {
        return level
    }

    /**
     * False when no Dialog has been created yet.
     */
    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /** isShowing() for the callers that read it as a property. */
    @get:JvmName("isShowingNow")
    val isShowing: Boolean get() = isShowing()

    //<editor-fold defaultstate="collapsed" desc="销毁回调 守听者">
    fun setDestroyListener(destroyListener: DestroyListener) {
        this.destroyListener = destroyListener
    }

    fun interface DestroyListener {

        /**
         * dialog销毁
         */
        fun onDestroyed()
    }
    //</editor-fold>

    companion object {

        /**
         * 获取屏幕的宽
         */
        fun getScreenWidth(context: Context): Int {
            // Reads the display metrics of the given context's resources, so the value follows the
            // current orientation.
            val metrics = context.resources.displayMetrics
            return metrics.widthPixels
        }

        /**
         * 获取屏幕的高
         */
        fun getScreenHeight(context: Context): Int {
            val metrics = context.resources.displayMetrics
            return metrics.heightPixels
        }
    }
}
