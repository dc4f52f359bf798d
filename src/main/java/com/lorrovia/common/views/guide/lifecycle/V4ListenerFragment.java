/*
 * Forwards the fragment's start, stop, view-destroy and destroy callbacks to one optional
 * LifecycleCallbacks listener. Each forward runs after the framework's own handling, and start and
 * destroy are also written to the debug log.
 */
package com.lorrovia.common.views.guide.lifecycle;

import androidx.fragment.app.Fragment;

import unnamed.DebugLog;
import unnamed.LifecycleCallbacks;

public class V4ListenerFragment extends Fragment {

    /**
     * Can be assigned directly or through setLifecycleListener; while it is null, every override
     * still runs its super call and simply skips the forward.
     */
    public LifecycleCallbacks lifecycleListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logDebug("onDestroy: ");
        if ((lifecycleListener != null)) {
            lifecycleListener.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ((lifecycleListener != null)) {
            lifecycleListener.onDestroyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.logDebug("onStart: ");
        if ((lifecycleListener != null)) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if ((lifecycleListener != null)) {
            lifecycleListener.onStop();
        }
    }

    /**
     * A later call replaces the earlier listener, so only one listener receives callbacks at a
     * time.
     */
    public void setLifecycleListener(LifecycleCallbacks lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

}
