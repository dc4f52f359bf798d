/*
 * Builds one shared ProtocolCommand per link command code, pairing a 16-bit code with an optional
 * encoder and, for the three 0x1620 upgrade commands, a sub-code byte that tells them apart. Every
 * constant is made in the static block through createCommand or createCommandWithParam on
 * INSTANCE, and both factories stamp the same byte chosen from FeatureFlags. The instance getters,
 * the lower-case static aliases and the two static alias methods hand out those same objects, so
 * all callers share them. describe turns a code and optional sub-code into a display label,
 * falling back to the code in decimal.
 */
package unnamed;

public final class CameraCommands {
    /**
     * Must stay above the static block: static initializers run in textual order, so INSTANCE is
     * already set when the block calls INSTANCE.createCommand, and moving this line below it would
     * make those calls throw NullPointerException.
     */
    public static final CameraCommands INSTANCE = new CameraCommands();
    /**
     * Each of these constants is assigned exactly once in the static block below, because building
     * one needs a method call on INSTANCE.
     */
    public static final ProtocolCommand SYNC_IMAGE_VERSION;
    public static final ProtocolCommand START_SCAN;
    public static final ProtocolCommand STOP_SCAN;
    public static final ProtocolCommand START_PAIRING;
    public static final ProtocolCommand REQUEST_UPGRADE_INFO;
    public static final ProtocolCommand UPLOAD_UPGRADE_FILE;
    public static final ProtocolCommand CANCEL_UPGRADE;
    public static final ProtocolCommand START_WIRELESS_DEBUG;
    public static final ProtocolCommand STOP_WIRELESS_DEBUG;
    public static final ProtocolCommand TRANSFER_DEBUG_2;
    public static final ProtocolCommand NOTIFY_TRANSFER_DISCONNECT;
    public static final ProtocolCommand SET_FACTORY_FLIGHT_MODE;
    public static final ProtocolCommand GET_FACTORY_FLIGHT_MODE;
    public static final ProtocolCommand COMMAND_5680;
    public static final ProtocolCommand SET_RADIO_TEST_ENTER;
    public static final ProtocolCommand COMMAND_5682;
    public static final ProtocolCommand COMMAND_5683;
    public static final ProtocolCommand COMMAND_5684;
    public static final ProtocolCommand REMOTE_RADIO_TEST_CONFIG;
    public static final ProtocolCommand RADIO_REBOOT;
    public static final ProtocolCommand SET_TRANSFER_WORK_CHANNEL;
    public static final ProtocolCommand COMMAND_5685;
    public static final ProtocolCommand SET_TRANSFER_FREQ_RANGE;
    public static final ProtocolCommand GET_CHANNEL_PROBE_PARAMS;
    public static final ProtocolCommand SET_TRANSFER_ALLOW_SUBCHANNELS;
    public static final ProtocolCommand COMMAND_5686;
    public static final ProtocolCommand COMMAND_5687;
    public static final ProtocolCommand SET_WIRELESS_TRANSFER_BANDWIDTH;
    public static final ProtocolCommand TRANSFER_CUSTOM_CMD_DEBUG;

    static {
        // The target byte is read from FeatureFlags once, at class initialization. Every
        // constant keeps the 0x16 or 0x18 chosen then, and later changes to isAlternateTarget do
        // not affect them.
        SYNC_IMAGE_VERSION = INSTANCE.createCommand(null, (short) 0x1600);
        // Eight constants pass a null encoder: SYNC_IMAGE_VERSION, this one, STOP_SCAN,
        // CANCEL_UPGRADE, START_WIRELESS_DEBUG, STOP_WIRELESS_DEBUG, COMMAND_5685 and
        // COMMAND_5686.
        START_SCAN = INSTANCE.createCommand(null, (short) 0x1601);
        STOP_SCAN = INSTANCE.createCommand(null, (short) 0x1602);
        // PairingEncoder is also given to COMMAND_5683 and COMMAND_5687, each as its own instance,
        // so a change to that class alters all three payloads.
        START_PAIRING = INSTANCE.createCommand(new PairingEncoder(), (short) 0x1603);
        // Code 0x1620 is shared by three commands; the trailing byte 1, 2 or 3 is the only thing
        // separating request-info, upload and cancel, and describe tells them apart the same way.
        REQUEST_UPGRADE_INFO = INSTANCE.createCommandWithParam(new ValueEncoder(), (short) 0x1620, (byte) 0x01);
        UPLOAD_UPGRADE_FILE = INSTANCE.createCommandWithParam(new UpgradeFileEncoder(), (short) 0x1620, (byte) 0x02);
        CANCEL_UPGRADE = INSTANCE.createCommandWithParam(null, (short) 0x1620, (byte) 0x03);
        START_WIRELESS_DEBUG = INSTANCE.createCommand(null, (short) 0x1604);
        STOP_WIRELESS_DEBUG = INSTANCE.createCommand(null, (short) 0x1605);
        TRANSFER_DEBUG_2 = INSTANCE.createCommand(new TransferDebugEncoder(), (short) 0x1606);
        NOTIFY_TRANSFER_DISCONNECT = INSTANCE.createCommand(new DisconnectNotifyEncoder(), (short) 0x1607);
        SET_FACTORY_FLIGHT_MODE = INSTANCE.createCommand(new FactoryFlightModeEncoder(), (short) 0x1608);
        // ValueEncoder backs seven commands here, each with a fresh instance, so any per-instance
        // state it may hold is never shared between commands.
        GET_FACTORY_FLIGHT_MODE = INSTANCE.createCommand(new ValueEncoder(), (short) 0x1609);
        // The COMMAND_ names carry the code in decimal: 0x1630 is 4096 + 6×256 + 3×16 = 5680, and
        // 0x1632 to 0x1637 map to 5682 to 5687 the same way. describe has no label for 0x1630 to
        // 0x1637, so it returns exactly that decimal string.
        COMMAND_5680 = INSTANCE.createCommand(new ValueEncoder(), (short) 0x1630);
        SET_RADIO_TEST_ENTER = INSTANCE.createCommand(new ValueEncoder(), (short) 0x160A);
        COMMAND_5682 = INSTANCE.createCommand(new Command5682Encoder(), (short) 0x1632);
        COMMAND_5683 = INSTANCE.createCommand(new PairingEncoder(), (short) 0x1633);
        COMMAND_5684 = INSTANCE.createCommand(new Command5684Encoder(), (short) 0x1634);
        REMOTE_RADIO_TEST_CONFIG = INSTANCE.createCommand(new ForwardRockerEncoder(), (short) 0x1611);
        RADIO_REBOOT = INSTANCE.createCommand(new ValueEncoder(), (short) 0x1612);
        SET_TRANSFER_WORK_CHANNEL = INSTANCE.createCommand(new WorkChannelEncoder(), (short) 0x1613);
        COMMAND_5685 = INSTANCE.createCommand(null, (short) 0x1635);
        SET_TRANSFER_FREQ_RANGE = INSTANCE.createCommand(new FreqRangeEncoder(), (short) 0x160B);
        GET_CHANNEL_PROBE_PARAMS = INSTANCE.createCommand(new ChannelProbeEncoder(), (short) 0x1618);
        SET_TRANSFER_ALLOW_SUBCHANNELS = INSTANCE.createCommand(new ValueEncoder(), (short) 0x161A);
        COMMAND_5686 = INSTANCE.createCommand(null, (short) 0x1636);
        COMMAND_5687 = INSTANCE.createCommand(new PairingEncoder(), (short) 0x1637);
        SET_WIRELESS_TRANSFER_BANDWIDTH = INSTANCE.createCommand(new BandwidthEncoder(), (short) 0x1614);
        TRANSFER_CUSTOM_CMD_DEBUG = INSTANCE.createCommand(new ValueEncoder(), (short) 0x1640);
    }

    public final ProtocolCommand getCommand5680() {
        return COMMAND_5680;
    }

    public final ProtocolCommand getTransferDebug2() {
        return TRANSFER_DEBUG_2;
    }

    public final ProtocolCommand getStartWirelessDebug() {
        return START_WIRELESS_DEBUG;
    }

    public final ProtocolCommand getStopWirelessDebug() {
        return STOP_WIRELESS_DEBUG;
    }

    public final ProtocolCommand getUploadUpgradeFile() {
        return UPLOAD_UPGRADE_FILE;
    }

    /**
     * Builds a command with no sub-code (null param). FeatureFlags is read on every call, so a
     * command made after startup gets 0x18 if isAlternateTarget() is true at that moment and 0x16
     * otherwise.
     */
    public final ProtocolCommand createCommand(Encoder pg, short cmd) {
        return new ProtocolCommand(pg, FeatureFlags.INSTANCE.isAlternateTarget() ? (byte) 0x18 : (byte) 0x16, cmd, null);
    }

    /**
     * Same as createCommand but keeps param as the sub-code; the static block uses it only for the
     * 0x1620 family. Passing null gives the same result as createCommand.
     */
    public final ProtocolCommand createCommandWithParam(Encoder pg, short cmd, Byte param) {
        return new ProtocolCommand(pg, FeatureFlags.INSTANCE.isAlternateTarget() ? (byte) 0x18 : (byte) 0x16, cmd, param);
    }

    /**
     * Each code appears once in the chain, so the order of the checks does not change the result.
     * param is looked at only for 0x1620 and ignored for every other code.
     */
    public final String describe(short cmd, Byte param) {
        if (cmd == (short) 0x1600) return "同步图传版本";
        if (cmd == (short) 0x1601) return "开始扫频";
        if (cmd == (short) 0x1602) return "停止扫频";
        if (cmd == (short) 0x1603) return "开始对频";
        if (cmd == (short) 0x1604) return "开始无线调试";
        if (cmd == (short) 0x1605) return "停止无线调试";
        if (cmd == (short) 0x1606) return "图传调试2";
        if (cmd == (short) 0x1607) return "通知图传断连";
        if (cmd == (short) 0x1608) return "设置工厂飞行模式";
        if (cmd == (short) 0x1609) return "获取工厂飞行模式";
        if (cmd == (short) 0x160A) return "设置进入射频测试";
        if (cmd == (short) 0x160B) return "设置图传支持频段";
        if (cmd == (short) 0x1611) return "遥控器射频测试模式配置";
        if (cmd == (short) 0x1612) return "射频复位重启";
        if (cmd == (short) 0x1618) return "获取频段探测调试参数";
        if (cmd == (short) 0x1613) return "设置图传工作频段";
        if (cmd == (short) 0x161A) return "设置图传允许使用所有子频段";
        if (cmd == (short) 0x1614) return "设置无线图传工作频宽";
        if (cmd == (short) 0x1640) return "图传自定义命令调试";
        if (cmd == (short) 0x1620) {
            // param is a boxed Byte, so the null check has to come first: comparing a null Byte
            // with a byte primitive unboxes it and throws NullPointerException.
            if (param != null && param == (byte) 1) return "请求上传大包升级文件信息";
            if (param != null && param == (byte) 2) return "上传大包升级文件";
            if (param != null && param == (byte) 3) return "终止取消大包升级文件上传";
            // An unknown sub-code is rendered through ByteUtils.byteToString, while a missing one
            // falls back to the decimal code, e.g. describe((short) 0x1620, null) returns "5664".
            return param == null ? String.valueOf(cmd) : ByteUtils.byteToString(param);
        }
        // Unlabelled codes come back in decimal, not hex: (short) 0x1630 prints as "5680", and a
        // short above 0x7FFF would print as a negative number.
        return String.valueOf(cmd);
    }

    public final ProtocolCommand getCommand5683() {
        return COMMAND_5683;
    }

    public final ProtocolCommand getCommand5682() {
        return COMMAND_5682;
    }

    public final ProtocolCommand getRequestUpgradeInfo() {
        return REQUEST_UPGRADE_INFO;
    }

    public final ProtocolCommand getCancelUpgrade() {
        return CANCEL_UPGRADE;
    }

    public final ProtocolCommand getSetRadioTestEnter() {
        return SET_RADIO_TEST_ENTER;
    }

    public final ProtocolCommand getCommand5685() {
        return COMMAND_5685;
    }

    public final ProtocolCommand getGetFactoryFlightMode() {
        return GET_FACTORY_FLIGHT_MODE;
    }

    /**
     * Unlike the neighbouring getters this one is static, so it is called on the class rather than
     * on INSTANCE; it returns the same object either way.
     */
    public static ProtocolCommand getCommand5686() {
        return COMMAND_5686;
    }

    public final ProtocolCommand getChannelProbeParams() {
        return GET_CHANNEL_PROBE_PARAMS;
    }

    public final ProtocolCommand getRemoteRadioTestConfig() {
        return REMOTE_RADIO_TEST_CONFIG;
    }

    public final ProtocolCommand getRadioReboot() {
        return RADIO_REBOOT;
    }

    public final ProtocolCommand getSetTransferAllowSubchannels() {
        return SET_TRANSFER_ALLOW_SUBCHANNELS;
    }

    public final ProtocolCommand getCommand5684() {
        return COMMAND_5684;
    }

    public final ProtocolCommand getSetFactoryFlightMode() {
        return SET_FACTORY_FLIGHT_MODE;
    }

    public final ProtocolCommand getCommand5687() {
        return COMMAND_5687;
    }

    public final ProtocolCommand getTransferCustomCmdDebug() {
        return TRANSFER_CUSTOM_CMD_DEBUG;
    }

    public final ProtocolCommand getSetTransferFreqRange() {
        return SET_TRANSFER_FREQ_RANGE;
    }

    public final ProtocolCommand getSetWirelessTransferBandwidth() {
        return SET_WIRELESS_TRANSFER_BANDWIDTH;
    }

    public final ProtocolCommand getSetTransferWorkChannel() {
        return SET_TRANSFER_WORK_CHANNEL;
    }

    public final ProtocolCommand getStartPairing() {
        return START_PAIRING;
    }

    public final ProtocolCommand getStartScan() {
        return START_SCAN;
    }

    public final ProtocolCommand getStopScan() {
        return STOP_SCAN;
    }

    public final ProtocolCommand getSyncImageVersion() {
        return SYNC_IMAGE_VERSION;
    }

    /**
     * These aliases sit after the static block and copy its results; moved above the block they
     * would capture null, since static fields are set in textual order.
     */
    public static final ProtocolCommand startScan = START_SCAN;
    public static final ProtocolCommand stopScan = STOP_SCAN;
    public static final ProtocolCommand setTransferFreqRange = SET_TRANSFER_FREQ_RANGE;

    // Called by the debug screens (helper debug): DebugFpv*, DebugGlobalParam and DebugRfTest start the
    // link's debug output on entry (0x1604) and stop it on exit (0x1605); command5640 is 0x1608.
    public static final ProtocolCommand imageTransferDebugStop = START_WIRELESS_DEBUG;
    public static final ProtocolCommand stopWirelessDebug = STOP_WIRELESS_DEBUG;
    public static final ProtocolCommand channelProbeParams = GET_CHANNEL_PROBE_PARAMS;
    public static final ProtocolCommand setTransferWorkChannel = SET_TRANSFER_WORK_CHANNEL;
    public static final ProtocolCommand setTransferAllowSubchannels = SET_TRANSFER_ALLOW_SUBCHANNELS;
    public static final ProtocolCommand setRadioTestEnter = SET_RADIO_TEST_ENTER;
    public static final ProtocolCommand command5640 = SET_FACTORY_FLIGHT_MODE;
    public static final ProtocolCommand getFactoryFlightMode = GET_FACTORY_FLIGHT_MODE;
    public static final ProtocolCommand setWirelessTransferBandwidth = SET_WIRELESS_TRANSFER_BANDWIDTH;
    public static final ProtocolCommand transferCustomCmdDebug = TRANSFER_CUSTOM_CMD_DEBUG;
    public static final ProtocolCommand transferDebug2 = TRANSFER_DEBUG_2;

    /**
     * The static method and the field of the same name return one object, so either form works
     * without going through INSTANCE; stopWirelessDebug below pairs the same way.
     */
    public static ProtocolCommand imageTransferDebugStop() {
        return START_WIRELESS_DEBUG;
    }

    public static ProtocolCommand stopWirelessDebug() {
        return STOP_WIRELESS_DEBUG;
    }

    // Called by SettingImageFragment: the 4G transmission switch (1 on, 0 off), which the camera
    // table holds as code 33, "set 4G image transmission state" (StatusBarFragment sends it too).
    public static final CameraCommand statusCommand = CameraCommands2.getStatusCommand;
}
