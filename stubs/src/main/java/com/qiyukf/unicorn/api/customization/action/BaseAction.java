// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.unicorn.api.customization.action;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * An action of the chat input panel: an icon and a title; a click runs onClick, and results of
 * activities it starts come back through onActivityResult with a request code from makeRequestCode.
 */
public abstract class BaseAction {
    private final int iconResId;
    private final String title;
    private transient Fragment fragment;
    private transient String account;
    private transient int index;

    protected BaseAction(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    /** Attaches the action to the chat screen that shows it, for the session of the given account. */
    public void setFragment(Fragment fragment, String account, int index) {
        this.fragment = fragment;
        this.account = account;
        this.index = index;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return fragment == null ? null : fragment.getActivity();
    }

    public String getAccount() {
        return account;
    }

    /** Request code that carries this action's index in the panel above the low byte. */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
