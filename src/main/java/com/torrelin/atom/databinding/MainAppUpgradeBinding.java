/*
 * inflate builds view_first_upgrade_app and hands its root to bind. bind looks up the close
 * button, the upgrade text and the background view, in that order. The constructor and the root
 * field are public, so a binding can also be built from views found some other way.
 */
package com.torrelin.atom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torrelin.atom.R;

/** View binding of the view_first_upgrade_app layout: the app-update prompt shown over the main screen. */
public final class MainAppUpgradeBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView btnClose;
    public final TextView btnUpgradeApp;
    public final View viewBackground;

    public MainAppUpgradeBinding(FrameLayout rootView, ImageView btnClose, TextView btnUpgradeApp, View viewBackground) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnUpgradeApp = btnUpgradeApp;
        this.viewBackground = viewBackground;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so parent still supplies layout params; with attachToParent true,
     * a null parent throws.
     */
    public static MainAppUpgradeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_first_upgrade_app, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Throws with the name of the first view that the layout lacks. */
    public static MainAppUpgradeBinding bind(View rootView) {
        // The starting 0 is always replaced before any break, so the message names a real id.
        int id = 0;
        missing: {
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) break missing;
            id = R.id.btn_upgrade_app;
            TextView btnUpgradeApp = ViewBindings.findChildViewById(rootView, id);
            if (btnUpgradeApp == null) break missing;
            id = R.id.view_background;
            View viewBackground = ViewBindings.findChildViewById(rootView, id);
            if (viewBackground == null) break missing;
            // The root must be a FrameLayout, or this cast throws.
            return new MainAppUpgradeBinding((FrameLayout) rootView, btnClose, btnUpgradeApp, viewBackground);
        }
        // getResourceName gives the full name, as package:id/name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
