// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk;

import java.util.List;

/** Server addresses that replace the built-in ones; a null field keeps the built-in value. */
public class ServerAddresses {
    public String lbs;
    public List<String> lbsBackup;
    public String defaultLink;
    public List<String> defaultLinkBackup;
    public String linkIpv6;
    public String nosUploadLbs;
    public String nosUploadDefaultLink;
    public String nosUpload;
    public String nosDownloadUrlFormat;
    public String nosDownload;
    public String nosAccess;
    public String probeIpv4Url;
    public String probeIpv6Url;
    public boolean test;
    public NimHandshakeType handshakeType;
    public String module;
    public String negoKeyEncaKeyParta;
    public String negoKeyEncaKeyPartb;
}
