/*
 * Adds an Accept header for JSON and one authorization header to each request that passes through,
 * then hands the rebuilt request down the chain. The header value is an AuthorizationHeader
 * holding a token and a timestamp in seconds. GsonHolder serializes it to JSON and AuthCipher
 * encodes that JSON with its key. intercept takes the token from preferences, falls back to a
 * legacy JSON entry, then to an anonymous header.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;

import com.lorrovia.common.model.AuthorizationHeader;
import com.zenlenix.log.LogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AuthHeaderInterceptor implements okhttp3.Interceptor {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Leaves the token field empty and takes the time in whole seconds, so 5123 ms becomes 5.
     */
    public final void addAnonymousHeader(Request.Builder requestBuilder) {
        AuthorizationHeader authorizationHeader = new AuthorizationHeader("", System.currentTimeMillis() / (long) 1000);
        requestBuilder.addHeader(RequestConfig.INSTANCE.getAuthorizationHeader(), AuthCipher.encodeHeader(GsonHolder.toJson(authorizationHeader), AuthCipher.INSTANCE.getKey()));

    }

    /**
     * The token is encoded with AuthCipher on its own, then again as part of the whole JSON
     * header.
     */
    public final void addTokenHeader(Request.Builder requestBuilder, String userToken) {
        AuthorizationHeader authorizationHeader = new AuthorizationHeader(AuthCipher.encodeToken(userToken, AuthCipher.INSTANCE.getKey()), System.currentTimeMillis() / (long) 1000);
        requestBuilder.addHeader(RequestConfig.INSTANCE.getAuthorizationHeader(), AuthCipher.encodeHeader(GsonHolder.toJson(authorizationHeader), AuthCipher.INSTANCE.getKey()));

    }

    @Override
    public Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();

        requestBuilder.addHeader("Accept", "application/json");
        Object result;
        try {
            Unit tokenAdded = null;
            // The plain token key is tried first. tokenAdded stays null only when that value is
            // missing or empty, and only then is the legacy entry read.
            String userTokenOnly = PreferenceStore.Companion.getInstance().getString("key_user_token_only", "");
            if (userTokenOnly != null && userTokenOnly.length() > 0) {
                LogUtil.infoWithTag("HeaderInterceptor", "Add token from key");
                addTokenHeader(requestBuilder, userTokenOnly);
                tokenAdded = Unit.INSTANCE;
            }
            if (tokenAdded == null) {
                // 兼容旧版以 JSON 保存的用户信息
                String userToken2 = PreferenceStore.Companion.getInstance().getString("key_user_token", "");
                if (userToken2 != null && userToken2.length() > 0) {
                    // Reads the userToken field of the stored JSON. A field that cannot be read as
                    // a string throws and lands in the catch below.
                    JsonObject tokenObject = GsonHolder.parseObject(userToken2);
                    if (tokenObject != null) {
                        JsonElement element = tokenObject.get("userToken");
                        if (element != null) {
                            String userToken = element.getAsString();
                            if (userToken != null) {
                                LogUtil.infoWithTag("HeaderInterceptor", "Add token from object");
                                addTokenHeader(requestBuilder, userToken);
                                tokenAdded = Unit.INSTANCE;
                            }
                        }
                    }
                }
                // Reached when neither stored entry yields a token, including a legacy entry that
                // has no userToken field.
                if (tokenAdded == null) {
                    LogUtil.infoWithTag("HeaderInterceptor", "No token");
                    addAnonymousHeader(requestBuilder);
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = kotlin.ResultKt.createFailure(e);
        }
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (error != null) {
            LogUtil.errorWithTag("HeaderInterceptor", "set http header user token error : " + error.getMessage());
        }

        // Reapplies the original method and body before the final request is built.
        requestBuilder.method(originalRequest.method(), originalRequest.body());

        return chain.proceed(requestBuilder.build());
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
