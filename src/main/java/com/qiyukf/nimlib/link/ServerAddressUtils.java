/*
 * Answers yes-or-no questions about the custom ServerAddresses configuration and defines the
 * built-in environments whose addresses LinkResolver uses as defaults. Each check returns false
 * when no configuration is set at all.
 */
package com.qiyukf.nimlib.link;

import android.text.TextUtils;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.sdk.ServerAddresses;

import java.util.List;

/**
 * 服务器地址工具类
 */

public final class ServerAddressUtils {

    /**
     * True only when a configuration exists and its test flag is set.
     */
    public static boolean isTestServer() {
        return NimCore.getServerAddresses() != null && NimCore.getServerAddresses().test;
    }

    /**
     * Both parts of the negotiation key must be non-empty; one part alone gives false.
     */
    public static boolean hasNegoKey() {
        ServerAddresses addresses = NimCore.getServerAddresses();
        return addresses != null && !TextUtils.isEmpty(addresses.negoKeyEncaKeyParta) && !TextUtils.isEmpty(addresses.negoKeyEncaKeyPartb);
    }

    public static boolean hasModule() {
        ServerAddresses addresses = NimCore.getServerAddresses();
        return addresses != null && !TextUtils.isEmpty(addresses.module);
    }

    /**
     * Each constant carries a fixed set of addresses, passed in the order linkGa, LBS backups, LBS
     * URL, default link backups, IPv4 probe, IPv6 probe.
     */
    public enum Environment2 {

        /**
         * Both backup lists are LinkResolver's shared empty lists, so the backup getters yield
         * empty lists unless the configuration supplies some.
         */
        REL("link.im-service.example:443",
            LinkResolver.emptyList,
            "https://lbs.im-service.example/lbs/conf.jsp?devflag=qyonline",
            LinkResolver.emptyBackupList,
            "https://probe4.im-service.example/test",
            "https://probe6.im-service.example:8012/"
        );

        private final String linkGa;
        private final List<String> lbsBackup;
        private final String lbsUrl;
        private final List<String> defaultLinkBackup;
        private final String probeIpv4Url;
        private final String probeIpv6Url;

        Environment2(String linkGa, List lbsBackup, String lbsUrl, List defaultLinkBackup, String probeIpv4Url, String probeIpv6Url) {
            this.linkGa = linkGa;
            this.lbsBackup = lbsBackup;
            this.lbsUrl = lbsUrl;
            this.defaultLinkBackup = defaultLinkBackup;
            this.probeIpv4Url = probeIpv4Url;
            this.probeIpv6Url = probeIpv6Url;
        }

        public final String getLinkGa() {
            return this.linkGa;
        }

        public final List<String> getLbsBackup() {
            return this.lbsBackup;
        }

        public final String getLbsUrl() {
            return this.lbsUrl;
        }

        public final List<String> getDefaultLinkBackup() {
            return this.defaultLinkBackup;
        }

        public final String getProbeIpv4Url() {
            return this.probeIpv4Url;
        }

        public final String getProbeIpv6Url() {
            return this.probeIpv6Url;
        }
    }
}
