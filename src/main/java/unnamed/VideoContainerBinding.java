/*
 * Binds a layout whose RelativeLayout root holds one required FrameLayout, videoContainer. bind
 * throws a NullPointerException naming the ID if that child is missing.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torrelin.atom.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoContainerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout videoContainer;

    public VideoContainerBinding(@NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout) {
        this.rootView = relativeLayout;
        this.videoContainer = frameLayout;
    }

    @NonNull
    public static VideoContainerBinding bind(@NonNull View view) {
        // i keeps the looked-up ID so the error below can name it.
        int i = R.id.videoContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            // The cast requires the passed root to be a RelativeLayout.
            return new VideoContainerBinding((RelativeLayout) view, frameLayout);
        }
        // Thrown only when no child carries the videoContainer ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
