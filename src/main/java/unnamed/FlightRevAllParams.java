/*
 * Holds an aircraft's identity and settings as reported in one status reply. parseData reads a
 * fixed byte layout relative to the offset: firmware versions become dotted strings of three
 * unsigned bytes, serials come from ASCII fields with blank and control padding trimmed, and a
 * nested FlightRevSetting parses its own block. Fields past byte 101 are read only when the length
 * argument covers them, so a shorter reply leaves those fields at their earlier values or
 * defaults. The getters then derive validity checks and short forms of the aircraft serial.
 */
package unnamed;

import com.zenlenix.log.LogUtil;
import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class FlightRevAllParams extends StatusPacket {
    // Basic device info
    public DeviceModel flightType = DeviceModel.UNKNOWN;
    public byte gimbalType;
    public int batteryType;
    public byte escType;
    /**
     * Text fields start empty rather than null, so the getters return "" until a reply is parsed.
     */
    public String flightCtrlVersion = "";
    public String remoterVersion = "";
    public String gimbalVersion = "";
    public String tofVersion = "";
    public String batteryVersion = "";
    public String escVersion = "";
    public String flightSn = "";
    public String remoterSn = "";

    // Settings & configuration
    public final FlightRevSetting settings = new FlightRevSetting();
    public boolean stopMidflight;
    /**
     * Defaults to true; a reply shorter than 102 bytes never sets it.
     */
    public boolean landingProtection = true;
    public boolean oneHand;
    public int serverType;
    public boolean china;
    public int oneHandFlyMode;

    // Battery & voltage
    public int fullVol;
    public int cutVol;
    public String batterySn = "";

    // Registration & support
    public boolean uomRegistered;
    public int countryState;
    public boolean arSupported;
    public boolean supportUom;

    /** These parameters belong to a drone that is linked right now. */
    public final boolean isConnected() {
        // Asks the shared ConnectionManager, not any parsed field, so every instance gives the
        // same answer at a given moment.
        return ConnectionManager.getInstance().getControlState() == ConnectState.FLIGHT_CONNECT;
    }

    public final boolean isOneHand() {
        return this.oneHand;
    }

    public final void setOneHand(boolean z) {
        this.oneHand = z;
    }

    public final boolean isStopMidflight() {
        return this.stopMidflight;
    }

    public final void setStopMidflight(boolean z) {
        this.stopMidflight = z;
    }

    public final boolean isLandingProtection() {
        return this.landingProtection;
    }

    public final void setLandingProtection(boolean z) {
        this.landingProtection = z;
    }

    /** The altitude limit, as the drone confirmed it. */
    public final void setVerticalDistance(int meters) {
        this.settings.setLimitHeight(meters);
    }

    public final FlightRevSetting getSettings() {
        return this.settings;
    }

    public final boolean isUomRegistered() {
        return this.uomRegistered;
    }

    public final void setUomRegistered(boolean z) {
        this.uomRegistered = z;
    }

    public final int getCountryState() {
        return this.countryState;
    }

    public final void setCountryState(int i) {
        this.countryState = i;
    }

    public final boolean isStandardCountry() {
        // True only when the aircraft is not UOM-registered and its country state is exactly 1;
        // both values come from bytes 130 and 131.
        return !this.uomRegistered && this.countryState == 1;
    }

    public final int getOneHandFlyMode() {
        return this.oneHandFlyMode;
    }

    public final void setOneHandFlyMode(int i) {
        this.oneHandFlyMode = i;
    }

    @Override
    public void parseData(byte[] bArr, int i, int i2) {
        Intrinsics.checkNotNullParameter(bArr, "data");
        super.parseData(bArr, i, i2);
        // The model code is the unsigned byte at offset 4, so a code above 127 is looked up as 128
        // to 255 rather than as a negative value.
        this.flightType = DeviceModel.Companion.fromCode(Byte.toUnsignedInt(bArr[i + 4]) & 0xff);
        // Three unsigned bytes are joined with dots: bytes 1, 2 and 200 give "1.2.200", where a
        // signed read would have given -56.
        this.flightCtrlVersion = Integer.toString(Byte.toUnsignedInt(bArr[i + 5])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 6])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 7]));
        // The aircraft serial occupies the 24 bytes from offset 8 to 31.
        byte[] bArrCopyRange = ByteUtils.copyRange(bArr, i + 8, 24);
        Intrinsics.checkNotNull(bArrCopyRange);
        String str = new String(bArrCopyRange, Charset.forName(StandardCharsets.US_ASCII.name()));
        int length = str.length() - 1;
        int i3 = 0;
        boolean z = false;
        // Trims from both ends every char with code 32 or less, such as spaces and NUL padding.
        // For "AB12" followed by two NULs, i3 stops at 0 on 'A', then length drops from 5 to 3,
        // giving "AB12". Padding inside the text stays, and an all-padding field gives an empty
        // string.
        while (i3 <= length) {
            boolean z2 = Intrinsics.compare((int) str.charAt(!z ? i3 : length), 32) <= 0;
            if (z) {
                if (!z2) {
                    break;
                } else {
                    length--;
                }
            } else if (z2) {
                i3++;
            } else {
                z = true;
            }
        }
        this.flightSn = str.subSequence(i3, length + 1).toString();
        // The remote version sits at bytes 32 to 34, right after the aircraft serial, and the
        // remote serial fills the next 24 bytes, 35 to 58, trimmed the same way.
        this.remoterVersion = Integer.toString(Byte.toUnsignedInt(bArr[i + 32])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 33])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 34]));
        byte[] bArrCopyRange2 = ByteUtils.copyRange(bArr, i + 35, 24);
        Intrinsics.checkNotNull(bArrCopyRange2);
        String str2 = new String(bArrCopyRange2, Charset.forName(StandardCharsets.US_ASCII.name()));
        int length2 = str2.length() - 1;
        int i4 = 0;
        boolean z3 = false;
        while (i4 <= length2) {
            boolean z4 = Intrinsics.compare((int) str2.charAt(!z3 ? i4 : length2), 32) <= 0;
            if (z3) {
                if (!z4) {
                    break;
                } else {
                    length2--;
                }
            } else if (z4) {
                i4++;
            } else {
                z3 = true;
            }
        }
        this.remoterSn = str2.subSequence(i4, length2 + 1).toString();
        this.gimbalType = bArr[i + 59];
        this.gimbalVersion = Integer.toString(Byte.toUnsignedInt(bArr[i + 60])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 61])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 62]));
        this.tofVersion = Integer.toString(Byte.toUnsignedInt(bArr[i + 63])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 64])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 65]));
        // The signed byte is widened, so a type byte above 127 becomes negative; the values
        // isArOrUnsupportedType compares against are all below 128.
        this.batteryType = bArr[i + 66];
        // The battery version is packed in bit fields, extracted with ranges 0–3 of byte 68, 4–7
        // of byte 67 and 0–3 of byte 67, printed in that order: fields 1, 2 and 3 give "1.2.3".
        byte bits = (byte) ByteUtils.extractBits(bArr[i + 67], 0, 3);
        byte bits2 = (byte) ByteUtils.extractBits(bArr[i + 67], 4, 7);
        byte bits3 = (byte) ByteUtils.extractBits(bArr[i + 68], 0, 3);
        // When all three fields are zero, the battery version is left unchanged, which is "" if it
        // was never set.
        if (Byte.toUnsignedInt(bits3) != Byte.toUnsignedInt((byte) 0) || Byte.toUnsignedInt(bits2) != Byte.toUnsignedInt((byte) 0) || Byte.toUnsignedInt(bits) != Byte.toUnsignedInt((byte) 0)) {
            this.batteryVersion = Integer.toString(Byte.toUnsignedInt(bits3)) + "." + Integer.toString(Byte.toUnsignedInt(bits2)) + "." + Integer.toString(Byte.toUnsignedInt(bits));
        }
        // Bytes 73 to 80 are not read here; the settings block starts at offset 81 and receives
        // the whole length, not the remaining part.
        this.escType = bArr[i + 69];
        this.escVersion = Integer.toString(Byte.toUnsignedInt(bArr[i + 70])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 71])) + "." + Integer.toString(Byte.toUnsignedInt(bArr[i + 72]));
        this.settings.parseData(bArr, i + 81, i2);
        // Each length check is one past the last byte it reads: 102 covers byte 101 and 105 covers
        // byte 104. This method never reads byte 103.
        if (i2 >= 102) {
            this.stopMidflight = bArr[i + 99] == 1;
            this.landingProtection = bArr[i + 100] == 1;
            this.oneHand = bArr[i + 101] == 1;
        }
        if (i2 >= 103) {
            // serverType keeps the signed byte; 1 and 2 are the values isServerTypeOne and
            // isServerTypeTwo test.
            this.serverType = bArr[i + 102];
        }
        if (i2 >= 105) {
            this.china = bArr[i + 104] == 1;
        }
        if (i2 >= 106) {
            this.oneHandFlyMode = bArr[i + 105];
        }
        if (i2 >= 126) {
            // The battery serial is 20 bytes, 106 to 125, trimmed like the other serials.
            byte[] bArrCopyRange3 = ByteUtils.copyRange(bArr, i + 106, 20);
            Intrinsics.checkNotNull(bArrCopyRange3);
            String str3 = new String(bArrCopyRange3, Charset.forName(StandardCharsets.US_ASCII.name()));
            int length3 = str3.length() - 1;
            int i5 = 0;
            boolean z5 = false;
            while (i5 <= length3) {
                boolean z6 = Intrinsics.compare((int) str3.charAt(!z5 ? i5 : length3), 32) <= 0;
                if (z5) {
                    if (!z6) {
                        break;
                    } else {
                        length3--;
                    }
                } else if (z6) {
                    i5++;
                } else {
                    z5 = true;
                }
            }
            this.batterySn = str3.subSequence(i5, length3 + 1).toString();
        }
        if (i2 >= 130) {
            // These are two unsigned 16-bit values at bytes 126 and 128, each in 0 to 65535.
            this.fullVol = ByteUtils.readUnsignedShort(bArr, i + 126);
            this.cutVol = ByteUtils.readUnsignedShort(bArr, i + 128);
        }
        if (i2 >= 132) {
            this.uomRegistered = bArr[i + 130] == 1;
            this.countryState = bArr[i + 131];
        }
        // Byte 132 is a bit set: bit 0 reports AR support and bit 1 UOM support.
        if (i2 >= 133) {
            byte i6 = bArr[i + 132];
            this.arSupported = ByteUtils.getBit(i6, 0) == 1;
            this.supportUom = ByteUtils.getBit(i6, 1) == 1;
        }
    }

    /**
     * Whether AR is available: always for types other than ATOM2 and ATOM2S,
     * otherwise as reported by the aircraft.
     */
    public final boolean isArEnabled() {
        return (this.flightType == DeviceModel.ATOM2 || this.flightType == DeviceModel.ATOM2S)
                ? this.arSupported : true;
    }

    public final boolean isChina() {
        return this.china;
    }

    /** The drone reports a take-off weight above its limit (a payload is attached). */
    public boolean overWeight;

    public final boolean isOverWeight() {
        return this.overWeight;
    }

    public final boolean isSupportUom() {
        return this.supportUom;
    }

    public final boolean isArOrUnsupportedType() {
        // True only when batteryType is 112, 114 or 116; any other value, including an unparsed 0,
        // gives false.
        return this.batteryType == 112
                || this.batteryType == 114
                || this.batteryType == 116;
    }

    public final boolean isVersionSupported(Float f) {
        // True when VersionUtils.matches accepts the controller version against "4.4.7", or when
        // the given number exceeds 8. A null number counts as 0, so then only the version check
        // applies.
        return VersionUtils.INSTANCE.matches("4.4.7", this.flightCtrlVersion)
                || (f != null ? f.floatValue() : 0.0f) > 8.0f;
    }

    public final boolean isServerTypeOne() {
        return this.serverType == 1;
    }

    public final boolean isServerTypeTwo() {
        return this.serverType == 2;
    }

    public final String getRemoterVersion() {
        return this.remoterVersion;
    }

    public final String getFlightSn() {
        return this.flightSn;
    }

    /** The second serial of the record: the remote controller's. */
    public final String getSerialNumber() {
        return this.remoterSn;
    }

    /**
     * SN is valid when its length is greater than 4 and it does not contain "0000".
     */
    public final String getValidFlightSn() {
        // A serial of four chars or fewer, or one containing "0000" anywhere, is rejected:
        // "AB0000CD" returns null.
        if (this.flightSn.length() > 4 && !this.flightSn.contains("0000")) {
            return this.flightSn;
        }
        LogUtil.error("getFlightSn invalid: " + this.flightSn);
        return null;
    }

    public final String getBatterySn() {
        return this.batterySn;
    }

    public final String getValidBatterySn() {
        String str;

        // The same rule as getValidFlightSn, applied to the battery serial; an older reply without
        // bytes 106 to 125 leaves "" and so returns null.
        if (this.batterySn.length() > 4
                && !this.batterySn.contains("0000")) {
            str = this.batterySn;
        } else {
            LogUtil.error("getBatterySn invalid: " + this.batterySn);
            str = null;
        }
        return str;
    }

    public final String getBatteryVersion() {
        return this.batteryVersion;
    }

    public final String getShortFlightSn() {
        String str = "null";
        // Needs more than 8 chars; a shorter serial returns the four-letter text "null", not a
        // null reference.
        if (this.flightSn.length() > 8) {
            // Joins chars 5 to 7 with the last four: "ABCDE123XYZW9876" gives "123-9876".
            String strSubstring = this.flightSn.substring(5, 8);
            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
            String strSubstring2 = this.flightSn.substring(this.flightSn.length() - 4, this.flightSn.length());
            Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
            str = strSubstring + "-" + strSubstring2;
        }
        return str;
    }

    public final String getLastFourFlightSn() {
        String str = "";
        // A serial of exactly four chars still returns "", because the check is strictly greater
        // than 4.
        if (this.flightSn.length() > 4) {
            String strSubstring = this.flightSn.substring(this.flightSn.length() - 4, this.flightSn.length());
            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
            str = strSubstring;
        }
        return str;
    }

    /** The part of the drone's Wi-Fi and BLE names that tells it apart: its serial's last four chars. */
    public final String getWifiSsid() {
        return getLastFourFlightSn();
    }

    public final String getLastTenFlightSn() {
        String str = "";
        // Likewise needs more than 10 chars and returns "" otherwise.
        if (this.flightSn.length() > 10) {
            String strSubstring = this.flightSn.substring(this.flightSn.length() - 10, this.flightSn.length());
            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
            str = strSubstring;
        }
        return str;
    }

    public final DeviceModel getRawFlightType() {
        return this.flightType;
    }

    public final DeviceModel getFlightType() {
        // Looks the stored model up again by its code, unlike getRawFlightType, which returns the
        // stored value as is.
        return DeviceModel.Companion.fromCode(this.flightType.getCode());
    }

    public final void setFlightType(DeviceModel deviceModel) {
        Intrinsics.checkNotNullParameter(deviceModel, "<set-?>");
        this.flightType = deviceModel;
    }

    public final String getFlightCtrlVersion() {
        return this.flightCtrlVersion;
    }

    public final int getFullVol() {
        return this.fullVol;
    }

    public final int getCutVol() {
        return this.cutVol;
    }

    public final String getEscVersion() {
        return this.escVersion;
    }

    public final String getGimbalVersion() {
        return this.gimbalVersion;
    }

    public final void setFlightSn(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.flightSn = str;
    }

    @Override
    public String toString() {
        // The first isSupportAR label prints the raw bit from byte 132 and the second prints
        // isArEnabled().
        return "FlightRevAllParams(flightType='" + this.flightType + "', \n flightCtrlVersion='" + this.flightCtrlVersion
                + "', \n flightSN='" + this.flightSn + "', \n remoterVersion='" + this.remoterVersion
                + "',\n remoterSN='" + this.remoterSn + "', \n gimbalType=" + ((int) this.gimbalType)
                + ", \n gimbalVersion='" + this.gimbalVersion + "', \n tofVersion='" + this.tofVersion
                + "', \n batteryType=" + this.batteryType + ", \n batteryVersion='" + this.batteryVersion
                + "',\n escType=" + ((int) this.escType) + ", \n escVersion=" + this.escVersion + "', \n setting='"
                + this.settings + "\n isLandingProtection=" + this.landingProtection + "\n isStopMidflight="
                + this.stopMidflight + "\n isOneHand=" + this.oneHand + "\n serverType=" + this.serverType
                + "\n isChina=" + this.china + "\n oneHandFlyMode=" + this.oneHandFlyMode + "\n fullVol="
                + this.fullVol + "\n cutVol=" + this.cutVol + "\n isUomRegister=" + this.uomRegistered
                + "\n countryState=" + this.countryState + "\n batterySN=" + this.batterySn + "\n isSupportAR="
                + this.arSupported + "\n isSupportAR=" + isArEnabled() + "\n isSupportUOM=" + this.supportUom + ") ";
    }

    // MyDeviceDetailActivity: the drone answered the parameter query with a failure status.
    public final boolean isFailed() {
        // Simply negates isValid, inherited from StatusPacket.
        return !isValid();
    }
}
