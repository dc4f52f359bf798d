/*
 * Holds push session data that parse reads from a packet by numeric field tags. Parse fills the
 * session token, account, platform, device id, ack id and timestamp. It does not read pushState or
 * pushFlag, which stay 0 until callers set them.
 */
package com.qiyukf.nimlib.push;

import com.qiyukf.nimlib.push.packet.custom.PacketReader;

/**
 * 从数据包解析出的推送信息
 */
public final class PushInfo {

    /**
     * 会话token
     */
    private String sessionToken;

    /**
     * 账号
     */
    private String account;

    /**
     * 平台
     */
    private int platform;

    /**
     * 设备标识
     */
    private String deviceId;

    private String ackId;

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 推送状态
     */
    private int pushState;

    /**
     * 推送标志
     */
    private int pushFlag;

    /**
     * 按字段标签从数据包中读取各项
     */
    public static PushInfo parse(final PacketReader reader) {
        PushInfo pushInfo = new PushInfo();
        // Each reader call fetches one field by its tag: 17 for the session token, 103 for the
        // account, 104 for the platform, 102 for the device id, 106 for the ack id and 109 for the
        // timestamp.
        pushInfo.sessionToken = reader.getString(17);
        pushInfo.account = reader.getString(103);
        pushInfo.platform = reader.getInt(104);
        pushInfo.deviceId = reader.getString(102);
        pushInfo.ackId = reader.getString(106);
        pushInfo.timestamp = reader.getLong(109);
        return pushInfo;
    }

    public final int getPushState() {
        return pushState;
    }

    /**
     * Callers set this after parse, because the packet does not supply it.
     */
    public final void setPushState(int pushState) {
        this.pushState = pushState;
    }

    public final String getSessionToken() {
        return sessionToken;
    }

    public final void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public final int getPushFlag() {
        return pushFlag;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
