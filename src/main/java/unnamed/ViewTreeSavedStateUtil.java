/*
 * Stores a saved-state owner on a view as a tag under the androidx saved-state registry-owner id.
 * A null view fails the parameter check.
 */
package unnamed;

import android.view.View;

import androidx.savedstate.R;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTreeSavedStateUtil {
    public static final void setSavedStateRegistryOwner(View view, SavedStateOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
    }
}
