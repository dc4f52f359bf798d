/*
 * Builds the camera protocol's command table. Each public static final CameraCommand pairs an
 * encoder (null for plain queries) with a one-byte code, and all but command108 are made by
 * createCommand, which also picks the command-set byte from FeatureFlags. The fields are filled
 * once, in declaration order, when the class first initializes, so the flag is read at that moment
 * and later changes leave these objects as they are. Callers reach the same objects three ways:
 * the fields directly, static alias methods, and final instance getters on INSTANCE, and several
 * aliases return one shared object. getCommandDescription turns a code byte into a display label
 * and falls back to a formatted byte for codes it does not list.
 */
package unnamed;

public final class CameraCommands2 {

    /**
     * Must stay the first static field: every following initializer calls createCommand on
     * INSTANCE, and a null INSTANCE there would throw during class initialization. Constructing it
     * also runs the instance initializer of sfrDetectModeCommand, so that object is built before
     * any static command field.
     */
    public static final CameraCommands2 INSTANCE = new CameraCommands2();
    /**
     * Query commands like this one pass a null encoder, so the command carries only its code; what
     * CameraCommand does with a null encoder is decided there, not here. Codes 1 to 30 run in the
     * same order as the label table in getCommandDescription.
     */
    public static final CameraCommand getAllParametersCommand = INSTANCE.createCommand(null, (byte) 1);
    public static final CameraCommand getCameraModeAndStatusCommand = INSTANCE.createCommand(null, (byte) 2);
    public static final CameraCommand setCameraModeCommand = INSTANCE.createCommand(new CameraModeEncoder(), (byte) 3);
    public static final CameraCommand getDeviceInfoCommand = INSTANCE.createCommand(null, (byte) 4);
    public static final CameraCommand getSdCardInfoCommand = INSTANCE.createCommand(null, (byte) 5);
    public static final CameraCommand getRecordResolutionParamsCommand = INSTANCE.createCommand(null, (byte) 6);
    public static final CameraCommand setRecordResolutionCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 7);
    public static final CameraCommand getPhotoResolutionParamsCommand = INSTANCE.createCommand(null, (byte) 8);
    public static final CameraCommand setPhotoResolutionCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 9);
    public static final CameraCommand getVideoEvParamsCommand = INSTANCE.createCommand(null, (byte) 10);
    public static final CameraCommand getPhotoEvParamsCommand = INSTANCE.createCommand(null, (byte) 11);
    public static final CameraCommand setEvValueCommand = INSTANCE.createCommand(new EvValueEncoder(), (byte) 12);

    /** The exposure compensation (EV) set command, as the spot metering view sends it. */
    public static CameraCommand emKey() {
        // Returns the very object held in setEvValueCommand, which getSetEvValueCommand and
        // emValueCommand also return, so callers comparing commands by identity see all three as
        // equal.
        return setEvValueCommand;
    }

    /** The digital zoom set command (zoom in hundredths), as the zoom button sends it. */
    public static CameraCommand zoomKey() {
        // Refers to a field declared further down; this is legal because a method body runs only
        // after class initialization has finished, unlike a field initializer, which may not name
        // a later field by its simple name.
        return setDigitalZoomCommand;
    }
    /**
     * Codes 13 to 30 continue the numbering of the table; codes do not have to be declared in
     * numeric order, as code 98 below shows.
     */
    public static final CameraCommand getVideoMaxZoomCommand = INSTANCE.createCommand(null, (byte) 13);
    public static final CameraCommand getPhotoMaxZoomCommand = INSTANCE.createCommand(null, (byte) 14);
    public static final CameraCommand getDigitalZoomCommand = INSTANCE.createCommand(null, (byte) 15);
    public static final CameraCommand setDigitalZoomCommand = INSTANCE.createCommand(new IntegerByteEncoder(), (byte) 16);
    public static final CameraCommand getVideoSplitValueCommand = INSTANCE.createCommand(null, (byte) 17);
    public static final CameraCommand setVideoSplitValueCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 18);
    public static final CameraCommand getPhotoFormatCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 19);
    public static final CameraCommand setPhotoFormatCommand = INSTANCE.createCommand(new PhotoFormatEncoder(), (byte) 20);
    public static final CameraCommand getCameraFunctionSwitchCommand = INSTANCE.createCommand(null, (byte) 21);
    public static final CameraCommand setCameraFunctionSwitchCommand = INSTANCE.createCommand(new CameraFunctionSwitchEncoder(), (byte) 22);
    public static final CameraCommand getShootableCountOrDurationCommand = INSTANCE.createCommand(null, (byte) 23);
    public static final CameraCommand getProModeAbilityCommand = INSTANCE.createCommand(null, (byte) 24);
    public static final CameraCommand getProModeParamsCommand = INSTANCE.createCommand(null, (byte) 25);
    public static final CameraCommand setProModeParamsCommand = INSTANCE.createCommand(new ProModeParamsEncoder(), (byte) 26);
    public static final CameraCommand getWhiteBalanceExposureCommand = INSTANCE.createCommand(null, (byte) 27);
    public static final CameraCommand setWhiteBalanceExposureCommand = INSTANCE.createCommand(new CameraWbEncoder(), (byte) 28);
    public static final CameraCommand getColorModeCommand = INSTANCE.createCommand(null, (byte) 29);
    public static final CameraCommand setColorModeCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 30);
    /**
     * One of the few fields whose name keeps only its code; its encoder is ByteValueEncoder, and
     * the label table has no entry for 31, so its description comes from the fallback.
     */
    public static final CameraCommand command31 = INSTANCE.createCommand(new ByteValueEncoder(), (byte) 31);
    public static final CameraCommand getZoomCommand = INSTANCE.createCommand(null, (byte) 32);
    public static final CameraCommand getStatusCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 33);
    public static final CameraCommand command34 = INSTANCE.createCommand(null, (byte) 34);
    public static final CameraCommand getFormatCardCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 35);
    public static final CameraCommand getSecureCommand = INSTANCE.createCommand(null, (byte) 36);
    public static final CameraCommand getLensCommand = INSTANCE.createCommand(null, (byte) 37);
    public static final CameraCommand getExposureCommand = INSTANCE.createCommand(null, (byte) 38);
    /**
     * Reached also through getDefaultSettingsCommand and getCommand39; all three return this same
     * object.
     */
    public static final CameraCommand command39 = INSTANCE.createCommand(new MultiByteEncoder(), (byte) 39);
    /** Command 39 sets the camera's default image parameters; the camera answers with code 39 too. */
    // Called by MainViewModel; each reply comes back under the same code: 121 syncs the app's build
    // environment, 104 starts or quits AI mode, -46 enters or leaves Wi-Fi direct.
    public static CameraCommand getSyncAppEnvCommand() {
        // Returns the code-121 object, the same one getAiModeCommand() returns on INSTANCE.
        return getAiModeCommand;
    }

    public static CameraCommand getSettingsCommand() {
        // Same object as getAiExecuteCommand, getCommand104 and trackPersonCommand, all code 104
        // with AiModeEncoder.
        return command104;
    }

    public static CameraCommand getWifiDirectCommand() {
        // The code byte -46 is 0xD2, that is 210 when read unsigned; codes above 127 are written
        // as negative bytes throughout this table.
        return commandNeg46;
    }

    /** The command that the camera-define debug panel sends its dead-pixel corrections with. */
    public static CameraCommand getVideoMaxZoomCommand() {
        // A static method may share its name with the field it returns: a call with parentheses
        // reaches the method, a plain name reaches the field.
        return getVideoMaxZoomCommand;
    }

    /** Wi-Fi direct switch again: the gallery sends it with a switch-off payload to leave Wi-Fi direct. */
    public static CameraCommand getWifiDirectExitCommand() {
        return commandNeg46;
    }

    /** Quit gallery (code 87). */
    public static CameraCommand quitGalleryKey() {
        // Despite its name, getSwitchToAiModeCommand holds code 87, so this returns the code-87
        // object with ShortToBytesConverter.
        return getSwitchToAiModeCommand;
    }

    /** Keep-alive the gallery sends every 2 s over Wi-Fi direct: the code after the switch, no payload. */
    public static CameraCommand getWifiHeartbeatCommand() {
        // Code -45 is 0xD3 (211 unsigned), one above the Wi-Fi direct code -46 (210); it has a
        // null encoder, matching the keep-alive's empty payload.
        return commandNeg45;
    }

    /** Asks for all camera parameters (code 1); the video view sends it to sync the camera once the aircraft links. */
    public static CameraCommand autoFocusCommand() {
        // Same object as getAutoFocusCommand() and getAllParametersCommand() on INSTANCE, all code
        // 1.
        return getAllParametersCommand;
    }

    // Called by AIFollowParamFragment (notice4): the execute type's code (0 quits) through the AI
    // mode command (code 104).
    public static CameraCommand getAiExecuteCommand() {
        // Shares its object with getSettingsCommand, so a change to command104 affects both
        // callers.
        return command104;
    }

    /** The AI target box command (code 103): the boxes picked on the preview, as JSON. */
    public static CameraCommand aiBoxCommand() {
        return command103;
    }

    public static CameraCommand getDefaultSettingsCommand() {
        // Also reachable as getCommand39() on INSTANCE.
        return command39;
    }

    /**
     * Codes 40 to 43; the label table names only 40 and 41, so 42 and 43 fall back to the
     * formatted byte.
     */
    public static final CameraCommand command40 = INSTANCE.createCommand(null, (byte) 40);
    public static final CameraCommand command41 = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 41);
    public static final CameraCommand command42 = INSTANCE.createCommand(null, (byte) 42);
    public static final CameraCommand command43 = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 43);
    /**
     * From here the codes jump to the 80s and above; the field names are kept as they stand and do
     * not always match the label getCommandDescription gives for the same code.
     */
    public static final CameraCommand getAiTargetCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 80);
    public static final CameraCommand command81 = INSTANCE.createCommand(null, (byte) 81);
    public static final CameraCommand command82 = INSTANCE.createCommand(null, (byte) 82);
    public static final CameraCommand getCountryCodeWifiCommand = INSTANCE.createCommand(null, (byte) 84);
    public static final CameraCommand command85 = INSTANCE.createCommand(new CameraTimeEncoder(), (byte) 85);
    public static final CameraCommand getPhotoCountCommand = INSTANCE.createCommand(new ShortToBytesConverter(), (byte) 86);
    public static final CameraCommand getSwitchToAiModeCommand = INSTANCE.createCommand(new ShortToBytesConverter(), (byte) 87);
    public static final CameraCommand getAlbumEntryCommand = INSTANCE.createCommand(new ShortToBytesConverter(), (byte) 88);
    public static final CameraCommand getPhotoFormatParamsCommand = INSTANCE.createCommand(new FileListEncoder(), (byte) 89);
    public static final CameraCommand getPhotoCommand = INSTANCE.createCommand(new CamGetFileInfoSerializer(), (byte) 90);
    public static final CameraCommand getDownloadCommand = INSTANCE.createCommand(new FileLengthEncoder(), (byte) 91);
    public static final CameraCommand getFileListCommand = INSTANCE.createCommand(new ThumbnailEncoder(), (byte) 92);
    public static final CameraCommand command93 = INSTANCE.createCommand(new ShortToBytesConverter(), (byte) 93);
    public static final CameraCommand getBatteryCommand = INSTANCE.createCommand(new CameraDownloadFileEncoder(), (byte) 94);
    public static final CameraCommand getPhotoSettingCommand = INSTANCE.createCommand(new ShortToBytesConverter(), (byte) 95);
    public static final CameraCommand getSfrDetectModeCommand = INSTANCE.createCommand(new SfrModeEncoder(), (byte) 112);
    public static final CameraCommand getIdrFrameCommand = INSTANCE.createCommand(new ProModeEncoder(), (byte) 113);
    public static final CameraCommand getVideoCommand = INSTANCE.createCommand(new CamGetFileInfoSerializer(), (byte) 114);
    /**
     * Declared among codes 112 to 114 although its code is 98; lookups go by the code byte, so
     * position in the file changes nothing except initialization order.
     */
    public static final CameraCommand getRecordFileTimeCommand = INSTANCE.createCommand(new FileIndexEncoder(), (byte) 98);
    public static final CameraCommand command110 = INSTANCE.createCommand(new LiveViewEncoder(), (byte) 110);
    public static final CameraCommand getFileCountCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 115);
    /**
     * -46 here and -45 below are the pair returned by the Wi-Fi direct aliases and
     * getWifiHeartbeatCommand.
     */
    public static final CameraCommand commandNeg46 = INSTANCE.createCommand(new AbilityEncoder(), (byte) -46);
    public static final CameraCommand commandNeg45 = INSTANCE.createCommand(null, (byte) -45);
    public static final CameraCommand getProModeCommand = INSTANCE.createCommand(null, (byte) 120);
    public static final CameraCommand getAiModeCommand = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 121);
    public static final CameraCommand commandNeg125 = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) -125);
    public static final CameraCommand command116 = INSTANCE.createCommand(new SimpleEncoder(), (byte) 116);
    public static final CameraCommand getRemoteIdCommand = INSTANCE.createCommand(null, (byte) 117);

    /** Writes or clears the remote ID (a RemoteSet: the operation, then the fields); the camera answers under 110. */
    public static CameraCommand getRemoteSetCommand() {
        return command110;
    }
    public static final CameraCommand command102 = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 102);
    public static final CameraCommand command103 = INSTANCE.createCommand(new AiTargetEncoder(), (byte) 103);
    public static final CameraCommand command104 = INSTANCE.createCommand(new AiModeEncoder(), (byte) 104);
    public static final CameraCommand command105 = INSTANCE.createCommand(null, (byte) 105);
    public static final CameraCommand command106 = INSTANCE.createCommand(new FocusEncoder(), (byte) 106);
    public static final CameraCommand command107 = INSTANCE.createCommand(new AeSettingEncoder(), (byte) 107);
    public static final CameraCommand command99 = INSTANCE.createCommand(new SimpleEncoder(), (byte) 99);
    /**
     * The only command built with createCommandWithDefaultFlags, so its set byte is always 0xA0
     * whatever FeatureFlags says.
     */
    public static final CameraCommand command108 = INSTANCE.createCommandWithDefaultFlags(new CamUploadFileSerializer(), (byte) 108);
    public static final CameraCommand command109 = INSTANCE.createCommand(null, (byte) 109);
    public static final CameraCommand command111 = INSTANCE.createCommand(new SimpleEncoder(), (byte) 111);
    public static final CameraCommand commandNeg43 = INSTANCE.createCommand(new AeMeteringEncoder(), (byte) -43);
    public static final CameraCommand commandNeg42 = INSTANCE.createCommand(null, (byte) -42);
    public static final CameraCommand commandNeg41 = INSTANCE.createCommand(new SimpleEncoder(), (byte) -41);
    public static final CameraCommand commandNeg40 = INSTANCE.createCommand(new LiveViewParamsEncoder(), (byte) -40);
    // 请求IDR帧
    public static final CameraCommand commandNeg39 = INSTANCE.createCommand(null, (byte) -39);
    public static final CameraCommand commandNeg37 = INSTANCE.createCommand(null, (byte) -37);
    public static final CameraCommand commandNeg34 = INSTANCE.createCommand(new SubtitleEncoder(), (byte) -34);
    public static final CameraCommand commandNeg31 = INSTANCE.createCommand(new Token4gEncoder(), (byte) -31);
    public static final CameraCommand commandNeg28 = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) -28);
    public static final CameraCommand command118 = INSTANCE.createCommand(new SfrEncoder(), (byte) 118);
    public static final CameraCommand command119 = INSTANCE.createCommand(null, (byte) 119);
    public static final CameraCommand commandNeg21 = INSTANCE.createCommand(new CountryCodeEncoder(), (byte) -21);
    public static final CameraCommand commandNeg20 = INSTANCE.createCommand(null, (byte) -20);
    public static final CameraCommand commandNeg19 = INSTANCE.createCommand(null, (byte) -19);
    public static final CameraCommand command127 = INSTANCE.createCommand(new AeLockEncoder(), (byte) 127);
    public static final CameraCommand command126 = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) 126);
    public static final CameraCommand command125 = INSTANCE.createCommand(null, (byte) 125);
    /**
     * Code -128 is 0x80 (128 unsigned) and -127 is 0x81 (129), the lowest codes above the signed
     * byte range.
     */
    public static final CameraCommand commandNeg128 = INSTANCE.createCommand(new WaypointHeadEncoder(), (byte) -128);
    public static final CameraCommand commandNeg127 = INSTANCE.createCommand(new WaypointDataEncoder(), (byte) -127);
    public static final CameraCommand commandNeg124 = INSTANCE.createCommand(null, (byte) -124);
    public static final CameraCommand commandNeg123 = INSTANCE.createCommand(new NoPayloadEncoder(), (byte) -123);

    /** Sets the country code and the Wi-Fi channel configuration (CamWifiChannel). */
    public static CameraCommand getWifiChannelCommand() {
        // Code -21 is 0xEB (235 unsigned) and uses CountryCodeEncoder.
        return commandNeg21;
    }

    /** The 4G video link on/off (33), as the 4G debug page's switch sends it. */
    public static CameraCommand getCenterFocusModeCommand() {
        // Returns the code-33 object; getStatusCommand() on INSTANCE returns the same one.
        return getStatusCommand;
    }

    /** The file length query (FileLengthEncoder). */
    public static CameraCommand getFileLengthCommand() {
        // Same object as getDownloadCommand (code 91, FileLengthEncoder).
        return getDownloadCommand;
    }

    /**
     * From here most getters are final instance methods, reached as
     * CameraCommands2.INSTANCE.getX(); each returns the static field and allocates nothing.
     */
    public final CameraCommand getCommandNeg19() {
        return commandNeg19;
    }

    public final CameraCommand getCommand93() {
        return command93;
    }

    public final CameraCommand getPhotoCommand() {
        return getPhotoCommand;
    }

    public final CameraCommand getCommand81() {
        return command81;
    }

    public final CameraCommand getPhotoFormatParamsCommand() {
        return getPhotoFormatParamsCommand;
    }

    public final CameraCommand getCommandNeg31() {
        return commandNeg31;
    }

    public final CameraCommand getAlbumEntryCommand() {
        return getAlbumEntryCommand;
    }

    public final CameraCommand getCommand108() {
        return command108;
    }

    public final CameraCommand getFileListCommand() {
        return getFileListCommand;
    }

    public final CameraCommand getCommand116() {
        return command116;
    }

    public final CameraCommand getProModeParamsCommand() {
        return getProModeParamsCommand;
    }

    public final CameraCommand getCommandNeg37() {
        return commandNeg37;
    }

    public final CameraCommand getShootableCountOrDurationCommand() {
        return getShootableCountOrDurationCommand;
    }

    public final CameraCommand getCommand31() {
        return command31;
    }

    public final CameraCommand getFileCountCommand() {
        return getFileCountCommand;
    }

    public final CameraCommand getCommandNeg45() {
        return commandNeg45;
    }

    public final CameraCommand getDownloadCommand() {
        return getDownloadCommand;
    }

    public final CameraCommand getCommandNeg46() {
        return commandNeg46;
    }

    public final CameraCommand getSdCardInfoCommand() {
        return getSdCardInfoCommand;
    }

    public final CameraCommand getWhiteBalanceExposureCommand() {
        return getWhiteBalanceExposureCommand;
    }

    public final CameraCommand getCommandNeg20() {
        return commandNeg20;
    }

    public final CameraCommand getCommand105() {
        return command105;
    }

    public final CameraCommand getVideoCommand() {
        return getVideoCommand;
    }

    /**
     * Static, unlike the instance getters around it, so it is called on the class rather than on
     * INSTANCE.
     */
    public static CameraCommand getRemoteIdCommand() {
        return getRemoteIdCommand;
    }

    public final CameraCommand getSwitchToAiModeCommand() {
        return getSwitchToAiModeCommand;
    }

    public final CameraCommand getAiTargetCommand() {
        return getAiTargetCommand;
    }

    public final CameraCommand getCommand82() {
        return command82;
    }

    public final CameraCommand getCommandNeg39() {
        return commandNeg39;
    }

    public final CameraCommand getCommandNeg123() {
        return commandNeg123;
    }

    public final CameraCommand getCountryCodeWifiCommand() {
        return getCountryCodeWifiCommand;
    }

    public final CameraCommand getIdrFrameCommand() {
        return getIdrFrameCommand;
    }

    public final CameraCommand getCommandNeg28() {
        return commandNeg28;
    }

    public final CameraCommand getCommandNeg124() {
        return commandNeg124;
    }

    public final CameraCommand getCommandNeg41() {
        return commandNeg41;
    }

    public final CameraCommand getCommandNeg128() {
        return commandNeg128;
    }

    // The command set byte depends on the protocol flag; the type is always 0x1200.
    public final CameraCommand createCommand(Encoder encoder, byte code) {
        // Reads the flag on every call: set byte 2 when the alternate command set is on, otherwise
        // 0x15 (21); the type is always 0x1200 (4608). Because the static fields call this once
        // during class initialization, the flag must already hold its final value before
        // CameraCommands2 is first touched.
        return new CameraCommand(encoder, FeatureFlags.INSTANCE.usesAlternateCommandSet() ? (byte) 2 : (byte) 0x15, (short) 0x1200, code);
    }

    public final CameraCommand getCommandNeg127() {
        return commandNeg127;
    }

    public final CameraCommand createCommandWithDefaultFlags(Encoder encoder, byte code) {
        // 4608 is 0x1200, the same type createCommand uses; only the set byte differs, fixed at
        // 0xA0 (160) with no flag check.
        return new CameraCommand(encoder, (byte) 0xA0, (short) 4608, code);
    }

    public final CameraCommand getStatusCommand() {
        return getStatusCommand;
    }

    /**
     * Looks up a label by the code byte alone, regardless of which field or alias produced the
     * command. For example (byte) 12 returns the code-12 label, and (byte) 50, which has no case,
     * goes to the fallback.
     */
    public final String getCommandDescription(byte code) {
        switch (code) {
            case 1:
                return "获取全部参数";
            case 2:
                return "获取相机模式及状态";
            case 3:
                return "设置相机模式";
            case 4:
                return "获取设备信息";
            case 5:
                return "获取SD卡信息";
            case 6:
                return "获取录像分辨率参数信息";
            case 7:
                return "设置当前录像分辨率";
            case 8:
                return "获取拍照分辨率参数信息";
            case 9:
                return "设置当前拍照分辨率";
            case 10:
                return "获取录像EV值参数信息";
            case 11:
                return "获取拍照EV值参数信息";
            case 12:
                return "设置EV值";
            case 13:
                return "获取录像最大数字变焦倍数";
            case 14:
                return "获取拍照最大数字变焦倍数";
            case 15:
                return "获取数字变焦倍数";
            case 16:
                return "设置数字变焦倍数";
            case 17:
                return "获取录像文件分割值";
            case 18:
                return "设置录像文件分割值";
            case 19:
                return "获取拍照格式";
            case 20:
                return "设置当前拍照格式";
            case 21:
                return "获取相机功能开关";
            case 22:
                return "设置相机功能开关";
            case 23:
                return "获取可拍照张数/可录像时长";
            case 24:
                return "获取拍照录像PRO模式能力";
            case 25:
                return "获取拍照录像PRO模式参数";
            case 26:
                return "设置拍照录像PRO模式参数";
            case 27:
                return "获取相机白平衡和曝光信息";
            case 28:
                return "设置相机白平衡和曝光信息";
            case 29:
                return "获取色彩模式";
            case 30:
                return "设置色彩模式";
            case 80:
                return "录像";
            case 81:
                return "拍照";
            case 82:
                return "录像中拍照";
            case 83:
                return "遥控器拍照按键";
            case 84:
                return "格式化卡";
            case 85:
                return "设置相机时间";
            case 86:
                return "进入图库";
            case 87:
                return "退出图库";
            case 88:
                return "获取文件数量";
            case 89:
                return "获取文件列表";
            case 90:
                return "获取文件信息";
            case 91:
                return "获取文件长度信息";
            case 92:
                return "获取文件缩略图";
            case 93:
                return "终止获取文件缩略图";
            case 94:
                return "下载文件";
            case 95:
                return "终止下载文件";
            case 115:
                return "读取Remote Id配置";
            case 102:
                return "切换AI模式";
            case 103:
                return "选择AI目标";
            case 104:
                return "开始或退出AI模式";
            case 32:
                return "获取4G图传功能启动状态";
            case 33:
                return "设置4G图传功能启动状态";
            case 34:
                return "获取当前4G SIM卡类型";
            case 35:
                return "设置当前4G SIM卡类型";
            case 36:
                return "获取4G模块基本信息";
            case 37:
                return "获取SIM卡基本信息";
            // Negative cases match the signed byte directly: -31 is the code of commandNeg31, 0xE1
            // (225) unsigned.
            case -31:
                return "更新4G token到设备";
            case -28:
                return "选择通讯链路";
            case 118:
                return "SFR检测模式";
            case 119:
                return "SFR检测";
            case -21:
                return "设置国家码和wifi信道";
            case 121:
                return "同步APP编译环境到相机";
            case -125:
                return "同步字幕单位到相机";
            case 127:
                return "设置AE测光模式";
            case 125:
                return "获取AE测光状态";
            case 126:
                return "设置AE锁定";
            case -39:
                return "请求IDR帧";
            case 40:
                return "获取中焦模式开关";
            case 41:
                return "设置中焦模式开关";
        }
        // Unknown codes fall back to the formatted byte value.
        return ByteUtils.formatByte(code);
    }

    public final CameraCommand getFormatCardCommand() {
        return getFormatCardCommand;
    }

    public final CameraCommand getCommand126() {
        return command126;
    }

    public final CameraCommand getCommand39() {
        return command39;
    }

    public final CameraCommand getCommand127() {
        return command127;
    }

    public final CameraCommand getSetCameraFunctionSwitchCommand() {
        return setCameraFunctionSwitchCommand;
    }

    public final CameraCommand getAiModeCommand() {
        return getAiModeCommand;
    }

    /** The camera sync request (all parameters), sent while the camera packet is stale. */
    public final CameraCommand getAutoFocusCommand() {
        // Same object as the static autoFocusCommand and getAllParametersCommand(), code 1.
        return getAllParametersCommand;
    }

    /** Setting the camera time (code 85). */
    public final CameraCommand getSetCameraTimeCommand() {
        return command85;
    }

    /** Getting the current 4G SIM card type (code 34). */
    public final CameraCommand getSimCardTypeCommand() {
        // Returns the code-34 object, which has a null encoder.
        return command34;
    }

    public final CameraCommand getCommand85() {
        return command85;
    }

    public final CameraCommand getCommandNeg34() {
        return commandNeg34;
    }

    public final CameraCommand getSetColorModeCommand() {
        return setColorModeCommand;
    }

    public final CameraCommand getCommand99() {
        return command99;
    }

    public final CameraCommand getSetEvValueCommand() {
        return setEvValueCommand;
    }

    public final CameraCommand getCommand111() {
        return command111;
    }

    public final CameraCommand getCommandNeg40() {
        return commandNeg40;
    }

    public final CameraCommand getPhotoSettingCommand() {
        return getPhotoSettingCommand;
    }

    public final CameraCommand getCommand43() {
        return command43;
    }

    public final CameraCommand getCommand109() {
        return command109;
    }

    public final CameraCommand getCommand41() {
        return command41;
    }

    public final CameraCommand getProModeCommand() {
        return getProModeCommand;
    }

    public final CameraCommand getSetPhotoFormatCommand() {
        return setPhotoFormatCommand;
    }

    /**
     * Static field object with code 112; the instance field sfrDetectModeCommand further down is a
     * separate object built with the same encoder type and code.
     */
    public static CameraCommand getSfrDetectModeCommand() {
        return getSfrDetectModeCommand;
    }

    public final CameraCommand getSetProModeParamsCommand() {
        return setProModeParamsCommand;
    }

    public final CameraCommand getCommand106() {
        return command106;
    }

    public final CameraCommand getSetPhotoResolutionCommand() {
        return setPhotoResolutionCommand;
    }

    public final CameraCommand getRecordFileTimeCommand() {
        return getRecordFileTimeCommand;
    }

    public final CameraCommand getSetVideoSplitValueCommand() {
        return setVideoSplitValueCommand;
    }

    public final CameraCommand getBatteryCommand() {
        return getBatteryCommand;
    }

    public final CameraCommand getSetRecordResolutionCommand() {
        return setRecordResolutionCommand;
    }

    public final CameraCommand getPhotoCountCommand() {
        return getPhotoCountCommand;
    }

    public final CameraCommand getCommand110() {
        return command110;
    }

    public final CameraCommand getCommand104() {
        return command104;
    }

    public final CameraCommand getCommandNeg125() {
        return commandNeg125;
    }

    public final CameraCommand getCommand107() {
        return command107;
    }

    public final CameraCommand getCommand103() {
        return command103;
    }

    public final CameraCommand getCommandNeg42() {
        return commandNeg42;
    }

    public final CameraCommand getCommand102() {
        return command102;
    }

    public final CameraCommand getZoomCommand() {
        return getZoomCommand;
    }

    public final CameraCommand getSetWhiteBalanceExposureCommand() {
        return setWhiteBalanceExposureCommand;
    }

    public final CameraCommand getSecureCommand() {
        return getSecureCommand;
    }

    public final CameraCommand getCommandNeg21() {
        return commandNeg21;
    }

    public final CameraCommand getLensCommand() {
        return getLensCommand;
    }

    public final CameraCommand getSetDigitalZoomCommand() {
        return setDigitalZoomCommand;
    }

    public final CameraCommand getCommand125() {
        return command125;
    }

    public final CameraCommand getCommand119() {
        return command119;
    }

    public final CameraCommand getAllParametersCommand() {
        return getAllParametersCommand;
    }

    public final CameraCommand getCommand118() {
        return command118;
    }

    public final CameraCommand getExposureCommand() {
        return getExposureCommand;
    }

    public final CameraCommand getCommandNeg43() {
        return commandNeg43;
    }

    // Called by DebugWaypointFragment (helper waypoint): the SFR test, 119 (no payload).
    public static final CameraCommand sfrTestCommand = command119;
    // Called by CameraParamFragment: the set commands of its pickers.
    public static CameraCommand photoResolutionCommand() {
        // Static aliases that return the existing set-command fields unchanged; several of them
        // duplicate each other, for example setPhotoFormatCommand() and
        // getPhotoFormatSetCommand().
        return setPhotoResolutionCommand;
    }

    public static CameraCommand videoResolutionCommand() {
        return setRecordResolutionCommand;
    }

    public static CameraCommand emValueCommand() {
        return setEvValueCommand;
    }

    public static CameraCommand setPhotoFormatCommand() {
        return setPhotoFormatCommand;
    }

    public static CameraCommand colorModeCommand() {
        return setColorModeCommand;
    }

    // Called by CameraSettingLeftFragment.
    public static CameraCommand getPhotoFormatSetCommand() {
        return setPhotoFormatCommand;
    }

    public static CameraCommand getPhotoResolutionCommand() {
        return setPhotoResolutionCommand;
    }

    public static CameraCommand getVideoSettingCommand() {
        return setRecordResolutionCommand;
    }

    public static CameraCommand getColorModeCommand() {
        return setColorModeCommand;
    }
    // Callers: CMDCollectFiles (instance form of the static getSfrDetectModeCommand())
    public final CameraCommand sfrDetectModeCommand = createCommand(new SfrModeEncoder(), (byte) 112);
    // Called by the debug screens (helper debug): DebugCameraFragment's raw packet (its reply 111 is
    // logged), DebugRidFragment's switch (126, set AE lock), SettingToggleListener (104, start or quit AI mode).
    public static final CameraCommand FLASH_COMMAND = command111;
    /**
     * Holds the code-104 object, the same one getSettingsCommand and getAiExecuteCommand return.
     */
    public static final CameraCommand trackPersonCommand = command104;

    /** DebugCameraDefineFragment: sets the record resolution by its code. */
    public static CameraCommand getSwitchModeCommand() {
        // Returns the code-7 record resolution set command.
        return setRecordResolutionCommand;
    }

    public static CameraCommand getAeLockCommand() {
        // Returns code 126, which the label table lists as the AE lock set command.
        return command126;
    }

    // Called by SettingCameraFragment (helper settings4): the set commands of its rows, as functions;
    // white balance goes out as AppConfig.whiteBalanceSetCommand does. The filename-number reset sends
    // -42 (no payload), the code beside the AE metering set.
    public static CameraCommand setColorModeCommand() {
        // Static method named like the field it returns; the call form selects the method.
        return setColorModeCommand;
    }

    public static CameraCommand setWhiteBalanceCommand() {
        return setWhiteBalanceExposureCommand;
    }

    public static CameraCommand setVideoSplitValueCommand() {
        return setVideoSplitValueCommand;
    }

    public static CameraCommand setCameraFunctionSwitchCommand() {
        return setCameraFunctionSwitchCommand;
    }

    public static CameraCommand getAeMeterStatusCommand() {
        // Returns the code -42 object (0xD6, 214 unsigned), which carries no encoder.
        return commandNeg42;
    }

    // Called by VideoControllerView when AI is enabled: the query of the camera's mode and state
    // (code 2), the nearest the label table comes to an AI state query.
    public static CameraCommand aiStateCommand() {
        // Returns the code-2 query, which has a null encoder.
        return getCameraModeAndStatusCommand;
    }

    // Called by RtmpProxy: the key that the RTMP relay's packets go out under. The tree holds no
    // code for it, so nothing sets it yet.
    public static CameraCommand rtmpCommand;

    public static CameraCommand rtmpKey() {
        return rtmpCommand;
    }
}
