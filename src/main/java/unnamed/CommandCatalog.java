/*
 * Defines the protocol commands as shared CommandDefinition values, each pairing an encoder with a
 * group byte, a command id and, for sub-commands, a sub id, and publishes them as static fields,
 * aliases and getters. The fields are built top to bottom while the class initializes, through the
 * factory methods on INSTANCE, so each one keeps the group byte chosen from TargetConfig at that
 * moment. Top-level commands carry their own id and a null sub id, while sub-commands all share
 * command id 0x0301 and differ by sub id. describe maps a command id and sub id back to a readable
 * label.
 */
package unnamed;

public final class CommandCatalog {

	/**
	 * Must stay above every command field. Static fields initialize in source order, and the
	 * factory calls below go through INSTANCE, which would still be null if it were declared
	 * later.
	 */
	public static final CommandCatalog INSTANCE = new CommandCatalog();

	public static final byte[] DEFAULT_PAYLOAD = new byte[]{0x01};
	/**
	 * This is the same array object as DEFAULT_PAYLOAD, not a copy. A write into either one, or
	 * into the array getPayload returns, is seen through all three.
	 */
	public static final byte[] PAYLOAD = DEFAULT_PAYLOAD;

	// Top-level command definitions (CmdId)
	public static final CommandDefinition CMD_768 = INSTANCE.createCommand(new AckEncoder(),   (short) 0x0300);
	/**
	 * Top-level field names give the id in decimal: CMD_770 is 0x0302, that is 3*256+2.
	 */
	public static final CommandDefinition CMD_770 = INSTANCE.createCommand(new HomePointAckEncoder(),  (short) 0x0302);
	public static final CommandDefinition CMD_771 = INSTANCE.createCommand(new AlgorithmTipAckEncoder(), (short) 0x0303);
	public static final CommandDefinition CMD_773 = INSTANCE.createCommand(new MessageAckEncoder(),    (short) 0x0305);
	/**
	 * CMD_772 (0x0304) and CMD_773 (0x0305) each get their own MessageAckEncoder instance, so only
	 * the command id tells them apart.
	 */
	public static final CommandDefinition CMD_772 = INSTANCE.createCommand(new MessageAckEncoder(),  (short) 0x0304);
	public static final CommandDefinition CMD_774 = INSTANCE.createCommand(new GimbalSettingEncoder(), (short) 0x0306);
	public static final CommandDefinition CMD_775 = INSTANCE.createCommand(new PeriodicReplyEncoder(), (short) 0x0307);
	/**
	 * 0x1e00 is 7680, hence the name. It is the only top-level command here whose encoder converts
	 * a short to bytes.
	 */
	public static final CommandDefinition CMD_7680 = INSTANCE.createCommand(new ShortToBytesConverter(), (short) 0x1e00);
	/** The one top-level command that carries a plain number (FlightViewModel.sendCommandValue). */
	public static final CommandDefinition commandValue = CMD_7680;

	// Sub-command definitions (SubCmdId)
	public static final CommandDefinition SUB_0 = INSTANCE.createSubCommand(new ConfigQueryEncoder(), (byte) 0x00);
	/**
	 * Sub-command names give the sub id in decimal, so SUB_10 is 0x0A. Aliases such as sub1 refer
	 * to the same object, so == between an alias and its target holds.
	 */
	public static final CommandDefinition SUB_1 = INSTANCE.createSubCommand(new ConfigSetEncoder(), (byte) 0x01);
	public static final CommandDefinition sub1 = SUB_1;
	/**
	 * SUB_0 and SUB_2 use separate ConfigQueryEncoder instances and differ only in sub id (0x00
	 * versus 0x02).
	 */
	public static final CommandDefinition SUB_2 = INSTANCE.createSubCommand(new ConfigQueryEncoder(), (byte) 0x02);
	public static final CommandDefinition SUB_3 = INSTANCE.createSubCommand(new WaypointEncoder(), (byte) 0x03);
	public static final CommandDefinition SUB_4 = INSTANCE.createSubCommand(new FlightControlEncoder(), (byte) 0x04);
	/**
	 * flightCommand and the other SUB_4 aliases point at the FlightControlEncoder definition.
	 * ACTIVATE shares sub id 0x04 but is a separate object with its own encoder.
	 */
	public static final CommandDefinition flightCommand = SUB_4;
	/** Flight control carrying an ActivateEvent: action, option and timestamp. */
	public static final CommandDefinition ACTIVATE = INSTANCE.createSubCommand(new ActivateEncoder(), (byte) 0x04);
	public static final CommandDefinition SUB_5 = INSTANCE.createSubCommand(new EscControlEncoder(), (byte) 0x05);
	public static final CommandDefinition SUB_6 = INSTANCE.createSubCommand(new CalibrationControlEncoder(), (byte) 0x06);
	public static final CommandDefinition SUB_8 = INSTANCE.createSubCommand(new StickSensitivityEncoder(), (byte) 0x08);
	/**
	 * SUB_9, SUB_11 and SUB_14 share the encoder type and differ only in sub id (0x09, 0x0B,
	 * 0x0E).
	 */
	public static final CommandDefinition SUB_9 = INSTANCE.createSubCommand(new QueryEncoder(), (byte) 0x09);
	public static final CommandDefinition SUB_10 = INSTANCE.createSubCommand(new HomeCoordinateEncoder(), (byte) 0x0A);
	public static final CommandDefinition SUB_11 = INSTANCE.createSubCommand(new QueryEncoder(), (byte) 0x0B);
	public static final CommandDefinition SUB_12 = INSTANCE.createSubCommand(new DynamicReturnPointEncoder(), (byte) 0x0C);
	public static final CommandDefinition SUB_13 = INSTANCE.createSubCommand(new CruiseControlEncoder(), (byte) 0x0D);
	public static final CommandDefinition SUB_14 = INSTANCE.createSubCommand(new QueryEncoder(), (byte) 0x0E);
	/** Names under which the flight screen sends flight actions (FlightAction) and queries 0x0E. */
	public static final CommandDefinition sub4 = SUB_4;
	/**
	 * SUB_4, flightCommand, sub4, SUB4, FLIGHT_ACTION, flightActionKey() and getSub4() all give
	 * this one object.
	 */
	public static final CommandDefinition SUB4 = SUB_4;
	public static final CommandDefinition FLIGHT_ACTION = SUB_4;
	/** Cruise control start (1) and stop (0); called by FlightControlLeftFragment. */
	public static final CommandDefinition CRUISE_START_AND_ABORT = SUB_13;
	public static final CommandDefinition sub10 = SUB_10;
	/** Sets the home point to a coordinate (HomeCoordinateEncoder). */
	public static final CommandDefinition revSetHomePoint = SUB_10;
	public static final CommandDefinition sub14 = SUB_14;
	public static final CommandDefinition SUB14 = SUB_14;
	public static final CommandDefinition SUB_15 = INSTANCE.createSubCommand(new ActivationStateEncoder(), (byte) 0x0F);
	public static final CommandDefinition SUB_16 = INSTANCE.createSubCommand(new CareServiceEncoder(), (byte) 0x10);
	public static final CommandDefinition SUB_17 = INSTANCE.createSubCommand(new CareBindingEncoder(), (byte) 0x11);
	public static final CommandDefinition sub17 = SUB_17;
	/**
	 * Declaration order here is not numeric (0x13 before 0x12, 0x15 before 0x14). Each factory
	 * call stands alone, so order matters only for aliases, which must come after the field they
	 * name.
	 */
	public static final CommandDefinition SUB_19 = INSTANCE.createSubCommand(new SwitchEncoder(),       (byte) 0x13);
	public static final CommandDefinition SUB_18 = INSTANCE.createSubCommand(new SwitchEncoder(), (byte) 0x12);
	public static final CommandDefinition sub18 = SUB_18;
	public static final CommandDefinition sub19 = SUB_19;
	public static final CommandDefinition SUB_21 = INSTANCE.createSubCommand(new SwitchEncoder(), (byte) 0x15);
	public static final CommandDefinition SUB_20 = INSTANCE.createSubCommand(new SwitchEncoder(), (byte) 0x14);
	public static final CommandDefinition SUB_22 = INSTANCE.createSubCommand(new SwitchEncoder(),      (byte) 0x16);
	public static final CommandDefinition sub22 = SUB_22;
	public static final CommandDefinition SUB_23 = INSTANCE.createSubCommand(new SwitchEncoder(),        (byte) 0x17);
	public static final CommandDefinition SUB_24 = INSTANCE.createSubCommand(new SwitchEncoder(),         (byte) 0x18);
	public static final CommandDefinition SUB_25 = INSTANCE.createSubCommand(new SwitchEncoder(),         (byte) 0x19);
	public static final CommandDefinition SUB_29 = INSTANCE.createSubCommand(new SwitchEncoder(),         (byte) 0x1d);
	public static final CommandDefinition SUB_30 = INSTANCE.createSubCommand(new SwitchEncoder(),         (byte) 0x1e);
	public static final CommandDefinition SUB_32 = INSTANCE.createSubCommand(new SwitchEncoder(),         (byte) 0x20);
	public static final CommandDefinition SUB_33 = INSTANCE.createSubCommand(new SwitchEncoder(),         (byte) 0x21);
	public static final CommandDefinition SUB_34 = INSTANCE.createSubCommand(new SwitchEncoder(), (byte) 0x22);
	public static final CommandDefinition sub34 = SUB_34;
	public static final CommandDefinition SUB_35 = INSTANCE.createSubCommand(new SwitchEncoder(), (byte) 0x23);
	public static final CommandDefinition SUB_36 = INSTANCE.createSubCommand(new SwitchEncoder(),   (byte) 0x24);
	public static final CommandDefinition SUB_37 = INSTANCE.createSubCommand(new SwitchEncoder(),   (byte) 0x25);
	/**
	 * SUB_26 (0x1a) is the only sub-command here built with SettingEncoder; every other sub id
	 * from 0x12 up uses SwitchEncoder.
	 */
	public static final CommandDefinition SUB_26 = INSTANCE.createSubCommand(new SettingEncoder(),   (byte) 0x1a);
	public static final CommandDefinition SUB_28 = INSTANCE.createSubCommand(new SwitchEncoder(),   (byte) 0x1c);

	/**
	 * Builds a new definition on every call, so two calls with the same id give distinct objects.
	 * The group byte is 0x03 when TargetConfig reports the primary target, else 0x14, and the sub
	 * id is null. Example: CMD_770 on the primary target becomes (HomePointAckEncoder, 0x03,
	 * 0x0302, null).
	 */
	public final CommandDefinition createCommand(Encoder encoder, short id) {
		if (TargetConfig.INSTANCE.isPrimaryTarget()){
			return new CommandDefinition(encoder, (byte) 0x03, id, null);
		}else{
			return new CommandDefinition(encoder, (byte) 0x14, id, null);
		}

	}

	/**
	 * Uses the same target choice as createCommand, but the command id is fixed at 0x0301 and
	 * subId fills the slot that top-level commands leave null. Example: SUB_10 on a non-primary
	 * target becomes (HomeCoordinateEncoder, 0x14, 0x0301, 0x0A).
	 */
	public final CommandDefinition createSubCommand(Encoder encoder, byte subId) {
		if (TargetConfig.INSTANCE.isPrimaryTarget()){
			return new CommandDefinition(encoder, (byte) 0x03, (short) 0x0301, subId);
		}else{
			return new CommandDefinition(encoder, (byte) 0x14, (short) 0x0301, subId);
		}

	}

	/**
	 * Returns the shared DEFAULT_PAYLOAD array itself.
	 */
	public byte[] getPayload() {
		return DEFAULT_PAYLOAD;
	}

	/**
	 * Checks the top-level ids first. 0x0300 gives null rather than a label, so callers must
	 * handle null. Any id not matched falls back to String.valueOf, which prints the short in
	 * decimal, so 0x1234 gives "4660".
	 */
	public String describe(short cmdId, Byte subCmdId) {
		if (cmdId == 0x0300) {
			return null;
		}
		if (cmdId == 0x0302) {
			return "home点接收确认";
		}
		if (cmdId == 0x0303) {
			return "算法提示消息确认";
		}
		if (cmdId == 0x0305) {
			return "退出校准消息确认";
		}
		if (cmdId == 0x0304) {
			return "强制起飞消息确认";
		}
		if (cmdId == 0x0306) {
			return "云台设置";
		}
		if (cmdId == 0x0307) {
			return "APP对各种定频消息的应答";
		}
		if (cmdId == 0x1e00) {
			return "云台平滑度";
		}
		if (cmdId == 0x0301) {
			// subCmdId is a Byte. The null test comes first in every branch so that unboxing it
			// for == never throws.
			if (subCmdId != null && subCmdId == 0x00) {
				return "获取所有参数";
			}
			if (subCmdId != null && subCmdId == 0x01) {
				return "设置当前配置";
			}
			if (subCmdId != null && subCmdId == 0x02) {
				return "获取当前配置";
			}
			if (subCmdId != null && subCmdId == 0x03) {
				return "设置航点";
			}
			if (subCmdId != null && subCmdId == 0x04) {
				return "飞行控制";
			}
			if (subCmdId != null && subCmdId == 0x05) {
				return "电调控制";
			}
			if (subCmdId != null && subCmdId == 0x06) {
				return "校准控制";
			}
			if (subCmdId != null && subCmdId == 0x08) {
				return "设置摇杆灵敏度";
			}
			if (subCmdId != null && subCmdId == 0x09) {
				return "获取摇杆灵敏度";
			}
			if (subCmdId != null && subCmdId == 0x0A) {
				return "设置飞机home点坐标";
			}
			if (subCmdId != null && subCmdId == 0x0B) {
				return "获取动态返航点设置";
			}
			if (subCmdId != null && subCmdId == 0x0C) {
				return "动态返航点设置";
			}
			if (subCmdId != null && subCmdId == 0x0D) {
				return "开启或关闭定速巡航";
			}
			if (subCmdId != null && subCmdId == 0x0E) {
				return "查询激活状态，care服务相关信息";
			}
			if (subCmdId != null && subCmdId == 0x0F) {
				return "设置激活状态";
			}
			if (subCmdId != null && subCmdId == 0x10) {
				return "设置care服务";
			}
			if (subCmdId != null && subCmdId == 0x11) {
				return "设置care服务下遥控器绑定状态";
			}
			if (subCmdId != null && subCmdId == 0x13) {
				return "设置开启或关闭降落保护功能";
			}
			if (subCmdId != null && subCmdId == 0x12) {
				return "设置开启或关闭空中紧急停桨功能";
			}
			if (subCmdId != null && subCmdId == 0x15) {
				return "查询降落保护开关状态";
			}
			if (subCmdId != null && subCmdId == 0x14) {
				return "查询空中紧急停桨开关状态";
			}
			if (subCmdId != null && subCmdId == 0x16) {
				return "设置开启或关闭单手起飞功能";
			}
			if (subCmdId != null && subCmdId == 0x17) {
				return "设置开启或关闭GPS测试功能";
			}
			if (subCmdId != null && subCmdId == 0x18) {
				return "设置北斗开关";
			}
			if (subCmdId != null && subCmdId == 0x19) {
				return "设置飞机所属关系";
			}
			if (subCmdId != null && subCmdId == 0x1d) {
				return "设置自定义摇杆模式下单手起飞方式";
			}
			// 0x0301 without a sub id prints as "769".
			if (subCmdId == null) {
				return String.valueOf(cmdId);
			}
			// Sub ids that have no label end here and are formatted by ByteUtils. These include
			// 0x1a (SUB_26), 0x1c, 0x1e and 0x20 to 0x25.
			return ByteUtils.format(subCmdId);

		}
		return String.valueOf(cmdId);
	}

	/**
	 * Each getter returns one of the shared static definitions and never builds a new one.
	 */
	public static CommandDefinition getCmd7680() {
		return CMD_7680;
	}

	public static CommandDefinition getCmd768() {
		return CMD_768;
	}

	public static CommandDefinition getCmd770() {
		return CMD_770;
	}

	public static CommandDefinition getCmd771() {
		return CMD_771;
	}

	public static CommandDefinition getCmd773() {
		return CMD_773;
	}

	public static CommandDefinition getCmd772() {
		return CMD_772;
	}

	public static CommandDefinition getCmd774() {
		return CMD_774;
	}

	/** The reply to the drone's tips (TipType), the command that DroneCollisionTipDialog sends too. */
	public static CommandDefinition flightActionKey() {
		return SUB_4;
	}

	/**
	 * This is the same object as getCmd775().
	 */
	public static CommandDefinition currentDevice() {
		return CMD_775;
	}

	public static CommandDefinition getCmd775() {
		return CMD_775;
	}

	public static CommandDefinition getSub0() {
		return SUB_0;
	}

	public static CommandDefinition getSub1() {
		return SUB_1;
	}

	public static CommandDefinition getSub2() {
		return SUB_2;
	}

	/** The UOM registration switch (0x22), whose reply sets FlightRevAllParams.uomRegistered. */
	public static CommandDefinition getSub() {
		return SUB_34;
	}

	/**
	 * Returns ACTIVATE, which shares sub id 0x04 with getSub4() but encodes through
	 * ActivateEncoder.
	 */
	public static CommandDefinition getActivateCommand() {
		return ACTIVATE;
	}

	public static CommandDefinition getSub4() {
		return SUB_4;
	}

	public static CommandDefinition getSub5() {
		return SUB_5;
	}

	/** The motor (ESC) control command, which also starts and stops the drone's beeper. */
	public static CommandDefinition escCtrlKey() {
		return SUB_5;
	}

	public static CommandDefinition getSub6() {
		return SUB_6;
	}

	public static CommandDefinition getSub8() {
		return SUB_8;
	}

	public static CommandDefinition getSub9() {
		return SUB_9;
	}

	public static CommandDefinition getSub10() {
		return SUB_10;
	}

	public static CommandDefinition getSub13() {
		return SUB_13;
	}

	public static CommandDefinition getSub14() {
		return SUB_14;
	}

	public static CommandDefinition getSub15() {
		return SUB_15;
	}

	public static CommandDefinition getSub16() {
		return SUB_16;
	}

	public static CommandDefinition getSub17() {
		return SUB_17;
	}

	public static CommandDefinition getSub19() {
		return SUB_19;
	}

	public static CommandDefinition getSub18() {
		return SUB_18;
	}

	public static CommandDefinition getSub22() {
		return SUB_22;
	}

	public static CommandDefinition getSub23() {
		return SUB_23;
	}


	public static CommandDefinition getSub25() {
		return SUB_25;
	}

	public static CommandDefinition getSub26() {
		return SUB_26;
	}
	public static CommandDefinition getSub28() {
		return SUB_28;
	}
	public static CommandDefinition getSub29() {
		return SUB_29;
	}
	public static CommandDefinition getSub30() {
		return SUB_30;
	}
	public static CommandDefinition getSub32() {
		return SUB_32;
	}
	public static CommandDefinition getSub33() {
		return SUB_33;
	}

	public static CommandDefinition getSub34() {
		return SUB_34;
	}

	public static CommandDefinition getSub35() {
		return SUB_35;
	}
	public static CommandDefinition getSub37() {
		return SUB_37;
	}

	// MyDeviceDetailActivity, FlightLostSuccessFragment: the care service command under its sub id.
	public static final CommandDefinition sub16 = SUB_16;
	/** The fly-away report goes out as the care service command with a FLY_LOST action (CommandPayload). */
	public static final CommandDefinition flightLostCommand = SUB_16;
	// Called by SettingSecurityFragment: one-hand take-off is the 0x16 switch (SettingToggle sends it),
	// soft-landing protection the 0x12 switch (ModeReset turns it off).
	public static CommandDefinition getSingleTakeoffKey() {
		// This is the same object as SUB_22 and sub22.
		return SUB_22;
	}
	public static CommandDefinition getLandingProtectionKey() {
		return SUB_18;
	}

	// Called by KernelActivity. The label table above names 0x06 calibration control, 0x0C the
	// dynamic return point (the phone position) and 0x0303 the algorithm tips.
	public static CommandDefinition compassCalCommand() {
		// This is the same SUB_6 object that getSub6() returns.
		return SUB_6;
	}

	public static CommandDefinition algorithmTipsCommand() {
		return CMD_771;
	}

	/**
	 * Alias of SUB_12 (0x0C).
	 */
	public static final CommandDefinition PHONE_GPS = SUB_12;

	/** The feature switch KernelActivity sends 85/170 on; the tree names no command for it yet. */
	public static CommandDefinition featureSwitchCommand;

	/**
	 * Reads the field at each call, so it returns null until some code assigns
	 * featureSwitchCommand.
	 */
	public static CommandDefinition switchCommand() {
		return featureSwitchCommand;
	}

	// Called by FlightDataHandler: the home point receipt (0x0302) and the forced take-off
	// confirmation (0x0304), as describe() labels them.
	public static final CommandDefinition homePointReceived = CMD_770;
	public static final CommandDefinition forceTakeoffConfirm = CMD_772;
	// Called by SettingRockerSensFragment: the label table names 0x09 "get stick sensitivity".
	public static CommandDefinition getQueryKey() {
		// This is the same SUB_9 object that getSub9() returns.
		return SUB_9;
	}

	/** SettingControlFragment's battery auto-boot switch (1 on, 0 off); the tree names no command for it yet. */
	public static CommandDefinition autoBootCommand;

	/**
	 * Reads autoBootCommand at each call, so it returns null until some code assigns it.
	 */
	public static CommandDefinition autoBootKey() {
		return autoBootCommand;
	}
}
