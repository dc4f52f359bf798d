/*
 * Shows a toast-like view as its own window through WindowManager. Its builder-style setters edit
 * one WindowManager.LayoutParams and, while the window is shown, queue a relayout on a shared
 * main-thread handler. A content view must be set before show, which adds the window and, if a
 * duration is set, posts this object as a Runnable whose run dismisses it. Every instance joins a
 * static list when built and leaves it in destroy; isShowingTag and dismissAll work over that
 * list. The Activity constructor copies the activity window's fullscreen, cutout and system UI
 * settings onto the toast.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrovia.common.views.toast.WindowLayout
import razerdp.basepopup.BasePopupWindow

@Suppress("UNCHECKED_CAST")
class ToastWindow(context: Context) : Runnable {

    /**
     * destroy sets all of these to null, so an instance must not be used after destroy.
     */
    private var container: ViewGroup?
    private var context: Context?
    private var activityObserver: ActivityLifecycleWatcher? = null
    private var windowManager: WindowManager?
    private var layoutParams: WindowManager.LayoutParams?


    private var delayMillis: Int = 0
    /**
     * Set only after addView succeeds and cleared in dismiss's finally block. It gates refresh,
     * updateLayout and dismiss.
     */
    private var showing: Boolean = false
    private var handler: CountdownHandler? = null
    /**
     * Kept as one Runnable instance so refresh can drop a pending relayout before posting a new
     * one. Several setter calls in a row therefore produce a single update.
     */
    private val updateLayoutTask = Runnable { updateLayout() }


    init {
        this.context = context
        container = WindowLayout(context)
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The window is not focusable and not touch-modal, so it takes no input focus and touches
        // outside it go to the windows behind.
        layoutParams = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSLUCENT
            windowAnimations = android.R.style.Animation_Toast
            packageName = context.packageName
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        }
        // Every instance is added here and removed again in destroy.
        sToastQueue.add(this)
        handler = CountdownHandler()
    }

    /**
     * The primary init runs first; this constructor then mirrors the activity's window onto the
     * toast.
     */
    constructor(activity: Activity) : this(activity as Context) {
        val window = activity.window
        val decorView = window.decorView
        val attrs = window.attributes
        // Fullscreen is copied if either the window flag or the decor view's legacy UI flag has it
        // set.
        if ((attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 || (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setCutoutMode(attrs.layoutInDisplayCutoutMode)
        }
        if (attrs.systemUiVisibility != 0) {
            setSystemUiFlags(attrs.systemUiVisibility)
        }
        if (decorView.systemUiVisibility != 0) {
            container!!.systemUiVisibility = decorView.systemUiVisibility
        }
        // Registered here and unregistered in destroy.
        activityObserver = ActivityLifecycleWatcher(this, activity)
        activityObserver!!.register()
    }

    fun setImage(id: Int, resId: Int) = apply { (findView(id) as ImageView).setImageResource(resId) }

    fun setCutoutMode(mode: Int) = apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowParamsCompat.setLayoutInDisplayCutoutMode(layoutParams!!, mode)
            refresh()
        }
    }

    fun setSystemUiFlags(flags: Int) = apply {
        layoutParams!!.systemUiVisibility = flags
        refresh()
    }

    /**
     * Also stores the text as a String, which isShowingTag compares against. A null text becomes
     * the string "null".
     */
    fun setText3(id: Int, text: CharSequence?) =
        apply {
            (findView(id) as TextView).text = text
            this.text = text.toString()
        }

    fun setTextColor3(id: Int, color: Int) =
        apply { (findView(id) as TextView).setTextColor(color) }

    fun setTextGravity(id: Int, gravity: Int) =
        apply { (findView(id) as TextView).gravity = gravity }

    fun setX(x: Int) = apply {
        layoutParams!!.x = x
        refresh()
        post(Runnable { })
    }

    fun setY(y: Int) = apply {
        layoutParams!!.y = y
        refresh()
        post(Runnable { })
    }

    fun getText3() = text

    private var text: String? = null


    fun show() {
        // Throws if no content view has been set. A window that is already showing is only relaid
        // out, not added again.
        if (container!!.childCount == 0 || layoutParams == null) {
            throw IllegalArgumentException("WindowParams and view cannot be empty")
        }
        if (isShowing()) {
            updateLayout()
            return
        }
        // For a finishing or destroyed activity, show returns without adding the window.
        if (context is Activity) {
            if ((context as Activity).isFinishing || (context as Activity).isDestroyed) return
        }
        try {
            // Detaches the container from an earlier window first, because addView fails for a
            // view that already has a parent.
            if (container!!.parent != null)
                windowManager!!.removeViewImmediate(container)
            windowManager!!.addView(container, layoutParams)
            showing = true
            // A zero duration keeps the window up until dismiss is called. Otherwise run fires
            // later; for example, 2000 dismisses the window two seconds after show.
            if (delayMillis != 0) {
                removeCallbacks(this)
                postDelayed(this, delayMillis.toLong())
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    private fun updateLayout() {
        if (isShowing()) {
            try {
                windowManager!!.updateViewLayout(container, layoutParams)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    fun addFlags(flags: Int) = apply {
        layoutParams!!.flags = layoutParams!!.flags or flags
        refresh()
    }

    fun dismiss() {
        // Removes the window along with any pending auto-dismiss. showing is reset in finally even
        // if removal throws.
        if (isShowing())
            try {
                windowManager!!.removeViewImmediate(container)
                removeCallbacks(this)
                handler?.removeCallbacksAndMessages(null)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: BasePopupWindow.CalledFromWrongThreadException) {
                e.printStackTrace()
            } finally {
                showing = false
            }
    }

    fun findView(id: Int): View? = container!!.findViewById(id)


    fun isShowing(): Boolean = showing


    fun post(r: Runnable?): Boolean = postDelayed(r, 0)


    /**
     * Every post goes to the shared main handler with this instance as its token.
     */
    fun postAt(r: Runnable?, uptimeMillis: Long): Boolean =
        sMainHandler.postAtTime(r!!, this, uptimeMillis)


    /**
     * Negative delays are clamped to zero, so postDelayed(r, -5) behaves like post(r).
     */
    fun postDelayed(r: Runnable?, delayMillis: Long) =
        postAt(r, SystemClock.uptimeMillis() + if (delayMillis < 0) 0 else delayMillis)

    /**
     * The auto-dismiss callback scheduled by show and setDuration.
     */
    override fun run() = dismiss()


    private fun refresh() {
        // While hidden nothing is queued; the params are applied at the next show.
        if (!isShowing()) return
        removeCallbacks(updateLayoutTask)
        post(updateLayoutTask)
    }

    /**
     * Releases all references and leaves the static list, after which this instance cannot be
     * shown again.
     */
    fun destroy() {
        if (isShowing()) dismiss()
        activityObserver?.unregister()
        context = null
        container = null
        windowManager = null
        layoutParams = null
        activityObserver = null
        sToastQueue.remove(this)
    }

    private fun removeCallbacks(r: Runnable?) {
        sMainHandler.removeCallbacks(r!!)
    }

    fun setAnimations(animations: Int) = apply {
        layoutParams!!.windowAnimations = animations
        refresh()
    }

    fun setLayout(layout: Int): ToastWindow {
        val contentView =
            LayoutInflater.from(context).inflate(layout, container, false)
        return setContentView(contentView)
    }

    fun setContentView(contentView: View) = apply {
        if (container!!.childCount > 0) {
            container!!.removeAllViews()
        }
        container!!.addView(contentView)

        // Clears the child's margins, so the content fills the window's edges.
        val layoutParams = contentView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.run {
                topMargin = 0
                bottomMargin = 0
                leftMargin = 0
                rightMargin = 0
            }
        }
        // Window gravity comes from the child's layout gravity only when none is set yet, with
        // CENTER as the fallback. For example, a FrameLayout child with Gravity.BOTTOM gives a
        // bottom-placed window.
        if (this.layoutParams!!.gravity == 0) {
            if (layoutParams is FrameLayout.LayoutParams) {
                val gravity = layoutParams.gravity
                if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY)
                    this.layoutParams!!.gravity = gravity
            } else if (layoutParams is LinearLayout.LayoutParams) {
                val gravity = layoutParams.gravity
                if (gravity != -1)
                    this.layoutParams!!.gravity = gravity
            }
            if (this.layoutParams!!.gravity == 0)
                this.layoutParams!!.gravity = Gravity.CENTER
        }
        // A wrap-content window takes the content's size, otherwise the content takes the window's
        layoutParams?.run {
            // For example, a window width of 300 with height WRAP_CONTENT makes the child 300 wide
            // and wrap-content high.
            if (this@ToastWindow.layoutParams!!.width != WindowManager.LayoutParams.WRAP_CONTENT
                || this@ToastWindow.layoutParams!!.height != WindowManager.LayoutParams.WRAP_CONTENT
            ) {
                width = this@ToastWindow.layoutParams!!.width
                height = this@ToastWindow.layoutParams!!.height
            } else {
                this@ToastWindow.layoutParams!!.width = width
                this@ToastWindow.layoutParams!!.height = height
                // Returns early after its own refresh, so the trailing refresh does not run twice.
                refresh()
                return@apply
            }
        }
        refresh()
    }

    /**
     * Saves the duration for the next show. On a visible window, a non-zero value restarts the
     * countdown from now, while zero leaves any existing timer running.
     */
    fun setDuration(duration: Int) = apply {
        delayMillis = duration
        if (isShowing() && duration != 0) {
            removeCallbacks(this)
            postDelayed(this, delayMillis.toLong())
        }
    }

    fun setGravity2(gravity: Int) = apply {
        layoutParams!!.gravity = gravity
        refresh()
        post(Runnable { })
    }

    /**
     * A message with arg1 above zero reposts one a second later with arg1 reduced by 1000. Once
     * arg1 reaches zero or below, it clears its queue; for example, 3000 steps through 2000, 1000
     * and 0, then stops.
     */
    inner class CountdownHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            var millis = msg.arg1
            if (millis > 0) {
                val message = Message.obtain()
                millis -= 1000
                message.arg1 = millis
                handler?.sendMessageDelayed(message, 1000)
            } else {
                handler?.removeCallbacksAndMessages(null)
            }
        }
    }

    interface Listener

    companion object {

        private val sMainHandler: Handler = Handler(Looper.getMainLooper())
        private val sToastQueue: MutableList<ToastWindow> = ArrayList()

        fun getMainHandler(): Handler = sMainHandler

        /**
         * Synchronized on the companion. Reports whether the first registered window whose text
         * equals tag is showing, or false when none matches.
         */
        @Synchronized
        fun isShowingTag(tag: String): Boolean {
            val iterator = sToastQueue.iterator()
            var toast: ToastWindow? = null
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (tag == next.getText3()) {
                    toast = next
                    break
                }
            }
            if (toast == null) return false
            return toast.isShowing()
        }

        /**
         * Removes each entry through the iterator before calling destroy. destroy's own removal
         * then finds nothing, and the iteration stays valid.
         */
        @Synchronized
        fun dismissAll() {
            val iterator = sToastQueue.iterator()
            (iterator as MutableIterator<ToastWindow>).run {
                while (hasNext()) {
                    val next = next()
                    remove()
                    next.destroy()
                }
            }
        }

        fun create(activity: Activity): ToastWindow {
            return ToastWindow(activity)
        }
    }
}
