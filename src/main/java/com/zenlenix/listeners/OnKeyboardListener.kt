/*
 * Detects the soft keyboard opening and closing for one activity and reports each change to the
 * callback of the focused EditText. On every global layout pass, onGlobalLayout compares the
 * bottom of the window's visible frame with the previous pass. It adds each shrink to
 * keyboardOffset and posts delayed messages. The main-looper handler then delivers these messages
 * and drops duplicates. The constructor hooks into the view tree and the activity lifecycle, and
 * removes both hooks on ON_DESTROY.
 */
package com.zenlenix.listeners

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Description : 键盘监听
 */
class OnKeyboardListener(activity: FragmentActivity, editView: EditText, keyboardListener: KeyboardCallback) {

    /**
     * ViewTreeObserver 全局监听
     */
   private  val layoutListener: OnGlobalLayoutListener = OnGlobalLayoutListener { onGlobalLayout(activity, this) }

    /**
     * 底部位移偏差
     */
    private var previousBottom = -1

    /**
     * 布局偏移量
     */
    private var keyboardOffset = 0

    /**
     * EditText控件和键盘监听接口集合
     */
    private val editViewListeners : HashMap<EditText, KeyboardCallback> = HashMap()

    /**
     * Rect实例
     */
    private val visibleFrame: Rect = Rect()

    /**
     * Handler实例
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Message 1 means opened: arg1 is the accumulated offset and arg2 is the small-offset
        // flag. Message 2 means closed. Only the first focused EditText found gets the call, and
        // nothing is called if no registered field has focus.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    val offset = msg.arg1
                    val flag = msg.arg2
                    for (i in editViewListeners.keys.indices) {
                        if (editViewListeners.keys.toTypedArray()[i].isFocused) {
                            val listener = editViewListeners[editViewListeners.keys.toTypedArray()[i]]
                            listener?.onKeyboardOpened(offset, flag)
                            break
                        }
                    }
                    // 移除相同消息
                    removeMessages(1)
                }
                2 -> {
                    for (i in editViewListeners.keys.indices) {
                        if (editViewListeners.keys .toTypedArray()[i].isFocused) {
                            val listener = editViewListeners[editViewListeners.keys .toTypedArray()[i]]
                            listener?.onKeyboardClosed()
                            break
                        }
                    }
                    // 排除相同消息
                    removeMessages(2)
                }
                else -> {}
            }
        }
    }

    /**
     * 获取Activity所在的顶层布局的变动监听
     * @param activity FragmentActivity
     */
    private fun onGlobalLayout(activity: FragmentActivity, listener: OnKeyboardListener) {
        // 获取当前界面可视部分
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)

        // 屏幕的高度
        val screenHeight =
            activity.window.decorView.rootView.height

        // 获取view的可见区域
        val bottom: Int = visibleFrame.bottom

        // 偏移量
        val offset: Int = previousBottom - bottom

        // 若前后高度不等 则为软键盘变动
        if (previousBottom != -1 && previousBottom != bottom) {
            // A previousBottom of -1 means there was no earlier pass, so the first layout only
            // records bottom. A smaller bottom is taken as the keyboard opening, and a larger one
            // as closing.
            if (bottom < previousBottom) {
                // 软键盘弹出
                listener.handler.removeMessages(1)
                // Both pending kinds are cleared first, so a burst of resizes reports only the
                // newest state, once, after 50 ms.
                listener.handler.removeMessages(2)
                // offset is previousBottom minus bottom, which is positive here. It adds up across
                // consecutive shrinks until a close resets it, so a keyboard that appears in two
                // steps reports the total.
                listener.keyboardOffset += offset

                // 偏移量小于屏幕高度的15%时 arg2 为 1，否则为 0
                val msg = Message()
                // Example: a screen height of 2400 gives a threshold of 360. A shrink of 800, from
                // 2000 to 1200, sets arg2 to 0. A shrink of only 100 sets arg2 to 1.
                if (screenHeight * 0.15 > listener.keyboardOffset) {
                    msg.what = 1
                    msg.arg1 = listener.keyboardOffset
                    msg.arg2 = 1
                } else {
                    msg.what = 1
                    msg.arg1 = listener.keyboardOffset
                    msg.arg2 = 0
                }
                listener.handler.sendMessageDelayed(msg, 50)
            } else {    // 软键盘收起
                // Only a pending close is cancelled, so an open that is already queued still fires
                // first. This close waits 100 ms, and the offset restarts at zero for the next
                // opening.
                listener.handler.removeMessages(2)
                listener.handler.sendEmptyMessageDelayed(2, 100)
                keyboardOffset = 0
            }
        }
        // Updated on every pass, changed or not, so the next comparison is always against the
        // latest frame.
        previousBottom = bottom
    }

    /**
     * 键盘输入监听接口
     */
    interface KeyboardCallback {
        /**
         * 键盘弹出
         *
         * @param offset current keyboard offset.
         * @param keyboardHeight 1 when the offset is below 15% of the screen height, otherwise 0.
         */
        fun onKeyboardOpened(offset: Int, keyboardHeight: Int)

        /**
         * 键盘关闭
         */
        fun onKeyboardClosed()
    }

    companion object {}

    init {
        // 添加控件的ViewTreeObserver监听
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        //移除监听
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override  fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The observer removes itself, detaches the layout listener and empties the map.
                // Any message still queued after that finds no EditText and does nothing.
                if (event === Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    editViewListeners.clear()
                }
            }
        })
        // 绑定控件和键盘监听
        if (!editViewListeners.containsKey(editView)) {
            // Each instance binds only the one EditText and callback passed to the constructor.
            editViewListeners[editView] = keyboardListener
        }
    }
}
