/*
 * Builds and starts the view animations of the flight and gallery pages. Fades, slides, scales and
 * the swap all last DURATION, while spins run at their own speed until their animation is cleared.
 * Slides and scales use view Animations, which move only the drawing, not the layout; animateIn
 * and animateOut use the view's property animator and change its alpha. The swap animates the
 * layout params themselves.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

/** View animations of the flight and gallery pages: fades, slides, scales, spins and the map/video swap. */
object MapAnimator {
    /**
     * Milliseconds, shared by every animation here except spin.
     */
    private const val DURATION = 300L

    /**
     * Each call builds a new animation, so a listener set on one, as animateHide does, does not
     * carry over to the next caller.
     */
    @JvmStatic fun getEnterAnimation(): Animation = AlphaAnimation(0f, 1f).apply { duration = DURATION }
    @JvmStatic fun getExitAnimation(): Animation = AlphaAnimation(1f, 0f).apply { duration = DURATION }
    @JvmStatic fun enterAnimation(): Animation = getEnterAnimation()
    @JvmStatic fun exitAnimation(): Animation = getExitAnimation()

    /**
     * Alpha is set to 0 and the view made visible first, so the fade starts from transparent even
     * if the view was hidden.
     */
    @JvmStatic fun animateIn(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        // The property animator is shared by later calls on the same view, so a listener left by
        // animateOut is cleared here and does not fire at the end of the fade-in.
        view.animate().alpha(1f).setDuration(DURATION).setListener(null).start()
    }

    /**
     * Only alpha changes; the view stays VISIBLE at alpha 0 unless the listener hides it.
     */
    @JvmStatic fun animateOut(view: View, listener: Animator.AnimatorListener?) {
        view.animate().alpha(0f).setDuration(DURATION).setListener(listener).start()
    }

    /**
     * fromY and toY are fractions of the view's own height: -1 is one height above its place, 1
     * one height below, 0 its place.
     */
    private fun slide(view: View, fromY: Float, toY: Float, show: Boolean) {
        // Stops any slide still running, so the new one starts from its own start position.
        view.clearAnimation()
        // Set visible even when hiding, so the view is seen sliding out.
        view.visibility = View.VISIBLE
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = DURATION }
        // Only a hiding slide ends in GONE; without fillAfter the view would otherwise jump back
        // once the slide ends.
        if (!show) anim.setAnimationListener(endListener { view.visibility = View.GONE })
        view.startAnimation(anim)
    }

    @JvmStatic fun showFromTop(view: View) = slide(view, -1f, 0f, true)
    @JvmStatic fun showFromBottom(view: View) = slide(view, 1f, 0f, true)
    @JvmStatic fun hideToTop(view: View) = slide(view, 0f, -1f, false)
    @JvmStatic fun hideToBottom(view: View) = slide(view, 0f, 1f, false)
    @JvmStatic fun animationShow(view: View) = showFromBottom(view)
    @JvmStatic fun animationHide(view: View) = hideToBottom(view)

    /**
     * These extensions compile to the same Java signature as the static helpers above, hence the
     * renamed Java names; Kotlin callers need MapAnimator in scope to use them.
     */
    @JvmName("showFromTopExt") fun View.showFromTop() = showFromTop(this)
    @JvmName("showFromBottomExt") fun View.showFromBottom() = showFromBottom(this)
    @JvmName("hideToTopExt") fun View.hideToTop() = hideToTop(this)
    @JvmName("hideToBottomExt") fun View.hideToBottom() = hideToBottom(this)

    /** Turns the view round and round, one turn per duration, until its animation is cleared. */
    @JvmStatic fun spin(view: View, duration: Long = 1000L) {
        // Pivot at half the width and height, so the view turns about its centre.
        val anim = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            this.duration = duration
            repeatCount = Animation.INFINITE
            // Linear timing keeps a steady speed, without slowing at the end of each turn.
            interpolator = LinearInterpolator()
        }
        view.startAnimation(anim)
    }
    /**
     * The Int duration is widened to milliseconds for spin.
     */
    @JvmStatic fun startAnimation(view: View, duration: Int) = spin(view, duration.toLong())
    @JvmStatic fun startRotateAnimation(view: View) = spin(view)
    @JvmStatic fun startRotation(view: View) = spin(view)

    /**
     * Wraps a lambda as an AnimationListener that reacts only to the end.
     */
    private fun endListener(onEnd: (Animation?) -> Unit) = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) = onEnd(animation)
    }

    private fun scale(view: View, from: Float, to: Float, listener: Animation.AnimationListener?) {
        // Scales about the view's centre; scale(view, 1f, 0f, …) shrinks it to a point.
        val anim = ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = DURATION
            // fillAfter is false, so the view is drawn at full size again after the scale ends;
            // hiding it is left to the listener.
            fillAfter = false
            setAnimationListener(listener)
        }
        view.startAnimation(anim)
    }

    @JvmStatic fun startShrinkAnimation(view: View, listener: Animation.AnimationListener?) = scale(view, 1f, 0f, listener)
    @JvmStatic fun startExpandAnimation(view: View, listener: Animation.AnimationListener?) = scale(view, 0f, 1f, listener)
    /**
     * Same as startShrinkAnimation.
     */
    @JvmStatic fun animateShrink(view: View, listener: Animation.AnimationListener?) = scale(view, 1f, 0f, listener)

    @JvmStatic fun animateHide(view: View, listener: Animation.AnimationListener?) {
        val anim = getExitAnimation()
        anim.setAnimationListener(listener)
        view.startAnimation(anim)
    }

    /**
     * Grows the view from the small window's size and margins to the full map size, then tells the
     * listener (with a null animation). The caller has already given the view the full size; the
     * other view takes the small window when the listener runs.
     */
    @JvmStatic fun animateToLayout(
        view: View, fullWidth: Int, fullHeight: Int, smallWidth: Int, smallHeight: Int,
        smallMarginStart: Int, smallMarginBottom: Int, listener: Animation.AnimationListener?
    ) {
        // The same params object is changed in place each frame and set back, which makes the view
        // lay out again.
        val params = view.layoutParams
        // When the params have no margins, only width and height are animated.
        val margins = params as? ViewGroup.MarginLayoutParams
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION
            addUpdateListener {
                val f = it.animatedValue as Float
                // Example: small width 320 and full width 1080 at f = 0.5 give 320 + 760 * 0.5 =
                // 700.
                params.width = (smallWidth + (fullWidth - smallWidth) * f).toInt()
                params.height = (smallHeight + (fullHeight - smallHeight) * f).toInt()
                // Margins fall from the small window's values to 0 at f = 1.
                margins?.leftMargin = (smallMarginStart * (1 - f)).toInt()
                margins?.bottomMargin = (smallMarginBottom * (1 - f)).toInt()
                view.layoutParams = params
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The end is reported through the Animation listener type, so no Animation
                    // object exists to pass.
                    listener?.onAnimationEnd(null)
                }
            })
            start()
        }
    }
}
