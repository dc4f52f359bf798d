/*
 * Parses a camera reply about photo resolutions. The byte at offset+1 gives the current size, and
 * the byte at offset+2 gives how many supported codes readIntArray reads starting at offset+3.
 * Each code is mapped through PhotoResolutionCode to a PhotoResolution. A failed reply is only
 * logged and leaves the earlier values in place.
 */
package unnamed;

import java.util.ArrayList;

import com.zenlenix.log.LogUtil;

import org.jetbrains.annotations.NotNull;

/** 相机回报拍照分辨率参数信息 */
public final class CamRevPhotoResolution extends BasePacket2 {
    public PhotoResolution currentPhotoSize;
    @NotNull
    public ArrayList supportPhotoSizeList = new ArrayList();

    @Override
    public void parseData(@NotNull byte[] data, int offset, int length) {
        if (isSuccess()) {
            PhotoResolutionCode photoSizeCode = PhotoResolutionCode.Companion.fromValue(data[offset + 1]);
            currentPhotoSize = PhotoResolution.Companion.fromValue(photoSizeCode);
            int[] photoIntArray = readIntArray(data, offset + 3, data[offset + 2]);
            // Clearing first makes a repeated parse replace the supported list instead of
            // appending to it.
            supportPhotoSizeList.clear();

            for (int photoCode : photoIntArray) {
                supportPhotoSizeList
                        .add(PhotoResolution.Companion.fromValue(PhotoResolutionCode.Companion.fromValue(photoCode)));
            }
        } else {
            LogUtil.error("获取拍照分辨率参数信息失败");
        }
    }

    public final PhotoResolution getCurrentPhotoSize() {
        return currentPhotoSize;
    }

    @NotNull
    @Override
    public String toString() {
        return "CamRevPhotoResolution(" + "currentPhotoSize=" + currentPhotoSize + ", supportPhotoSizeList="
                + supportPhotoSizeList + ")";
    }
}
