package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentTransactions {
    public static final FragmentTransactions INSTANCE = new FragmentTransactions();

    /**
     * Bit 4 of defaultsMask marks enterAnimation as omitted; it then becomes 0, so the
     * non-animated branch runs.
     */
    public static void addDefault$default(FragmentTransactions fragmentTransactions, FragmentManager fragmentManager, int containerViewId, Fragment fragment, int enterAnimation, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            enterAnimation = 0;
        }
        fragmentTransactions.add(fragmentManager, containerViewId, fragment, enterAnimation);
    }

    public static void replaceDefault$default(FragmentTransactions fragmentTransactions, FragmentManager fragmentManager, int containerViewId, Fragment fragment, int enterAnimation, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            enterAnimation = 0;
        }
        fragmentTransactions.replace(fragmentManager, containerViewId, fragment, enterAnimation);
    }

    public final void add(FragmentManager fragmentManager, int containerViewId, Fragment fragment, int enterAnimation) {
        NullChecks.checkParameter(fragmentManager, "<this>");
        NullChecks.checkParameter(fragment, "fragment");
        // Does nothing if the fragment is already added, so repeated calls don't add it twice.
        if (!fragment.isAdded()) {
            // Only a positive animation id takes the animated path; zero or negative skips it.
            if (enterAnimation > 0) {
                fragmentManager.l().u(enterAnimation, 0).b(containerViewId, fragment).j();
            } else {
                fragmentManager.l().b(containerViewId, fragment).j();
            }
        }
    }

    public final void detach(FragmentManager fragmentManager, Fragment fragment) {
        NullChecks.checkParameter(fragmentManager, "<this>");
        NullChecks.checkParameter(fragment, "fragment");
        fragmentManager.l().p(fragment).j();
    }

    public final void remove(FragmentManager fragmentManager, Fragment fragment) {
        NullChecks.checkParameter(fragmentManager, "<this>");
        NullChecks.checkParameter(fragment, "fragment");
        fragmentManager.l().r(fragment).j();
    }

    public final void removeWithAnimation(FragmentManager fragmentManager, Fragment fragment, int exitAnimation) {
        NullChecks.checkParameter(fragmentManager, "<this>");
        NullChecks.checkParameter(fragment, "fragment");
        // A positive exit animation id animates the removal; any other value removes without
        // animation.
        if (exitAnimation > 0) {
            fragmentManager.l().u(0, exitAnimation).r(fragment).j();
        } else {
            fragmentManager.l().r(fragment).j();
        }
    }

    /**
     * Unlike add, there is no isAdded check here.
     */
    public final void replace(FragmentManager fragmentManager, int containerViewId, Fragment fragment, int enterAnimation) {
        NullChecks.checkParameter(fragmentManager, "<this>");
        NullChecks.checkParameter(fragment, "fragment");
        if (enterAnimation > 0) {
            fragmentManager.l().u(enterAnimation, 0).s(containerViewId, fragment).j();
        } else {
            fragmentManager.l().s(containerViewId, fragment).j();
        }
    }

    public final void show(FragmentManager fragmentManager, Fragment fragment) {
        NullChecks.checkParameter(fragmentManager, "<this>");
        NullChecks.checkParameter(fragment, "fragment");
        fragmentManager.l().y(fragment).j();
    }
}
