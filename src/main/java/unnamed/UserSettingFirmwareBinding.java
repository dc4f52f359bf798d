package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.torrelin.atom.R;

/** View binding of the fragment_user_setting_firmware layout, which holds no looked-up views. */
public final class UserSettingFirmwareBinding implements ViewBinding {
    public final FrameLayout rootView;

    public UserSettingFirmwareBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static UserSettingFirmwareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_user_setting_firmware, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static UserSettingFirmwareBinding bind(View rootView) {
        return new UserSettingFirmwareBinding((FrameLayout) rootView);
    }
}
