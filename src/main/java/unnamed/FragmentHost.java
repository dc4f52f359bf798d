/*
 * Abstract host that reports whether it is available and finds child views by id, and creates
 * fragments by class name with arguments through Fragment.instantiate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentHost {
    public abstract boolean isAvailable();

    public abstract View getChildView(int id);

    public Fragment instantiateFragment(Context context, String className, Bundle arguments) {
        return Fragment.instantiate(context, className, arguments);
    }
}
