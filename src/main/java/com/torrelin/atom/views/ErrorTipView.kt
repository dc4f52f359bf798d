/*
 * Keeps a stack of at most three drone notice views, newest first, with viewList in the same order
 * as the child views. addNotice and removeNotice insert views or animate them out, and relayout
 * then gives the first view the count and each later view its position as a level. In
 * refreshNotices, views whose showTime has run out are removed; while queued beans remain, the
 * first view is kept instead and rebound to the queue head. Animations are skipped when the
 * feature flag disables them.
 */
package com.torrelin.atom.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.torrelin.atom.views.dronetip.widgets.DroneNoticeView
import unnamed.DroneNoticeBean
import unnamed.FeatureFlags
import unnamed.MapAnimator

class ErrorTipView @JvmOverloads constructor(
    var mContext: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    companion object{
        private val MAX_VIEW_COUNT = 3
    }

    val viewList = ArrayList<DroneNoticeView>()

    @Synchronized
    fun addNotice(noticeBean: DroneNoticeBean,count: Int) {
        // childCount still includes views that are animating out, so a slot stays taken until the
        // posted removeView runs; a bean equal to one already shown is ignored.
        if (childCount < MAX_VIEW_COUNT && !containsNotice(noticeBean)){
            val view = createNoticeView(noticeBean)
            addView(view, 0)
            viewList.add(0, view)
            if (!FeatureFlags.isAnimationDisabled()) {
                MapAnimator.animateIn(view)
            }
            relayout(count)
        }
    }

    @Synchronized
    fun updateNotice(noticeBean: DroneNoticeBean, count: Int) {
        var index = -1
        for ((i, value) in viewList.withIndex()) {
            if (value.noticeBean == noticeBean) {
                index = i
                break
            }
        }
        if (index >= 0){
            // The match is by equality, so the stored bean is replaced with the new instance
            // before the view refreshes its content; relayout runs even when nothing matched.
            viewList[index].noticeBean = noticeBean
            viewList[index].updateContent()
        }
        relayout(count)
    }

    // 根据队列重排列
    fun refreshNotices(msgQueue: MutableList<DroneNoticeBean>, count: Int) {
        // True when the queue is empty, meaning no new data will take the place of expired
        // notices.
        val equalBean = msgQueue.isEmpty()
        val iterator = viewList.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val view = iterator.next()
            if (view.noticeBean.showTime <= 0){ // 时间
                // 从右向左处理数字
                if (viewList.size > 1){ // 两条及以上时，无论中间和最左都要删除
                    if (index == 0){ // 最先播放最左消失动画
                        if (!equalBean){ // 切换新数据，改字等待下次消失动画
                            view.showNumber(count,true)
                        }else{ // 数据消失，直接执行最左消失动画
                            iterator.remove()
                            removeNotice(view, count)
                        }
                    }else{// 其他直接执行删除动画即可，后续新的保留
                        iterator.remove()
                        removeNotice(view, count)
                    }
                }else if (viewList.size == 1){ // 最后一条显示了数字，在倒计时至0时，释放最后一个数字
                    if (!equalBean){ // 刷新队首数据
                        val first = msgQueue.first()
                        if (view.noticeBean != first){ // 校验是否相同内容
                            view.noticeBean = first
                            view.updateContent()
                        }
                        view.showNumber(count, true) // 刷新到新文字
                    }else{
                        iterator.remove()
                        removeNotice(view, count)
                    }
                }
            }else{
                if (index == 0){
                    view.showNumber(count,true) // 刷新
                }else{
                    view.showLevel(index,true) // 刷新
                }
            }
            // index counts every view visited, removed ones included, so the levels passed to
            // showLevel follow the original positions until relayout renumbers them.
            index++
        }
    }

    fun containsNotice(noticeBean: DroneNoticeBean): Boolean {
        var view:DroneNoticeView? = null
        for (element in viewList) {
            if (element.noticeBean == noticeBean){
                view = element
                break
            }
        }
        return view != null
    }

    fun hasNotice(bean: DroneNoticeBean): Boolean {
        var isContainer = false
        for (view in viewList) {
            if (bean == view.noticeBean){
                isContainer = true
                break
            }
        }
        return isContainer
    }

    fun createNoticeView(noticeBean: DroneNoticeBean):DroneNoticeView{
        val droneNoticeView = DroneNoticeView(mContext, noticeBean)
        droneNoticeView.tag = noticeBean.errorCode
        return droneNoticeView
    }

    fun relayout(count: Int) {
        val iterator = viewList.listIterator()
        while (iterator.hasNext()){
            val next = iterator.next()
            val index = iterator.previousIndex()
            if (index == 0){
                next.showNumber(count, false)
            }else{
                next.showLevel(index, false)
            }
        }
    }

    /**
     * Only detaches the view; callers must already have taken it out of viewList, because relayout
     * numbers what is left there.
     */
    fun removeNotice(view: DroneNoticeView, count: Int) {
        if (FeatureFlags.isAnimationDisabled()) {
            removeView(view)
            relayout(count)
            return
        }
        MapAnimator.animateOut(view,object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Posted so the view is removed after the animation callback returns, after which
                // the remaining views are renumbered.
                post {
                    removeView(view)
                    relayout(count)
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    fun clearAll() {
        // Empties both the list and the children at once, with no animation and no relayout.
        viewList.clear()
        removeAllViews()
    }

    fun clearAllAnimated() {
        val iterator = viewList.iterator()
        while (iterator.hasNext()){
            val next = iterator.next()
            next.clearAnimation()
        }
        clearAll()
    }
}
