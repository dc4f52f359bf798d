/*
 * Decodes a connection-state packet into public fields, then exposes them through getters and a
 * multi-line toString. The packet holds a signal level, a flag byte of link and component states,
 * a frequency point, an interference level and MCS values, plus extra flags, a country frequency
 * band and a drone model when the payload is long enough. parse overwrites fields in place and
 * keeps state between calls, so the weak-RC flag depends on the mcs left by the previous call.
 */
package unnamed;

import com.zenlenix.log.LogUtil;
import com.torrelin.protocol.data.send.entity.CountryFreqBand;

public final class FpvRevConnectState extends BasePacket {
    /**
     * Stays null until a payload of at least 12 bytes is parsed; flightType likewise needs at
     * least 13.
     */
    public CountryFreqBand countryFreqBand;
    /**
     * Holds -1 until the first parse, after which it is an unsigned short in 0..65535.
     */
    public int freqPoint = -1;
    public DroneModel flightType;
    public boolean cameraConnected;
    public boolean factoryFlight;
    public boolean flightControlConnected;
    public boolean frequencyPaired;
    public boolean imgTransInterrupted;
    public int interferenceLevel;
    public boolean largeBand;
    public int mcs;
    public boolean powerAdaptive;
    public boolean rcSignalWeak;
    public boolean remoteControllerConnected;
    public boolean remoteWirelessData;
    public int rxMcs;
    public int signalLevel;
    public boolean strongInterference;
    public boolean supportsFrequencyHopping;
    public int txMcs;
    public boolean upgradeScreenBlocked;
    public boolean wirelessConnected;

    /**
     * The caller must supply at least 9 bytes, since offset+1 through offset+8 are read
     * unconditionally, and byte offset+0 is never read. Fields gated by length keep their values
     * from an earlier, longer packet when a shorter one arrives.
     */
    @Override
    public void parse(byte[] packetData, int offset, int length) {
        // Java bytes are signed, so a raw 0xC8 stores -56 rather than 200.
        this.signalLevel = packetData[offset + 1];
        byte flags = packetData[offset + 2];
        this.wirelessConnected = ByteUtils.getBit(flags, 0) == 1;
        this.flightControlConnected = ByteUtils.getBit(flags, 1) == 1;
        this.remoteControllerConnected = ByteUtils.getBit(flags, 2) == 1;
        this.cameraConnected = ByteUtils.getBit(flags, 3) == 1;
        this.supportsFrequencyHopping = ByteUtils.getBit(flags, 4) == 1;
        this.powerAdaptive = ByteUtils.getBit(flags, 5) == 1;
        // bit 6 is cleared while upgrades are blocked
        this.upgradeScreenBlocked = ByteUtils.getBit(flags, 6) == 0;
        this.frequencyPaired = ByteUtils.getBit(flags, 7) == 1;
        this.freqPoint = ByteUtils.readUnsignedShort(packetData, offset + 3);
        this.interferenceLevel = ByteUtils.readUnsignedShort(packetData, offset + 5);
        // This is recomputed on every parse: 60 gives true, while 85 or more gives false.
        this.strongInterference = this.interferenceLevel < 85;
        byte newMcs = packetData[offset + 7];
        // the RC signal counts as weak when mcs drops from above 1 to 1 or below
        this.rcSignalWeak = this.mcs > 1 && newMcs <= 1;
        // This must come after the rcSignalWeak test, which compares against the previous value.
        // On the first parse mcs is still 0, so rcSignalWeak is false. newMcs is signed, so 0x90
        // becomes -112 and counts as 1 or below.
        this.mcs = newMcs;
        // This is a signed read: 0x05 gives 3, and 0xFF gives -3.
        this.txMcs = packetData[offset + 8] - 2;
        if (length >= 10) {
            // This is an unsigned read, unlike txMcs: 0xFF gives 253.
            this.rxMcs = (BitUtils.toUnsignedInt(packetData[offset + 9]) & 255) - 2;
        }
        if (length >= 11) {
            this.imgTransInterrupted = ByteUtils.getBit(packetData[offset + 10], 0) == 1;
            this.factoryFlight = ByteUtils.getBit(packetData[offset + 10], 1) == 1;
            this.remoteWirelessData = ByteUtils.getBit(packetData[offset + 10], 2) == 1;
            this.largeBand = ByteUtils.getBit(packetData[offset + 10], 3) == 1;
        }
        if (length >= 12) {
            // find receives the raw signed byte, whereas flightType's byte is first masked to
            // 0..255.
            this.countryFreqBand = CountryFreqBand.Companion.find(packetData[offset + 11]);
        }
        if (length >= 13) {
            this.flightType = DroneModel.Companion.find(BitUtils.toUnsignedInt(packetData[offset + 12]) & 255);
        }
        // The hex dump starts six bytes before offset and spans length+6 bytes, so the array must
        // hold those leading bytes. It is logged at error level on every parse.
        LogUtil.error("连接状态 : " + ByteUtils.toHexString(packetData, offset - 6, length + 6));
    }

    public final DroneModel getFlightType() {
        return this.flightType;
    }

    public final int getMcs() {
        return this.mcs;
    }

    public final boolean isRcSignalWeak() {
        return this.rcSignalWeak;
    }

    public final int getSignalLevel() {
        return this.signalLevel;
    }

    public final CountryFreqBand getCountryFreqBand() {
        return this.countryFreqBand;
    }

    public final int getTxMcs() {
        return this.txMcs;
    }

    public final int getFreqPoint() {
        return this.freqPoint;
    }

    public final int getInterferenceLevel() {
        return this.interferenceLevel;
    }

    public final boolean isCameraConnected() {
        return this.cameraConnected;
    }

    public final boolean isFlightControlConnected() {
        return this.flightControlConnected;
    }

    public final boolean isImgTransInterrupted() {
        return this.imgTransInterrupted;
    }

    public final boolean isLargeBand() {
        return this.largeBand;
    }

    public final boolean isFrequencyPaired() {
        return this.frequencyPaired;
    }

    public final boolean isRemoteWirelessData() {
        return this.remoteWirelessData;
    }

    public final boolean isRemoteControllerConnected() {
        return this.remoteControllerConnected;
    }

    public final boolean isWirelessConnected() {
        return this.wirelessConnected;
    }

    @Override
    public String toString() {
        // Fields are printed one per line, including some that have no getter. strongInterference
        // is shown instead of the raw interferenceLevel.
        return "FpvRevConnectState(" +
                ", 信号等级=" + this.signalLevel +
                "\n" +
                ", 无线连接=" + this.wirelessConnected +
                "\n" +
                ", 飞控连接=" + this.flightControlConnected +
                "\n" +
                ", 遥控器连接=" + this.remoteControllerConnected +
                "\n" +
                ", 相机连接=" + this.cameraConnected +
                "\n" +
                ", 支持跳频=" + this.supportsFrequencyHopping +
                "\n" +
                ", 功率自适应=" + this.powerAdaptive +
                "\n" +
                ", 升级屏蔽=" + this.upgradeScreenBlocked +
                "\n" +
                ", 对频=" + this.frequencyPaired +
                "\n" +
                ", 频点="+ this.freqPoint +
                "\n" +
                ", 干扰大="+ this.strongInterference +
                "\n" +
                ", mcs="+this.mcs +
                "\n" +
                ", Rc信号弱="+this.rcSignalWeak +
                "\n" +
                ", txMcs="+this.txMcs+
                "\n" +
                ", rxMcs="+this.rxMcs+
                "\n" +
                ", isImgTransInterrupt="+this.imgTransInterrupted +
                "\n" +
                ", isFactoryFlight="+this.factoryFlight +
                "\n" +
                ", isRemoteWirelessData="+this.remoteWirelessData +
                "\n" +
                ", isLargeBand="+this.largeBand +
                "\n" +
                ", 支持频段="+this.countryFreqBand +
                "\n" +
 ", flightType="+this.flightType +
                "\n" +
                ")";
    }
}
