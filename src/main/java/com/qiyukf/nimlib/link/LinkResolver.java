/*
 * Resolves each server address the SDK needs, first from the ServerAddresses returned by
 * NimCore.getServerAddresses() and otherwise from a default. A configured string counts only when
 * TextUtils.isEmpty is false, so null and empty strings both fall back; lists fall back when
 * CollectionUtils.isNullOrEmpty is true for them. Link, LBS and probe addresses fall back to
 * ActiveEnvironment.environment, storage upload and download values fall back to fixed strings,
 * mostly empty, and getNosAccess falls back to null. Every getter reads the configuration again on
 * each call instead of caching it.
 */
package com.qiyukf.nimlib.link;

import android.text.TextUtils;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.sdk.NimHandshakeType;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * link服务器IP地址解析
 */

public final class LinkResolver {

    /**
     * Shared empty defaults handed to Environment2.REL; the backup getters can return these very
     * instances, so callers must not add to them.
     */
    static final List<String> emptyList = new ArrayList<>(0);
    static final List<String> emptyBackupList = new ArrayList<>(0);

    /**
     * For example, with no ServerAddresses set, or with lbs set to "", this returns the REL
     * environment's LBS URL.
     */
    public static String getLbs() {
        String lbs = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().lbs;
        return TextUtils.isEmpty(lbs) ? ActiveEnvironment.environment.getLbsUrl() : lbs;
    }

    public static List<String> getLbsBackup() {
        List<String> lbs = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().lbsBackup;
        return !CollectionUtils.isNullOrEmpty(lbs) ? lbs : ActiveEnvironment.environment.getDefaultLinkBackup();
    }

    public static String getProbeIpv4Url() {
        final String probeIpv4Url = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().probeIpv4Url;
        return TextUtils.isEmpty(probeIpv4Url) ? ActiveEnvironment.environment.getProbeIpv4Url() : probeIpv4Url;
    }

    public static String getProbeIpv6Url() {
        final String probeIpv6Url = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().probeIpv6Url;
        return TextUtils.isEmpty(probeIpv6Url) ? ActiveEnvironment.environment.getProbeIpv6Url() : probeIpv6Url;
    }

    public static String getDefaultLink() {
        String defaultLink = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().defaultLink;
        return TextUtils.isEmpty(defaultLink) ? ActiveEnvironment.environment.getLinkGa() : defaultLink;
    }

    public static List<String> getDefaultLinkBackup() {
        List<String> lbs = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().defaultLinkBackup;
        return !CollectionUtils.isNullOrEmpty(lbs) ? lbs : ActiveEnvironment.environment.getLbsBackup();
    }

    /**
     * Falls back to the same default link as getDefaultLink, not to a separate IPv6 address.
     */
    public static String getLinkIpv6() {
        String linkIpv6 = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().linkIpv6;
        return TextUtils.isEmpty(linkIpv6) ? ActiveEnvironment.environment.getLinkGa() : linkIpv6;
    }

    public static String getNosUploadLbs() {
        String nosUploadLbs = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().nosUploadLbs;
        return TextUtils.isEmpty(nosUploadLbs) ? "https://upload.storage-service.example/lbs" : nosUploadLbs;
    }

    /**
     * An empty string, not null, means nothing is configured here and in the storage getters
     * below, apart from getNosAccess.
     */
    public static String getNosUploadDefaultLink() {
        String nosUploadDefaultLink = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().nosUploadDefaultLink;
        return TextUtils.isEmpty(nosUploadDefaultLink) ? "" : nosUploadDefaultLink;
    }

    public static String getNosUpload() {
        String lbs = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().nosUpload;
        return TextUtils.isEmpty(lbs) ? "" : lbs;
    }

    public static String getNosDownloadUrlFormat() {
        String nosDownloadUrlFormat = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().nosDownloadUrlFormat;
        return TextUtils.isEmpty(nosDownloadUrlFormat) ? "" : nosDownloadUrlFormat;
    }

    public static String getNosDownload() {
        String nosDownload = NimCore.getServerAddresses() == null ? null : NimCore.getServerAddresses().nosDownload;
        return TextUtils.isEmpty(nosDownload) ? "" : nosDownload;
    }

    /**
     * Unlike its neighbours, returns null when nothing is configured, so callers must check for
     * null.
     */
    public static String getNosAccess() {
        return NimCore.getServerAddresses() != null && !TextUtils.isEmpty(NimCore.getServerAddresses().nosAccess) ? NimCore.getServerAddresses().nosAccess : null;
    }

    /**
     * A configured handshakeType wins; otherwise V1 is used.
     */
    public static NimHandshakeType getHandshakeType() {
        NimHandshakeType defaultValue = NimHandshakeType.V1;
        ServerAddresses addresses = NimCore.getServerAddresses();
        if (addresses != null && addresses.handshakeType != null) {
            defaultValue = addresses.handshakeType;
        }
        return defaultValue;
    }
}
