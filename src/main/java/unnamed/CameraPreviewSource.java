/*
 * Holds one preview target for an android.hardware.Camera, either a SurfaceHolder or a
 * SurfaceTexture, set by whichever constructor is used and rejected when null. applyToCamera later
 * hands that target to a camera.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraPreviewSource {

    public SurfaceHolder surfaceHolder;

    public SurfaceTexture surfaceTexture;

    public CameraPreviewSource (SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.surfaceTexture = surfaceTexture;
    }

    public CameraPreviewSource (SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * The holder is checked first, so it wins if both public fields are non-null. Camera's setter
     * calls can throw IOException, which passes straight to the caller.
     */
    public void applyToCamera (Camera camera) throws IOException {
        if (surfaceHolder != null) {
            camera.setPreviewDisplay(surfaceHolder);
        } else {
            camera.setPreviewTexture(surfaceTexture);
        }
    }
}
