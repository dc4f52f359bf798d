/*
 * Lets a customer-service chat send photos or videos taken with the device camera. A click first
 * requests camera permissions. Once all are granted, the host fragment starts CameraActivity with
 * the action type as an extra. The result handler reads the captured file path from the returned
 * intent. It then sends either a video message, using the duration and size read through a
 * MediaPlayer, or an image message through MessageService.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zenlenix.log.LogUtil;
import com.torrelin.atom.activitys.user.CameraActivity;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ActionWithVideoCapture extends BaseAction {
    public static final Companion companion = new Companion(null);
    /**
     * Set to the video-capture action by default. onActivityResult compares it with that exact
     * string to choose between a video message and an image message.
     */
    public String actionType;

    public ActionWithVideoCapture(int iconResId, String titleId) {
        super(iconResId, titleId);
        Intrinsics.checkNotNullParameter(titleId, "titleId");
        this.actionType = "android.media.action.VIDEO_CAPTURE";
    }

    /**
     * Runs the two-argument constructor first, so the video default is set and then overwritten by
     * the given type.
     */
    public ActionWithVideoCapture(int iconResId, String titleId, String type) {
        this(iconResId, titleId);
        Intrinsics.checkNotNullParameter(titleId, "titleId");
        Intrinsics.checkNotNullParameter(type, "type");
        this.actionType = type;
    }

    @Override
    public void onClick() {
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        Activity activity = getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        // Only onAllGranted does work here; the other callback methods fall back to the
        // interface's default implementations.
        permissionHelper.requestCameraPermissions(activity, new PermissionCallback() {
            public void onAllGranted() {
                Fragment fragment = ActionWithVideoCapture.this.getFragment();
                // Without an attached fragment, nothing is launched and the click has no effect.
                if (fragment != null) {
                    // The request code comes from makeRequestCode with argument 1, reached through
                    // the static accessor because this is an anonymous inner class.
                    fragment.startActivityForResult(new Intent(ActionWithVideoCapture.this.getActivity(), CameraActivity.class)
                            .putExtra("key_cam_type", ActionWithVideoCapture.getActionType(ActionWithVideoCapture.this)), ActionWithVideoCapture.getRequestCode(ActionWithVideoCapture.this, 1));
                }
            }

            public void onDenied(List deniedPermissions) {
                PermissionCallback.DefaultImpls.onDenied(this, deniedPermissions);
            }

            public boolean needJumpSetting() {
                return PermissionCallback.DefaultImpls.needJumpSetting(this);
            }

            public void alwaysDenied(List permanentlyDeniedPermissions) {
                PermissionCallback.DefaultImpls.alwaysDenied(this, permanentlyDeniedPermissions);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(data, "data");
        String imagePath = data.getStringExtra("camFilePath");
        LogUtil.debugWithTag("CameraAction", "requestCode:" + requestCode + ", resultCode:" + resultCode + ", camFilePath:" + imagePath);
        // A missing or empty path ends the handler silently, for example when the camera screen
        // returns no file.
        if (imagePath == null || imagePath.length() == 0) {
            return;
        }
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            // Any action type other than the exact video string, such as an image type, falls
            // through and sends the file as an image.
            if (Intrinsics.areEqual(this.actionType, "android.media.action.VIDEO_CAPTURE")) {
                MediaPlayer videoMediaPlayer = getVideoMediaPlayer(imageFile);
                // If no player could be created, nothing is sent; the video branch returns without
                // falling back to an image message.
                if (videoMediaPlayer != null) {
                    long duration = videoMediaPlayer.getDuration();
                    int height = videoMediaPlayer.getVideoHeight();
                    int width = videoMediaPlayer.getVideoWidth();
                    // Duration, height and width are read first, and the player is released before
                    // the message is built.
                    videoMediaPlayer.release();
                    MessageService.sendMessage(UnicornMessageBuilder.buildVideoMessage(getAccount(), imageFile, duration, width, height, imageFile.getName()));
                    return;
                }
                return;
            }
            MessageService.sendMessage(UnicornMessageBuilder.buildImageMessage(getAccount(), imageFile, imageFile.getName()));
        }
    }

    private final MediaPlayer getVideoMediaPlayer(File videoFile) {
        try {
            // MediaPlayer.create returns null when creation fails, and any thrown exception is
            // also turned into null here.
            return MediaPlayer.create(getActivity(), Uri.fromFile(videoFile));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Static accessors that let the anonymous permission callback reach the action type and the
     * request code.
     */
    public static final String getActionType(ActionWithVideoCapture actionWithVideoCapture) {
        return actionWithVideoCapture.actionType;
    }

    public static final int getRequestCode(ActionWithVideoCapture actionWithVideoCapture, int i) {
        return actionWithVideoCapture.makeRequestCode(i);
    }
}
