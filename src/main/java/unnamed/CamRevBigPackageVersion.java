package unnamed;

import java.nio.charset.CharacterCodingException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CamRevBigPackageVersion extends BasePacket {
    public String productModel;
    public UpgradeType upgradeType;
    public String version;

    @Override
    public void parse(byte[] packet, int solt, int len) throws CharacterCodingException {
        Intrinsics.checkNotNullParameter(packet, "data");
        if (isValid()) {
            int i = solt + 1;
            this.productModel = new String(packet, i, 10, java.nio.charset.StandardCharsets.UTF_8).replace("\u0000", "");
            int i2 = solt + 11;
            this.version = new String(packet, i2, 15, java.nio.charset.StandardCharsets.UTF_8).replace("\u0000", "");
            switch (packet[solt + 26]) {
                case 0:
                    this.upgradeType = UpgradeType.FLASH;
                    break;
                case 1:
                    this.upgradeType = UpgradeType.SD_CARD;
                    break;
                default:
                    break;
            }
        }
    }

    public final DeviceModel getModel() {
        return DeviceModel.Companion.fromName(this.productModel);
    }

    public final String getDisplayVersion() {
        String str = this.version;
        if (str == null) {
            return "";
        }
        int dotIndex = str.indexOf(".");
        if (dotIndex <= 0) {
            return "";
        }
        String strSubstring = str.substring(0, dotIndex);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        return "V" + strSubstring;
    }

    public final String getProductModel() {
        return this.productModel;
    }

    public final String getVersion() {
        return this.version;
    }

    @Override
    public String toString() {
        return "CamRevBigPackageVersion(productModel=" + this.productModel + ", version=" + this.version + ", upgradeType=" + this.upgradeType + ')';
    }
}
