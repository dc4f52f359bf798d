/*
 * Picks a shutter-speed list: the photo list from CameraWB.Companion for photo modes, and the
 * recording list otherwise. The chosen list is cut short from its end by an amount set by the mode
 * or the video resolution. Each result is either the full list or a subList view of it, not a
 * copy.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.torrelin.protocol.data.send.entity.CameraProMode;
import com.torrelin.protocol.data.send.entity.CameraWB;

import java.util.List;

public final class ShutterSpeedViewModel extends ViewModel {
    public final List<String> getShutterSpeedOptions(
            CameraProMode mode,
            Integer resolution
    ) {
        // A null mode falls back to the full recording list with no trimming, and resolution is
        // ignored.
        if (mode == null) {
            return CameraWB.Companion.getRecordSsList();
        }

        if (mode.isTakePhoto()) {
            CameraWB.Companion companion = CameraWB.Companion;
            var takePhotoSs = companion.getTakePhotoSsList();
            int takePhotoSize = takePhotoSs.size();

            // Checks run in this order, so a mode that is both panoramic and lapse drops 11
            // entries. For example, with 40 photo speeds, continuous shooting keeps the first 13.
            return mode.isPanoramic()
                    ? takePhotoSs.subList(0, takePhotoSize - 11)
                    : mode.isLapse()
                    ? takePhotoSs.subList(0, takePhotoSize - 14)
                    : mode.isContinuousShoot()
                    ? takePhotoSs.subList(0, takePhotoSize - 27)
                    : (DeviceHelper.getDeviceModel() == DeviceModel.ATOM3 && mode.isTake8K())
                    ? takePhotoSs.subList(0, takePhotoSize - 8)
                    : takePhotoSs;
        } else {
            // A missing resolution matches none of the sizes below.
            if (resolution == null) resolution = -1;
            CameraWB.Companion companion = CameraWB.Companion;
            var recordSs = companion.getRecordSsList();
            int recordSize = recordSs.size();

            // Resolutions matching none of these keep the whole list. For example, with 20
            // recording speeds, 720P120 keeps the first 12.
            return resolution == VideoResolution.SIZE_1080P25.getValue()
                    ? recordSs.subList(0, recordSize - 1)
                    : resolution == VideoResolution.SIZE_1080P30_H.getValue()
                    ? recordSs.subList(0, recordSize - 2)
                    : resolution == VideoResolution.SIZE_HIGH_FRAME_RATE.getValue()
                    ? recordSs.subList(0, recordSize - 4)
                    : resolution == VideoResolution.SIZE_HIGHER_FRAME_RATE.getValue()
                    ? recordSs.subList(0, recordSize - 5)
                    : resolution == VideoResolution.SIZE_720P120.getValue()
                    ? recordSs.subList(0, recordSize - 8)
                    : recordSs;
        }
    }
}
