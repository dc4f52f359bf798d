/*
 * Uploads one local file to an OSS bucket with temporary STS credentials and reports progress,
 * success and failure through optional Kotlin function callbacks. upload builds a fresh client and
 * put request, starts it asynchronously and keeps the task handle; the SDK later calls the
 * progress lambda and the completion callback. Callbacks are read from their fields at the moment
 * each event fires, so setting or clearing them after upload starts takes effect. reset cancels
 * the task and clears all the callbacks.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenlenix.log.LogUtil;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogUploader {

    public static final Companion Companion = new Companion(null);

    /**
     * Holds the handle of the latest upload only; a second upload replaces it, so reset cancels
     * only that one.
     */
    public OSSAsyncTask uploadTask;

    /**
     * Receives the objectKey passed to upload once the put succeeds.
     */
    public Function1 successCallback;

    /**
     * Receives the current and total sizes reported on each progress event.
     */
    public Function2 progressCallback;

    /**
     * Receives a text description of the client or service error.
     */
    public Function1 failureCallback;

    public final Function1 getFailureCallback() {
        return this.failureCallback;
    }

    public final Function1 getSuccessCallback() {
        return this.successCallback;
    }

    public final void setFailureCallback(Function1<? super String, Unit> callback) {
        this.failureCallback = callback;
    }

    public final void setSuccessCallback(Function1<? super String, Unit> callback) {
        this.successCallback = callback;
    }

    public final void setProgressCallback(Function2<? super Long, ? super Long, Unit> callback) {
        this.progressCallback = callback;
    }

    public final void upload(@NotNull Context context,
            @NotNull String accessKeyId,
            @NotNull String accessKeySecret,
            @NotNull String securityToken,
            @NotNull String bucket,
            @NotNull String endpoint,
            @NotNull String objectKey,
            @NotNull String filePath) {
        LogUtil.errorWithTag("AliUploadFile", "request bucket=" + bucket + ",endpoint" + ",objectKey=" + objectKey + ",filePath=" + filePath);
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 15000 ms; the client allows at most 5 concurrent requests and 2
        // retries after an error.
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // A new client is built on each call, so these credentials and this endpoint apply to this
        // upload only.
        OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, filePath);
        // With CRC64 set to YES, the SDK checks the uploaded data against a CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // Goes through onUploadProgress so the progressCallback field is read again on each event.
        put.setProgressCallback((PutObjectRequest request, long currentSize, long totalSize) -> {
            onUploadProgress(this, request, currentSize, totalSize);
        });
        this.uploadTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // info stays empty when neither exception is given; when both are present, the
                // service exception's text replaces the client one.
                String info = "";
                if (clientException != null) {
                    clientException.printStackTrace();
                    info = clientException.toString();
                }

                if (serviceException != null) {
                    String detail = serviceException.getErrorCode();
                    LogUtil.errorWithTag("AliUploadFile ErrorCode", detail);
                    detail = serviceException.getRequestId();
                    LogUtil.errorWithTag("AliUploadFile RequestId", detail);
                    detail = serviceException.getHostId();
                    LogUtil.errorWithTag("AliUploadFile HostId", detail);
                    detail = serviceException.getRawMessage();
                    LogUtil.errorWithTag("AliUploadFile RawMessage", detail);
                    info = serviceException.toString();
                }

                LogUtil.errorWithTag("AliUploadFile info", info);
                Function1 fc = LogUploader.this.getFailureCallback();
                if (fc != null) {
                    fc.invoke(info);
                }

            }

            // Reports the objectKey captured from the upload arguments rather than anything taken
            // from the result.
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.errorWithTag("AliUploadFile", "onSuccess");
                Function1 sc = LogUploader.this.getSuccessCallback();
                if (sc != null) {
                    sc.invoke(objectKey);
                }

            }
        });
    }

    /**
     * A static helper that receives the uploader explicitly; it does nothing when no progress
     * callback is set.
     */
    public static final void onUploadProgress(LogUploader uploader, PutObjectRequest request, long currentSize, long totalSize) {
        Function2 callback = uploader.progressCallback;
        if (callback != null) {
            callback.invoke(currentSize, totalSize);
        }

    }

    /**
     * After reset, any event from the cancelled task finds null callbacks and is dropped, so a new
     * upload needs its callbacks set again.
     */
    public final void reset() {
        OSSAsyncTask task = this.uploadTask;
        if (task != null) {
            task.cancel();
        }

        this.uploadTask = null;
        this.successCallback = null;
        this.progressCallback = null;
        this.failureCallback = null;
    }

    /**
     * The companion holds no state; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
