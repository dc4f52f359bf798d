/*
 * Attaches a touch listener to a gallery item view that turns each touch sequence into a tap, a
 * single drag in one of four directions, or a long press, and reports it through optional
 * callbacks. The touch start point, start time and gestureEnum live in this singleton, so every
 * item view shares them and each ACTION_DOWN overwrites them. On down, a message carrying the
 * position and item is posted to the caller's Handler for one second later. Up, cancel, a detected
 * drag or long press, and any other action remove that message, so it arrives only if the touch is
 * held without any of those. The listener returns true for every event.
 */
package com.drasano.gallery.utils

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.bean.RemoteFileItem
import kotlin.math.abs
import unnamed.FeatureSwitch
import unnamed.GestureState
import unnamed.TouchDirection

object ItemGesturesListener {

  /**
   * 触摸一秒发送长按消息
   */
  const val TOUCH_LONG_SECOND = 1000L
  /**
   * Used as the Message.what code of the delayed long-press message, not as a duration.
   */
  const val TOUCH_LONG_TIME = 127

  private var downX = 0f
  private var downY = 0f
  private var upX = 0f
  private var upY = 0f

  private var startTime: Long = 0
  /**
   * IDEL between gestures; once a move sets SCROLL or LONG, later moves are ignored and no tap
   * fires on up until the next down resets it.
   */
  var gestureEnum = GestureState.IDEL

  /**
   * isSelectMode is captured when the listener is set, so a mode change needs the listener to be
   * set again; position and fileItem are only passed on in the handler message.
   */
  fun setItemTouchListener(itemView: View, fileItem: LocalFileItem, position: Int, isSelectMode: Boolean, handler: Handler,
                           onDragAction: ((TouchDirection) -> Unit)? = null,
                           onUpClick: (() -> Unit)? = null,
                           onLongClick: (() -> Unit)? = null) {

    itemView.setOnTouchListener { view, event ->
      when (event?.action) {
        MotionEvent.ACTION_DOWN -> {
          downX = event.x //获取x坐标
          downY = event.y //获取y坐标
          startTime = System.currentTimeMillis()
          // Resetting the state and removing any earlier message here keeps only the newest
          // long-press message queued on the handler.
          updateGestureEnum(GestureState.IDEL, 1)
          handler.removeMessages(TOUCH_LONG_TIME)
          val msg = handler.obtainMessage()
          msg.what = TOUCH_LONG_TIME
          msg.arg1 = position
          msg.obj = fileItem
          handler.sendMessageDelayed(msg, TOUCH_LONG_SECOND)
        }
        MotionEvent.ACTION_UP -> {
          upX = event?.x ?: 0f
          upY = event?.y ?: 0f
          val tempActionX: Float = abs(upX - downX)
          val tempActionY: Float = abs(upY - downY)
          // A tap needs the state still IDEL, under 500 ms, and under 10 px on each axis; for
          // example, down at (100,100) and up at (105,108) after 300 ms counts.
          if (gestureEnum == GestureState.IDEL && System.currentTimeMillis() - startTime < 500
              && tempActionX < 10 && tempActionY < 10) {
            if (isSelectMode || FeatureSwitch.isEnabled("GALLERY_ITEMGESTURES_UPCLICK", 1000L)) {
              updateGestureEnum(GestureState.SINGLE_DOWN, 2)
              onUpClick?.invoke()
            }
          }
          handler.removeMessages(TOUCH_LONG_TIME)
          // Whatever ran, the state returns to IDEL, so SINGLE_DOWN lasts only while onUpClick
          // runs.
          updateGestureEnum(GestureState.IDEL, 3)
        }
        MotionEvent.ACTION_CANCEL -> {
          handler.removeMessages(TOUCH_LONG_TIME)
          updateGestureEnum(GestureState.IDEL, 4)
        }
        MotionEvent.ACTION_MOVE -> {
          val moveX: Float =event.x
          val moveY: Float =event.y
          val x: Float =moveX - downX
          val y: Float =moveY - downY
          if(gestureEnum!==GestureState.IDEL){
            return@setOnTouchListener true
          }
          // Past 30 px on either axis the move is a drag; the larger axis picks the direction,
          // with ties going vertical. Example: dx = -40, dy = 20 gives LEFT.
          if(x>30||y>30||x<-30||y<-30){
            handler.removeMessages(TOUCH_LONG_TIME)
            updateGestureEnum(GestureState.SCROLL, 5)
            if (Math.abs(x) > Math.abs(y)) {
              //左右滑动
              if (x > 0) {
                onDragAction?.invoke(updateDragGestureEnum(TouchDirection.RIGHT, 1))
              } else {
                onDragAction?.invoke(updateDragGestureEnum(TouchDirection.LEFT, 2))
              }
            } else {
              //上下滑动
              if (y > 0) {
                onDragAction?.invoke(updateDragGestureEnum(TouchDirection.DOWN, 3))
              } else {
                onDragAction?.invoke(updateDragGestureEnum(TouchDirection.UP, 4))
              }
            }
            return@setOnTouchListener true
          }else{
            // Still within 30 px, a long press is reported only when a move event arrives after
            // 500 ms, so a finger that sends no moves gets only the handler message at one second.
            val moveTime: Long = System.currentTimeMillis()
            if (moveTime - startTime >= 500) {
              handler.removeMessages(TOUCH_LONG_TIME)
              updateGestureEnum(GestureState.LONG, 6)
              onLongClick?.invoke()
              return@setOnTouchListener true
            }
            return@setOnTouchListener true
          }
        }
        else -> {
          // Other actions cancel the pending message but leave the state unchanged.
          handler.removeMessages(TOUCH_LONG_TIME)
        }
      }
      return@setOnTouchListener true
    }
  }

  /**
   * Same logic as the LocalFileItem overload, except that message.obj holds a RemoteFileItem; a
   * change to one overload must be made in the other as well.
   */
  fun setItemTouchListener(itemView: View, fileItem: RemoteFileItem, position: Int, isSelectMode: Boolean, handler: Handler,
                           onDragAction: ((TouchDirection) -> Unit)? = null,
                           onUpClick: (() -> Unit)? = null,
                           onLongClick: (() -> Unit)? = null) {

    itemView.setOnTouchListener { view, event ->
      when (event?.action) {
        MotionEvent.ACTION_DOWN -> {
          downX = event.x //获取x坐标
          downY = event.y //获取y坐标
          startTime = System.currentTimeMillis()
          updateGestureEnum(GestureState.IDEL, 1)
          handler.removeMessages(TOUCH_LONG_TIME)
          val msg = handler.obtainMessage()
          msg.what = TOUCH_LONG_TIME
          msg.arg1 = position
          msg.obj = fileItem
          handler.sendMessageDelayed(msg, TOUCH_LONG_SECOND)
        }
        MotionEvent.ACTION_UP -> {
          upX = event?.x ?: 0f
          upY = event?.y ?: 0f
          val tempActionX: Float = abs(upX - downX)
          val tempActionY: Float = abs(upY - downY)
          if (gestureEnum == GestureState.IDEL && System.currentTimeMillis() - startTime < 500
              && tempActionX < 10 && tempActionY < 10) {
            if (isSelectMode || FeatureSwitch.isEnabled("GALLERY_ITEMGESTURES_UPCLICK", 1000L)) {
              updateGestureEnum(GestureState.SINGLE_DOWN, 2)
              onUpClick?.invoke()
            }
          }
          handler.removeMessages(TOUCH_LONG_TIME)
          updateGestureEnum(GestureState.IDEL, 3)
        }
        MotionEvent.ACTION_CANCEL -> {
          handler.removeMessages(TOUCH_LONG_TIME)
          updateGestureEnum(GestureState.IDEL, 4)
        }
        MotionEvent.ACTION_MOVE -> {
          val moveX: Float =event.x
          val moveY: Float =event.y
          val x: Float =moveX - downX
          val y: Float =moveY - downY
          if(gestureEnum!==GestureState.IDEL){
            return@setOnTouchListener true
          }
          if(x>30||y>30||x<-30||y<-30){
            handler.removeMessages(TOUCH_LONG_TIME)
            updateGestureEnum(GestureState.SCROLL, 5)
            if (Math.abs(x) > Math.abs(y)) {
              //左右滑动
              if (x > 0) {
                onDragAction?.invoke(updateDragGestureEnum(TouchDirection.RIGHT, 1))
              } else {
                onDragAction?.invoke(updateDragGestureEnum(TouchDirection.LEFT, 2))
              }
            } else {
              //上下滑动
              if (y > 0) {
                onDragAction?.invoke(updateDragGestureEnum(TouchDirection.DOWN, 3))
              } else {
                onDragAction?.invoke(updateDragGestureEnum(TouchDirection.UP, 4))
              }
            }
            return@setOnTouchListener true
          }else{
            val moveTime: Long = System.currentTimeMillis()
            if (moveTime - startTime >= 500) {
              handler.removeMessages(TOUCH_LONG_TIME)
              updateGestureEnum(GestureState.LONG, 6)
              onLongClick?.invoke()
              return@setOnTouchListener true
            }
            return@setOnTouchListener true
          }
        }
        else -> {
          handler.removeMessages(TOUCH_LONG_TIME)
        }
      }
      return@setOnTouchListener true
    }
  }

  /**
   * Returns the direction it is given, so onDragAction receives exactly the direction chosen by
   * the caller.
   */
  private fun updateDragGestureEnum(gesture: TouchDirection, flag: Int): TouchDirection {
    return gesture
  }

  /**
   * Public, so outside code can also set the shared state that the MOVE and UP branches read.
   */
  fun updateGestureEnum(gesture: GestureState, flag: Int) {
    gestureEnum = gesture
  }

}
