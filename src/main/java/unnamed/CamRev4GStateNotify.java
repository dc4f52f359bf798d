/*
 * Decodes a 4G module status report from raw bytes and turns it into text. parse fills every field
 * from fixed offsets past the given offset, but only when isValid() is true. Otherwise the fields
 * keep their earlier values, or 0 and false if parse never ran. describe and toString read the
 * same fields but print different detail. Both should be called only after parse, or they show
 * defaults.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * 4G工作状态上报信息
 */
public final class CamRev4GStateNotify extends BasePacket2 {
    /** 模组温度 */
    private int moduleTemperature;
    /** 当前工作频段 */
    private int workFrequency;
    /** 4G信号质量 */
    private int signalQuality4G;
    /** USB设备节点存在 */
    private boolean usbNodeExists;
    /** USB设备节点正序 */
    private boolean usbOrderOk;
    /** AT指令响应正常 */
    private boolean atReady;
    
    // RTC 相关
    /** RTC已加入频道 */
    private boolean rtcJoined;
    
    // RTM 相关
    /** RTM已登录 */
    private boolean rtmLogin;
    /** RTM已加入频道 */
    private boolean rtmJoinedChannel;
    /** RTM已加入TOPIC */
    private boolean rtmJoinedTopic;
    /** RTM已订阅TOPIC */
    private boolean rtmSubscribedTopic;
    /** RTM同步序列号完成 */
    private boolean rtmSyncDone;
    /** RTM心跳在线 */
    private boolean rtmHeartbeat;


    /**
     * Stamps the text with the current wall-clock time at the moment of the call, not with any
     * time carried in the packet. Every flag is printed in both its true and false wording, so the
     * output always has ten bit lines. The labels bit8 and bit9 stand for bits 0 and 1 of the
     * second status byte in parse.
     */
    public final String describe() {
        String timeStr = TimeFormatter.INSTANCE.formatTime(System.currentTimeMillis());
        return new StringBuilder()
                .append("模组工作上报:")
                .append(timeStr)
                .append(" \n模组温度:")
                .append(moduleTemperature)
                .append("°\n当前工作频段:")
                .append(workFrequency)
                .append("\n4G信号质量:")
                .append(signalQuality4G)
                .append("dbm\n")
                .append("bit0:")
                .append(usbNodeExists ? "USB设备节点存在" : "USB设备节点不存在")
                .append("\n")
                .append("bit1:")
                .append(usbOrderOk ? "USB设备节点正序" : "USB设备节点被占用")
                .append("\n")
                .append("bit2:")
                .append(atReady ? "AT指令响应正常" : "AT指令无响应")
                .append("\n")
                .append("bit3:")
                .append(rtcJoined ? "RTC已加入频道" : "RTC未加入频道")
                .append("\n")
                .append("bit4:")
                .append(rtmLogin ? "RTM已登录" : "RTM未登录")
                .append("\n")
                .append("bit5:")
                .append(rtmJoinedChannel ? "RTM已加入频道" : "RTM未加入频道")
                .append("\n")
                .append("bit6:")
                .append(rtmJoinedTopic ? "RTM已加入TOPIC" : "RTM未加入TOPIC")
                .append("\n")
                .append("bit7:")
                .append(rtmSubscribedTopic ? "RTM已订阅TOPIC" : "RTM未订阅TOPIC")
                .append("\n")
                .append("bit8:")
                .append(rtmSyncDone ? "RTM同步序列号完成" : "RTM未同步序列号")
                .append("\n")
                .append("bit9:")
                .append(rtmHeartbeat ? "RTM心跳在线" : "RTM心跳丢失")
                .toString();
    }

    @Override
    public void parse(byte[] data, int offset, int length) {
        // The byte at offset itself is not read. The last byte read is at offset + 8, so data must
        // hold at least offset + 9 bytes. The length argument is not consulted.
        Intrinsics.checkNotNullParameter(data, "data");
        // When this check fails, nothing is overwritten, so the object still holds the values of
        // an earlier parse.
        if (isValid()) {
            // Temperature and frequency each take two bytes and are read unsigned, so they are
            // never negative.
            moduleTemperature = ByteUtils.readUnsignedShort(data, offset + 1);
            workFrequency = ByteUtils.readUnsignedShort(data, offset + 3);
            // Read as signed so a negative dBm reading keeps its sign. An unsigned read would turn
            // it into a large positive number.
            signalQuality4G = ByteUtils.readSignedShort(data, offset + 5);
            
            // Each of the eight bits of this byte maps to one flag. The bit index passed to getBit
            // matches the bitN label that describe prints.
            byte statusByte1 = data[offset + 7];
            usbNodeExists = ByteUtils.getBit(statusByte1, 0) == 1;
            usbOrderOk = ByteUtils.getBit(statusByte1, 1) == 1;
            atReady = ByteUtils.getBit(statusByte1, 2) == 1;
            rtcJoined = ByteUtils.getBit(statusByte1, 3) == 1;
            rtmLogin = ByteUtils.getBit(statusByte1, 4) == 1;
            rtmJoinedChannel = ByteUtils.getBit(statusByte1, 5) == 1;
            rtmJoinedTopic = ByteUtils.getBit(statusByte1, 6) == 1;
            rtmSubscribedTopic = ByteUtils.getBit(statusByte1, 7) == 1;
            
            // Only bits 0 and 1 of the second status byte are used. Its other bits are ignored.
            byte statusByte2 = data[offset + 8];
            rtmSyncDone = ByteUtils.getBit(statusByte2, 0) == 1;
            rtmHeartbeat = ByteUtils.getBit(statusByte2, 1) == 1;
        }
    }

    /**
     * Signed dBm value taken from the bytes at offset + 5 and offset + 6.
     */
    public final int getSignalQuality() {
        return signalQuality4G;
    }

    public final int getWorkFrequency() {
        return workFrequency;
    }

    /** 获取模组温度 */
    public final int getModuleTemperature() {
        return moduleTemperature;
    }

    /** AT指令响应正常 */
    public final boolean isAtReady() {
        return atReady;
    }

    public final boolean isUsbNodeExists() {
        return usbNodeExists;
    }

    public final boolean isUsbOrderOk() {
        return usbOrderOk;
    }

    public final boolean isRtcJoined() {
        return rtcJoined;
    }

    public final boolean isRtmHeartbeat() {
        return rtmHeartbeat;
    }

    @Override
    public String toString() {
        // Unlike describe, only flags that are true are appended. A report with every bit clear
        // prints just the numeric line.
        StringBuilder sb = new StringBuilder(" CamRev4GStateNotify:");
        sb.append("模组温度:" + moduleTemperature + "°,当前工作频段:" + workFrequency + ",4G信号质量:" + signalQuality4G + "dbm");
        
        if (usbNodeExists) sb.append("\nUSB设备节点存在");
        if (usbOrderOk) sb.append("\nUSB设备节点正序");
        if (atReady) sb.append("\nAT指令响应正常");
        if (rtcJoined) sb.append("\nRTC已加入频道");
        if (rtmLogin) sb.append("\nRTM已登录");
        if (rtmJoinedChannel) sb.append("\nRTM已加入频道");
        if (rtmJoinedTopic) sb.append("\nRTM已加入TOPIC");
        if (rtmSubscribedTopic) sb.append("\nRTM已订阅TOPIC");
        if (rtmSyncDone) sb.append("\nRTM同步序列号完成");
        if (rtmHeartbeat) sb.append("\nRTM心跳在线");
        
        return sb.toString();
    }

    public final boolean isRtmJoinedChannel() {
        return rtmJoinedChannel;
    }

    public final boolean isRtmJoinedTopic() {
        return rtmJoinedTopic;
    }

    public final boolean isRtmLogin() {
        return rtmLogin;
    }

    /**
     * Returns the subscribed-topic flag, which describe and toString print as bit7.
     */
    public final boolean isRtmSubscribed() {
        return rtmSubscribedTopic;
    }

    public final boolean isRtmSyncDone() {
        return rtmSyncDone;
    }
}
