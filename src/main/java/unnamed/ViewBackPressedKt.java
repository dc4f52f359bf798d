/*
 * Stores an OnBackPressedOwner as the view's tag under the androidx activity key, replacing any
 * earlier value there. A null view or owner fails the Intrinsics checks before anything is stored.
 */
package unnamed;

import android.view.View;

import androidx.activity.R;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewBackPressedKt {

    public static final void setViewTreeOnBackPressedDispatcherOwner(View view, OnBackPressedOwner onBackPressedDispatcherOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onBackPressedDispatcherOwner, "onBackPressedDispatcherOwner");
        view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner);
    }
}
