/*
 * Plays a one-shot two-second animation over three images: imgTrans slides across the root's
 * width, imgRotate turns 180 degrees while fading, and imgFade fades out at the very end.
 * playNightAnim shows the view and posts the run 200 ms later on the main looper. startAnim blocks
 * a second start until the run ends or is canceled, or until stopAnim is called. On end or cancel,
 * the listener clears startAnim and hides the view with GONE.
 */
package com.torrelin.atom.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import kotlin.math.pow
import unnamed.ViewAiNightAnimBinding

class AINightAnimView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, def: Int = 0
) : RelativeLayout(mContext, attrs, def) {

    var mContext = mContext
    private var binding = ViewAiNightAnimBinding.inflate(LayoutInflater.from(mContext), this, true)
    private var animatorSet = AnimatorSet()
    var startAnim = false
    /**
     * Bound to the main looper, so the delayed run and its view changes happen on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val runRunnable = Runnable { runNightAnim(this) }

    private fun runNightAnim(aiNightAnimView: AINightAnimView) {
        val binding = aiNightAnimView.binding
        binding.imgTrans.visibility = VISIBLE
        binding.imgRotate.visibility = VISIBLE
        binding.imgFade.visibility = VISIBLE
        // A new set is built on every run, and stopAnim cancels whichever set this field holds at
        // that moment.
        animatorSet = AnimatorSet()
        // The end value is the root's width when the run starts; if that width is 0, the image
        // does not move.
        val objectAnimator = ObjectAnimator.ofFloat(
            binding.imgTrans, "translationX", 0f, binding.root.getWidth().toFloat()
        )

        objectAnimator.setInterpolator(EaseInOutCubicInterpolator())
        val animatorSet2 = ObjectAnimator.ofFloat(binding.imgRotate, "rotation", 0f, 180f)
        animatorSet2.setInterpolator(AccelerateDecelerateInterpolator())

        val scaleX = ObjectAnimator.ofFloat(binding.imgRotate, "alpha", 1.0f, 0.0f)
        scaleX.setInterpolator(LateRampInterpolator())

        val scaleY2 = ObjectAnimator.ofFloat(binding.imgFade, "alpha", 1.0f, 0.0f)
        scaleY2.setInterpolator(EndSquareInterpolator())

        animatorSet.playTogether(objectAnimator, animatorSet2, scaleX, scaleY2)
        animatorSet.setDuration(2000L)
        animatorSet.addListener(AnimEndListener(aiNightAnimView))
        animatorSet.start()
    }

    //停止动画，不显示
    fun stopAnim() {
        // Removing the pending runnable covers a stop that comes within the 200 ms delay, before
        // any set has started.
        handler.removeCallbacks(runRunnable)
        animatorSet.cancel()
        startAnim = false
        visibility = GONE
    }

    fun playNightAnim() {
        if (startAnim) return
        startAnim = true
        this.visibility = VISIBLE
        handler.postDelayed(runRunnable, 200)
    }

    class LateRampInterpolator : TimeInterpolator {
        override fun getInterpolation(input: Float): Float {
            // Opacity holds until halfway. Input 0.6 gives 0.6*0.6/0.7 ≈ 0.514, so alpha ≈ 0.49.
            // Above 0.7 the image is fully transparent, and exactly 0.7 matches neither test and
            // returns 0.
            if (input > 0.5 && input < 0.7) {
                return input * (input / 0.7f)
            }
            if (input > 0.7) {
                return 1f
            }
            return 0f
        }
    }

    class EndSquareInterpolator : TimeInterpolator {
        override fun getInterpolation(input: Float): Float {
            // Keeps imgFade opaque for the first 1.8 s, then drops sharply: input 0.95 gives
            // 0.9025, so alpha ≈ 0.10.
            if (input > 0.9 && input < 1f) {
                //0.9到1.0之间急剧变化
                return input * input
            }
            if (input >= 1f) {
                return 1f
            }
            return 0f
        }
    }

    class EaseInOutCubicInterpolator : TimeInterpolator {
        override fun getInterpolation(input: Float): Float {
            // Computes ((2t-1)^3+1)/2: t = 0.25 gives 0.4375 and t = 0.5 gives 0.5, so the slide
            // moves fast at both ends and slowly in the middle.
            val v = (2.0 * input - 1.0f).pow(3.0).toFloat() + 1.0f
            return v * 0.5f
        }
    }

    private class AnimEndListener(val view: AINightAnimView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view.startAnim = false
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
            view.startAnim = false
            view.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }
}
