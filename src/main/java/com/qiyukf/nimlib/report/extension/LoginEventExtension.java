/*
 * Records one login attempt as an OperationEventExtension with added quick, dual-stack,
 * foreground, crypto-suite, ip:port and TCP-failure details. Both factories attach current network
 * info and foreground state, reading the latter from the app watcher in the main process and from
 * PushClient otherwise; callers then fill the optional fields through the setters. writeToParcel
 * and readFromParcel share one fixed order, so unset values survive crossing processes. They
 * encode each Boolean as -1, 0 or 1 and a null ipPort as the text "NULL". toMap emits only the
 * fields that are set.
 */
package com.qiyukf.nimlib.report.extension;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkState;
import com.qiyukf.nimlib.app.AppForegroundWatcherCompat;
import com.qiyukf.nimlib.log.core.util.Logger2;
import com.qiyukf.nimlib.push.PushClient;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class LoginEventExtension extends OperationEventExtension {
    /**
     * Rebuilds instances through the Parcel constructor, which clears foreground and then reads
     * every field.
     */
    public static final Parcelable.Creator<LoginEventExtension> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new LoginEventExtension(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new LoginEventExtension[size];
        }
    };
    /**
     * Optional fields: null means not recorded, and toMap then leaves them out. Boolean wrappers
     * let "unset" be told apart from false.
     */
    private String cryptoSuite;
    private Boolean dualStack;
    private Boolean foreground;
    private String ipPort;
    private Boolean quick;
    /**
     * Holds the JSON text built by setTcpFailedReason.
     */
    private String tcpFailedReason;

    public LoginEventExtension() {
        this.foreground = null;
    }

    public LoginEventExtension(Parcel parcel) {
        this.foreground = null;
        readFromParcel(parcel);
    }

    /**
     * Private, so construction goes through create, which also attaches network and foreground
     * info.
     */
    private LoginEventExtension(Integer code, String operationType, String target, String description, boolean succeed) {
        super(code, operationType, target, description, succeed);
        this.foreground = null;
    }

    public static LoginEventExtension create(Integer code, String operationType, String target, String description, boolean succeed) {
        LoginEventExtension loginEventExtension = new LoginEventExtension(code, operationType, target, description, succeed);
        loginEventExtension.attachCurrentNetworkInfo();
        if (SdkState.isMainProcess()) {
            loginEventExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            loginEventExtension.setForeground(PushClient.getInstance().isForeground());
        }
        return loginEventExtension;
    }

    /**
     * Works like create but leaves every operation field at the base defaults, for callers that
     * fill them in later through the setters.
     */
    public static LoginEventExtension createDefault() {
        LoginEventExtension loginEventExtension = new LoginEventExtension();
        loginEventExtension.attachCurrentNetworkInfo();
        if (SdkState.isMainProcess()) {
            loginEventExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            loginEventExtension.setForeground(PushClient.getInstance().isForeground());
        }
        return loginEventExtension;
    }

    /**
     * Private: inside this class only the two factories call it, so callers cannot override the
     * sampled foreground state.
     */
    private void setForeground(boolean foreground) {
        this.foreground = Boolean.valueOf(foreground);
    }

    /**
     * Packs the three values into one JSON object. For example, ("connect", 408, "timeout") gives
     * the keys operation_type, code and description. A null code or description leaves that key
     * out, and a JSON failure is logged and keeps the previous value.
     */
    public final void setTcpFailedReason(String operationType, Integer code, String description) {
        try {
            JSONObject reasonJson = new JSONObject();
            reasonJson.put("operation_type", operationType);
            reasonJson.put("code", code);
            reasonJson.put("description", description);
            this.tcpFailedReason = reasonJson.toString();
        } catch (Exception e) {
            Logger2.d("LoginEventExtension", "setTcpFailedReason Exception", e);
        }
    }

    public final void setQuick(boolean quick) {
        this.quick = Boolean.valueOf(quick);
    }

    public final void setDualStack(boolean dualStack) {
        this.dualStack = Boolean.valueOf(dualStack);
    }

    public final void setCryptoSuite(String cryptoSuite) {
        this.cryptoSuite = cryptoSuite;
    }

    public final void setIpPort(String ipPort) {
        this.ipPort = ipPort;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // After the base fields the order is quick, ipPort, dualStack, foreground, cryptoSuite,
        // then tcpFailedReason, and readFromParcel must read in that same order.
        super.writeToParcel(parcel, flags);
        Boolean quick = this.quick;
        if (quick != null) {
            parcel.writeInt(quick.booleanValue() ? 1 : 0);
        } else {
            // -1 marks an unset Boolean so that the reader can restore null instead of false.
            parcel.writeInt(-1);
        }
        String ipPort = this.ipPort;
        if (ipPort == null) {
            // A null ipPort is written as the literal "NULL" and turned back into null on read. A
            // real value equal to "NULL" would therefore also come back as null.
            parcel.writeString("NULL");
        } else {
            parcel.writeString(ipPort);
        }
        Boolean dualStack = this.dualStack;
        if (dualStack != null) {
            parcel.writeInt(dualStack.booleanValue() ? 1 : 0);
        } else {
            parcel.writeInt(-1);
        }
        Boolean foreground = this.foreground;
        parcel.writeInt(foreground == null ? -1 : Boolean.TRUE.equals(foreground) ? 1 : 0);
        parcel.writeString(this.cryptoSuite);
        parcel.writeString(this.tcpFailedReason);
    }

    @Override
    public final void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // Any value other than 0 or 1 (normally -1) leaves quick null, matching an unset field on
        // the writing side.
        int quickState = parcel.readInt();
        if (quickState != 0) {
            if (quickState == 1) {
                setQuick(true);
            }
        } else {
            setQuick(false);
        }
        String ipPort = parcel.readString();
        // Skipped for the "NULL" marker, so ipPort stays null.
        if (!TextUtils.equals(ipPort, "NULL")) {
            this.ipPort = ipPort;
        }
        int dualStackState = parcel.readInt();
        if (dualStackState != 0) {
            if (dualStackState == 1) {
                setDualStack(true);
            }
        } else {
            setDualStack(false);
        }
        // Uses the same -1/0/1 decoding as quick, but here a -1 explicitly resets foreground to
        // null.
        int foregroundState = parcel.readInt();
        if (foregroundState != -1) {
            if (foregroundState != 0) {
                if (foregroundState == 1) {
                    this.foreground = true;
                }
            } else {
                this.foreground = false;
            }
        } else {
            this.foreground = null;
        }
        this.cryptoSuite = parcel.readString();
        this.tcpFailedReason = parcel.readString();
    }

    @Override
    public final Map<String, Object> toMap() {
        // Adds keys only for values that are set, and also drops cryptoSuite and tcpFailedReason
        // when they are empty. A login with nothing recorded therefore adds no keys beyond the
        // base map.
        Map<String, Object> map = super.toMap();
        Boolean quick = this.quick;
        if (quick != null) {
            map.put("quick", quick);
        }
        String ipPort = this.ipPort;
        if (ipPort != null) {
            map.put("ip_port", ipPort);
        }
        Boolean dualStack = this.dualStack;
        if (dualStack != null) {
            map.put("dual_stack", dualStack);
        }
        Boolean foreground = this.foreground;
        if (foreground != null) {
            map.put("foreground", foreground);
        }
        if (!TextUtils.isEmpty(this.cryptoSuite)) {
            map.put("crypto_suite", this.cryptoSuite);
        }
        if (!TextUtils.isEmpty(this.tcpFailedReason)) {
            map.put("tcp_failed_reason", this.tcpFailedReason);
        }
        return map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginEventExtension)) {
            return false;
        }
        LoginEventExtension loginEventExtension = (LoginEventExtension) obj;
        // Requires the base OperationEventExtension equality, which also checks the exact class.
        // It then compares the six optional fields, treating two nulls as equal.
        return super.equals(obj) && Objects.equals(this.quick, loginEventExtension.quick) && Objects.equals(this.ipPort, loginEventExtension.ipPort) && Objects.equals(this.dualStack, loginEventExtension.dualStack) && Objects.equals(this.foreground, loginEventExtension.foreground) && Objects.equals(this.cryptoSuite, loginEventExtension.cryptoSuite) && Objects.equals(this.tcpFailedReason, loginEventExtension.tcpFailedReason);
    }

    @Override
    public final String toString() {
        // Lists only this class's fields; the base operation data is not included.
        return "LoginEventExtension{, quick=" + this.quick + ", ipPort='" + this.ipPort + "', dualStack=" + this.dualStack + ", cryptoSuite='" + this.cryptoSuite + "', isForeground=" + this.foreground + ", tcpFailedReason='" + this.tcpFailedReason + "'}";
    }

    @Override
    public final int hashCode() {
        // Uses the same six fields as equals, plus the base hash.
        return Objects.hash(super.hashCode(), this.quick, this.ipPort, this.dualStack, this.foreground, this.cryptoSuite, this.tcpFailedReason);
    }
}
