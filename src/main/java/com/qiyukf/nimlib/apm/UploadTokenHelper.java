/*
 * Gets an upload token from a log server. requestUploadToken builds a JSON body, signs it into
 * CheckSum, Nonce and CurTime headers with CheckSumUtils, and posts it to the getToken path of the
 * configured server URL. UploadTokenCallback keeps those headers, the body and the backup URLs. On
 * a transport error it posts the same signed request to the next backup, and once no backups
 * remain, or a response arrives, it reports to the caller's RequestCallback. A success becomes a
 * NosTokenInfo holding the file name, token and bucket.
 */
package com.qiyukf.nimlib.apm;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.log.core.base.NimLog;
import com.qiyukf.nimlib.net.http.HttpManager;
import com.qiyukf.nimlib.net.http.nos.model.NosTokenInfo;
import com.qiyukf.nimlib.push.DeviceInfoJson;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.util.CollectionUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class UploadTokenHelper {

    public static UploadTokenHelper getInstance() {
        return UploadTokenHelper.InstanceHolder.getInstance();
    }

    public static String getTokenUrl(String baseUrl) {
        return UploadTokenHelper.buildTokenUrl(baseUrl);
    }

    /**
     * If any put throws, the error is only logged and the object is returned with whatever fields
     * were set before the failure.
     */
    private static String buildRequestBody(String userKey, String md5) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("appkey", NimCore.getAppKey());
            jsonObject.put("sdktype", "im");
            jsonObject.put("sdkver", "9.20.12");
            jsonObject.put("md5", md5);
            jsonObject.put("platform", "AOS");
            jsonObject.put("deviceInfo", DeviceInfoJson.toJson());
            jsonObject.put("userkey", userKey);
            jsonObject.put("ext", "zip");
        } catch (Throwable e) {
            NimLog.error("NimEventHttpHelper", "getUploadTokenRequestBody failed, e=" + e);
        }

        return jsonObject.toString();
    }

    public static void requestUploadToken(String userKey, String md5, RequestCallback<NosTokenInfo> callback) {
        HttpManager httpManager = HttpManager.getInstance();
        NimCore.getOptions();
        httpManager.start();

        String content = UploadTokenHelper.buildRequestBody(userKey, md5);

        // The nonce is a random int as decimal text and may be negative, for example "-1520".
        String nonce = String.valueOf(new SecureRandom().nextInt());
        String curTime = String.valueOf(System.currentTimeMillis());
        // The checksum covers the exact body string that is posted, so the body must not change
        // after this line.
        String checkSum = CheckSumUtils.checkSum(content, nonce, curTime, "YOUR_APP_SECRET");

        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        headers.put("CheckSum", checkSum);
        headers.put("Nonce", nonce);
        headers.put("CurTime", curTime);

        String currentUrl = ApmServerConfig.getInstance().getUrl();
        // Backups are tried in list order, and only after the primary URL fails.
        final List<String> remainingUrls = ApmServerConfig.getInstance().getBackupUrls();

        final UploadTokenHelper.UploadTokenCallback httpCallback = new UploadTokenHelper.UploadTokenCallback(currentUrl, remainingUrls,
                headers, content, callback);
        HttpManager.getInstance().post(buildTokenUrl(currentUrl), headers, content, httpCallback);
    }

    private static String buildTokenUrl(String domain) {
        if (null == domain) {
            return null;
        }
        if (domain.endsWith("/")) {
            return domain + "sdklog/getToken";
        }
        return domain + "/sdklog/getToken";
    }

    /**
     * Handles one token request across retries: the same instance is passed again as the callback
     * for each backup post, so its fields carry state from one attempt to the next.
     */
    public static final class UploadTokenCallback implements HttpManager.HttpCallback {

        /**
         * Updated on each retry and used only in logging.
         */
        private String currentUrl;

        /**
         * Consumed from the front, so each backup URL is tried at most once.
         */
        private List<String> remainingUrls;

        private Map<String, String> headers;

        private String requestBody;

        private RequestCallback<NosTokenInfo> callback;

        public UploadTokenCallback(String currentUrl, List<String> remainingUrls, Map<String, String> headers,
                                   String requestBody, RequestCallback<NosTokenInfo> callback) {
            this.currentUrl = currentUrl;
            this.remainingUrls = remainingUrls;
            this.headers = headers;
            this.requestBody = requestBody;
            this.callback = callback;
        }

        @Override
        public final void onResponse(String response, int code, Throwable e) {
            try {
                DebugLog.logInfo("NimEventHttpHelper RequestUploadTokenCallback onResponse response = " + response + " code = " + code +
                        " e = " + e);

                // On a request error, retry with the next backup URL if any remain
                if (e != null && CollectionUtils.isNotEmpty(this.remainingUrls)) {
                    String backupUrl = remainingUrls.remove(0);
                    this.currentUrl = backupUrl;
                    DebugLog.logInfo("NimEventHttpHelper RequestUploadTokenCallback onResponse start request backupUrl = " + backupUrl);
                    // Reuses the original headers, so every retry sends the same nonce, timestamp
                    // and checksum as the first attempt.
                    HttpManager.getInstance().post(getTokenUrl(backupUrl), this.headers, this.requestBody, this);
                    return;
                }

                DebugLog.logInfo("NimEventHttpHelper RequestUploadTokenCallback onResponse end currentUrl = " + currentUrl);

                // Reached when an error is left with no backups remaining, or when a response
                // arrived without error.
                if (null != e) {
                    if (null != this.callback) {
                        this.callback.onException(e);
                    }
                } else {
                    try {
                        // A non-200 HTTP status is reported with that status and the body is never
                        // parsed.
                        if (code != 200) {
                            if (null != this.callback) {
                                this.callback.onFailed(code);
                            }
                        } else {
                            JSONObject responseObject = new JSONObject(response);
                            // The body carries its own result code. A missing "code", "data" or
                            // data field throws and is reported through onException by the catch
                            // below.
                            int resultCode = responseObject.getInt("code");
                            if (resultCode == 200) {
                                JSONObject dataObject = responseObject.getJSONObject("data");
                                NosTokenInfo result = new NosTokenInfo();
                                result.setFileName(dataObject.getString("fileName"));
                                result.setToken(dataObject.getString("xNosToken"));
                                result.setBucket(dataObject.getString("bucket"));

                                if (null != this.callback) {
                                    this.callback.onSuccess(result);
                                }
                            } else {
                                if (null != this.callback) {
                                    this.callback.onFailed(resultCode);
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        DebugLog.logError("NimEventHttpHelper RequestUploadTokenCallback onResponse failed, e=" + throwable);
                        if (null != this.callback) {
                            this.callback.onException(throwable);
                        }
                    }
                }
            } catch (Throwable throwable) {
                DebugLog.logError("NimEventHttpHelper RequestUploadTokenCallback onResponse failed, e=" + throwable);
            }
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static final class InstanceHolder {

        private static final UploadTokenHelper INSTANCE = new UploadTokenHelper();

        public static UploadTokenHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
