/*
 * Pins the environment whose built-in addresses LinkResolver falls back to: REL.
 */
package com.qiyukf.nimlib.link;

/**
 * 当前选择的服务器环境
 */

public final class ActiveEnvironment {

    public static final ServerAddressUtils.Environment2 environment = ServerAddressUtils.Environment2.REL;
}
