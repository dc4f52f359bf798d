package unnamed;

import kotlin.Pair;;

public final class CamRevLapseNotify extends BasePacket2 {
    public int countDown;

    public final int getCountDown() {
        return this.countDown;
    }

    public CameraMode cameraMode;
    public Pair<Integer, Integer> finishNum = new Pair<>(0, 0);

    public final Pair<Integer, Integer> getFinishNum() {
        return this.finishNum;
    }

    /**
     * Uses only the second count. For example, 12 becomes "12P".
     */
    public final String formatFinishNum() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.finishNum.getSecond().intValue());
        sb.append('P');
        return sb.toString();
    }

    public final void reset() {
        this.finishNum = new Pair<>(0, 0);
        this.countDown = 0;
    }

    @Override
    public void parseData(byte[] data, int offset, int length) {
        // Fields change only when isValid() holds. Byte 1 selects the photo camera mode. Bytes 2–3
        // replace the first count while the second is kept. Byte 4 is read as a signed byte.
        if (isValid()) {
            this.cameraMode = CameraMode.Companion.of(CameraAction.TAKE_PHOTO, data[offset + 1]);
            this.finishNum = new Pair<>(Integer.valueOf(ByteUtils.readInt16(data, offset + 2)), this.finishNum.getSecond());
            this.countDown = data[offset + 4];
        }
    }

    @Override
    public String toString() {
        return "CamRevLapseNotify(cameraMode=" + this.cameraMode + ", finishNum=" + this.finishNum + ", countDown=" + this.countDown + ") " + headerString();
    }
}
