package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.Collections
import java.util.WeakHashMap

/**
 * Fragment transactions, committed allowing state loss. Each is callable as
 * FragmentTransactions.add(manager, ...) or, inside with(FragmentTransactions), as manager.add(...).
 */
object FragmentTransactions {

    /** Fragments whose add is committed but not yet carried out. */
    private val pendingAdds = Collections.newSetFromMap(WeakHashMap<Fragment, Boolean>())

    fun add(fragmentManager: FragmentManager, containerViewId: Int, fragment: Fragment, enterAnimation: Int = 0) {
        // Does nothing if the fragment is already added, or its add is still pending, so repeated
        // calls don't add it twice.
        if (!fragment.isAdded && pendingAdds.add(fragment)) {
            // Only a positive animation id takes the animated path; zero or negative skips it.
            val transaction = fragmentManager.beginTransaction()
            if (enterAnimation > 0) transaction.setCustomAnimations(enterAnimation, 0)
            transaction.add(containerViewId, fragment).runOnCommit { pendingAdds.remove(fragment) }.commitAllowingStateLoss()
        }
    }

    fun detach(fragmentManager: FragmentManager, fragment: Fragment) {
        fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss()
    }

    fun remove(fragmentManager: FragmentManager, fragment: Fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    fun removeWithAnimation(fragmentManager: FragmentManager, fragment: Fragment, exitAnimation: Int) {
        // A positive exit animation id animates the removal; any other value removes without
        // animation.
        val transaction = fragmentManager.beginTransaction()
        if (exitAnimation > 0) transaction.setCustomAnimations(0, exitAnimation)
        transaction.remove(fragment).commitAllowingStateLoss()
    }

    fun replace(fragmentManager: FragmentManager, containerViewId: Int, fragment: Fragment, enterAnimation: Int = 0) {
        val transaction = fragmentManager.beginTransaction()
        if (enterAnimation > 0) transaction.setCustomAnimations(enterAnimation, 0)
        transaction.replace(containerViewId, fragment).commitAllowingStateLoss()
    }

    fun show(fragmentManager: FragmentManager, fragment: Fragment) {
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    /** Shows the fragment when it is already added, else adds it to the container. */
    fun show(fragmentManager: FragmentManager, containerViewId: Int, fragment: Fragment, enterAnimation: Int = 0) {
        if (!fragment.isAdded) return add(fragmentManager, containerViewId, fragment, enterAnimation)
        val transaction = fragmentManager.beginTransaction()
        if (enterAnimation > 0) transaction.setCustomAnimations(enterAnimation, 0)
        transaction.show(fragment).commitAllowingStateLoss()
    }

    fun hide(fragmentManager: FragmentManager, fragment: Fragment, exitAnimation: Int = 0) {
        val transaction = fragmentManager.beginTransaction()
        if (exitAnimation > 0) transaction.setCustomAnimations(0, exitAnimation)
        transaction.hide(fragment).commitAllowingStateLoss()
    }

    @JvmName("addTo")
    fun FragmentManager.add(containerViewId: Int, fragment: Fragment, enterAnimation: Int = 0) =
        add(this, containerViewId, fragment, enterAnimation)

    @JvmName("detachFrom")
    fun FragmentManager.detach(fragment: Fragment) = detach(this, fragment)

    @JvmName("removeFrom")
    fun FragmentManager.remove(fragment: Fragment) = remove(this, fragment)

    @JvmName("replaceIn")
    fun FragmentManager.replace(containerViewId: Int, fragment: Fragment, enterAnimation: Int = 0) =
        replace(this, containerViewId, fragment, enterAnimation)

    @JvmName("showIn")
    fun FragmentManager.show(fragment: Fragment) = show(this, fragment)

    @JvmName("showIn")
    fun FragmentManager.show(containerViewId: Int, fragment: Fragment) = show(this, containerViewId, fragment)

    /** Removes the fragment when it is added and the manager is not destroyed; otherwise nothing. */
    fun FragmentManager.removeFragmentSafely(fragment: Fragment) {
        if (!isDestroyed && fragment.isAdded) remove(this, fragment)
    }

    /** Replaces the container's content unless the manager is destroyed. */
    fun FragmentManager.replaceFragmentSafely(containerViewId: Int, fragment: Fragment) {
        if (!isDestroyed) replace(this, containerViewId, fragment)
    }
}
