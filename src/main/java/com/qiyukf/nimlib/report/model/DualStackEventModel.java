/*
 * Records the outcome of a dual-stack race for one host: which family was preferred, which
 * answered first and which succeeded, plus context, DNS text and a list of per-attempt
 * DualStackEventExtension entries. Callers fill it through setters and addExtension. toMap then
 * flattens the scalar fields into the given map and packs the extensions into a JSON array. The
 * seven report fields travel through the parcel in a fixed order shared by writeToParcel and
 * readFromParcel. The succeeded and failed link addresses and the failure cause are transient and
 * exist only in this instance.
 */
package com.qiyukf.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qiyukf.nimlib.apm.model.BaseEventModel;
import com.qiyukf.nimlib.log.core.impl.Logger2;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;
import com.qiyukf.nimlib.report.extension.DualStackEventExtension;
import com.qiyukf.nimlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双栈竞速事件模型
 */
public class DualStackEventModel extends BaseEventModel<DualStackEventExtension> {

    /**
     * Log tag for the skip and JSON-error debug messages.
     */
    private static final String TAG = "DualStackEventModel";

    /**
     * Map keys written by toMap; KEY_SUCCESS_ADDRS holds the array built from every extension in
     * the list, whatever its state.
     */
    private static final String KEY_HOST = "host";
    private static final String KEY_SUCCESS = "succeed";
    private static final String KEY_PREFERRED_FAMILY = "preferredFamily";
    private static final String KEY_FIRST_FAMILY = "firstFamily";
    private static final String KEY_SUCCESS_FAMILY = "successFamily";
    private static final String KEY_CONTEXT = "context";
    private static final String KEY_DNS_RESULT = "dnsResult";
    private static final String KEY_SUCCESS_ADDRS = "addrs";

    public static final Parcelable.Creator<DualStackEventModel> CREATOR = new Parcelable.Creator<DualStackEventModel>() {
        @Override
        public DualStackEventModel createFromParcel(Parcel in) {
            return new DualStackEventModel(in);
        }

        @Override
        public DualStackEventModel[] newArray(int size) {
            return new DualStackEventModel[size];
        }
    };

    /**
     * 主机名
     */
    private String host;

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 优先栈
     */
    private String preferredFamily;

    /**
     * 首先返回结果的栈
     */
    private String firstFamily;

    /**
     * 成功的栈
     */
    private String successFamily;

    /**
     * 上下文
     */
    private String context;

    /**
     * DNS解析结果
     */
    private String dnsResult;

    /**
     * These three fields are never parceled and are left out of equals, hashCode, toString and
     * toMap, so they are lost when the model crosses a parcel.
     */
    private transient LbsAddress succeedLinkAddress;
    private transient LbsAddress failedLinkAddress;
    private transient Throwable failedCause;

    /**
     * Relies on the implicit no-arg superclass constructor, then restores base and own fields
     * through readFromParcel.
     */
    public DualStackEventModel(Parcel in) {
        readFromParcel(in);
    }

    public DualStackEventModel() {
        super();
    }

    /**
     * On the first call, when getExtension returns null, creates and installs a new list, then
     * appends; duplicates are not filtered.
     */
    public void addExtension(DualStackEventExtension extension) {
        List<DualStackEventExtension> extensionList = getExtension();
        if (extensionList == null) {
            extensionList = new ArrayList<>();
            setExtension(extensionList);
        }
        extensionList.add(extension);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * After super.equals, compares every parceled field through its getter; hashCode hashes the
     * same set, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DualStackEventModel)) return false;
        if (!super.equals(obj)) return false;
        DualStackEventModel that = (DualStackEventModel) obj;
        if (!TextUtils.equals(getHost(), that.getHost())) return false;
        if (!(isSuccess() == that.isSuccess())) return false;
        if (!TextUtils.equals(getPreferredFamily(), that.getPreferredFamily())) return false;
        if (!TextUtils.equals(getFirstFamily(), that.getFirstFamily())) return false;
        if (!TextUtils.equals(getSuccessFamily(), that.getSuccessFamily())) return false;
        if (!TextUtils.equals(getContext(), that.getContext())) return false;
        return TextUtils.equals(getDnsResult(), that.getDnsResult());
    }

    public String getContext() {
        return context;
    }

    /**
     * Returns the creator for DualStackEventExtension, the element type of this model's extension
     * list.
     */
    @Override
    public Parcelable.Creator<DualStackEventExtension> getCreator() {
        return DualStackEventExtension.CREATOR;
    }

    public String getDnsResult() {
        return dnsResult;
    }

    @Override
    public String getEventKey() {
        return "nim_sdk_dual_stack_racing";
    }

    public Throwable getFailedCause() {
        return failedCause;
    }

    public LbsAddress getFailedLinkAddress() {
        return failedLinkAddress;
    }

    public String getFirstFamily() {
        return firstFamily;
    }

    public String getHost() {
        return host;
    }

    public String getPreferredFamily() {
        return preferredFamily;
    }

    public LbsAddress getSucceedLinkAddress() {
        return succeedLinkAddress;
    }

    public String getSuccessFamily() {
        return successFamily;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(),
                host, success, preferredFamily, firstFamily, successFamily, context, dnsResult);
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        host = in.readString();
        // Any value other than 1 reads back as false; writeToParcel stores true as 1 and false as
        // 0.
        success = in.readInt() == 1;
        preferredFamily = in.readString();
        firstFamily = in.readString();
        successFamily = in.readString();
        context = in.readString();
        dnsResult = in.readString();
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDnsResult(String dnsResult) {
        this.dnsResult = dnsResult;
    }

    /**
     * Sets the failed address and its cause together, and each call overwrites both, so the last
     * failure reported wins, unlike setSucceedLinkAddress.
     */
    public void setFailedLinkAddress(LbsAddress failedLinkAddress, Throwable failedCause) {
        this.failedLinkAddress = failedLinkAddress;
        this.failedCause = failedCause;
    }

    public void setFirstFamily(String firstFamily) {
        this.firstFamily = firstFamily;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPreferredFamily(String preferredFamily) {
        this.preferredFamily = preferredFamily;
    }

    public void setSucceedLinkAddress(LbsAddress succeedLinkAddress) {
        // Only the first successful address is kept
        if (this.succeedLinkAddress != null) {
            // Logs both the kept and the rejected address; a null argument is printed as null
            // rather than dereferenced.
            Logger2.d(TAG, String.format("setSucceedLinkAddress skip: %s -> %s",
                    this.succeedLinkAddress.getAddressString(),
                    succeedLinkAddress == null ? null : succeedLinkAddress.getAddressString()));
            return;
        }
        // Reached only while no address is stored, so passing null here leaves the slot open for a
        // later call.
        this.succeedLinkAddress = succeedLinkAddress;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSuccessFamily(String successFamily) {
        this.successFamily = successFamily;
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> parent) {
        Map<String, Object> map = parent;
        // super.toMap is not called here, so the start time is added directly alongside this
        // model's fields.
        map.put("start_time", getStartTime());
        map.put(KEY_HOST, getHost());
        map.put(KEY_SUCCESS, isSuccess());
        map.put(KEY_PREFERRED_FAMILY, getPreferredFamily());
        map.put(KEY_FIRST_FAMILY, getFirstFamily());
        map.put(KEY_SUCCESS_FAMILY, getSuccessFamily());
        map.put(KEY_CONTEXT, getContext());
        map.put(KEY_DNS_RESULT, getDnsResult());

        Map<String, Object> parentMap = map;
        // The addrs key is added only when at least one extension exists; with a null or empty
        // list the map lacks it entirely.
        if (getExtension() != null && !getExtension().isEmpty()) {
            JSONArray array = new JSONArray();
            for (DualStackEventExtension extension : getExtension()) {
                // Each extension is serialized in its own try, so a JSONException drops and logs
                // only that entry, and the rest still reach the array.
                try {
                    JSONObject object = new JSONObject();
                    object.put("family", extension.getFamily());
                    object.put("target", extension.getTarget());
                    object.put("duration", extension.getDuration());
                    object.put("state", extension.getState());
                    object.put("code", extension.getCode());
                    object.put("message", extension.getMessage());
                    array.put(object);
                } catch (JSONException e) {
                    Logger2.d(TAG,
                            String.format("toMap JSONException: %s", e),
                            e
                    );
                }
            }
            // Stores the JSONArray object itself, not its string form; parentMap, map and parent
            // all refer to the same map.
            parentMap.put(KEY_SUCCESS_ADDRS, array);
        }
        // Returns the caller's map after filling it in place.
        return parent;
    }

    @Override
    public String toString() {
        // Lists the extensions through CollectionUtils.joinComma after the scalar fields.
        return "DualStackEventModel{" +
                "host='" + host + '\'' +
                ", success=" + success +
                ", preferredFamily='" + preferredFamily + '\'' +
                ", firstFamily='" + firstFamily + '\'' +
                ", successFamily='" + successFamily + '\'' +
                ", context='" + context + '\'' +
                ", dnsResult='" + dnsResult + '\'' +
                ", getExtension()='" + CollectionUtils.joinComma(getExtension()) + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match readFromParcel field for field: host, success as 1/0, the three
        // family strings, context, then dnsResult.
        super.writeToParcel(dest, flags);
        dest.writeString(host);
        dest.writeInt(success ? 1 : 0);
        dest.writeString(preferredFamily);
        dest.writeString(firstFamily);
        dest.writeString(successFamily);
        dest.writeString(context);
        dest.writeString(dnsResult);
    }
}
