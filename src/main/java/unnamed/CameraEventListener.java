/*
 * Forwards camera events to a PanoramaView. Every move, zoom, animation, tilt and idle event
 * triggers a refresh. Moves, tilts and idle events from any sender other than the view itself also
 * stop following. A look-at animation disables follow.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class CameraEventListener implements CameraListener, ReleasableListener {
    public PanoramaView view;

    public CameraEventListener(PanoramaView view) {
        super();
        this.view = view;
    }

    @Override
    public void onCameraMoved(@NonNull Object sender, @NonNull ScrollableLayer camera, float centerLatitude, float centerLongitude, float centerAltitude) {
        // The identity check keeps following active for the view's own camera changes, so only
        // changes from other senders end it.
        if (sender != this.view) {
            this.view.stopFollowing();
        }

        this.view.refresh();
    }

    @Override
    public void onCameraZoomed(@NonNull Object sender, @NonNull ScrollableLayer camera, float zoomLevel, boolean userInitiated) {
        this.view.refresh();
    }

    @Override
    public void onCameraAnimation(@NonNull Object sender, @NonNull ScrollableLayer camera, CameraAnimationType type) {
        switch (type) {
            // Only look-at animations turn following off; every other animation type falls through
            // to the refresh.
            case PLCameraAnimationTypeLookAt:
                this.view.setFollowEnabled(false);
                break;
            default:
        }

        this.view.refresh();
    }

    @Override
    public void onCameraTilted(@NonNull Object sender, @NonNull ScrollableLayer camera, float tiltAngle, float rotationAngle, boolean userInitiated) {
        if (sender != this.view) {
            this.view.stopFollowing();
        }

        this.view.refresh();
    }

    @Override
    public void onCameraIdle(@NonNull Object sender, @NonNull ScrollableLayer camera) {
        if (sender != this.view) {
            this.view.stopFollowing();
        }
        this.view.refresh();
    }

    @Override
    public void onReleased() {
    }
}
