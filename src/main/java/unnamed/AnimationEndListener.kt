package unnamed

import android.view.animation.Animation

/** Animation listener for callers that only act when the animation ends. */
interface AnimationEndListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
