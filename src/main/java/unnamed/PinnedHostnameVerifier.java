/*
 * Wraps the platform's default hostname check but always verifies the session against the host
 * given at construction, ignoring the hostname passed to verify. Instances compare equal when both
 * hosts are non-empty and match.
 */
package unnamed;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PinnedHostnameVerifier implements HostnameVerifier {

    public String host;

    public PinnedHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean equals(Object obj) {
        // An empty or null host never equals anything, not even another instance with the same
        // empty host.
        if (TextUtils.isEmpty(host) || !(obj instanceof PinnedHostnameVerifier)) {
            return false;
        }
        String objHost = ((PinnedHostnameVerifier) obj).host;
        if (TextUtils.isEmpty(objHost)) {
            return false;
        }
        return host.equals(objHost);
    }

    @Override
    public int hashCode() {
        // A null host hashes to 0, so it still meets the hashCode contract with equals.
        return host == null ? 0 : host.hashCode();
    }

    // Verifies the session against the configured host rather than the requested one
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
    
}
