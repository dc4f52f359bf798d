package unnamed;

import java.nio.charset.CharacterCodingException;

public final class NoFlyZoneVersion extends BasePacket2 {
    public int updateType;
    public String version;

    @Override
    public void decode(byte[] data, int offset, int size) throws CharacterCodingException {
        if (isSuccess()) {
            this.version = StringExtKt.replace$default(StringExtKt.decodeToString$default(data, offset + 1, offset + 21, false, 4, null), "\u0000", "", false, 4, null);
            this.updateType = data[offset + 21];
        }
    }

    public final int getUpdateType() {
        return this.updateType;
    }

    public final String getVersion() {
        return this.version;
    }

    @Override
    public String toString() {
        return "CamRevNoFlyZoneVersion(version=" + this.version + ", updateType=" + this.updateType + ")";
    }
}
