package unnamed;

import java.nio.charset.CharacterCodingException;

public final class NoFlyZoneVersion extends BasePacket2 {
    public int updateType;
    public String version;

    @Override
    public void decode(byte[] data, int offset, int size) throws CharacterCodingException {
        if (isSuccess()) {
            this.version = new String(data, offset + 1, 20, java.nio.charset.StandardCharsets.UTF_8).replace("\u0000", "");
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
