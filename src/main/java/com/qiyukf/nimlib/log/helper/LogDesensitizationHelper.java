/*
 * Static helpers for log masking and console switches. A download URL is hidden, when the config
 * asks for it, by Base64-encoding its UTF-8 bytes and swapping the case of each letter. The
 * console switch is read either from the options passed in or from the global core options.
 */
package com.qiyukf.nimlib.log.helper;

import android.util.Base64;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.log.writer.logger.Logger2;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.qiyukf.nimlib.util.StringUtil;

import java.nio.charset.StandardCharsets;

/**
 * 日志脱敏处理工具类
 */
public final class LogDesensitizationHelper {

    /**
     * 输出到控制台日志是否开启, 加载控制台日志开关
     *
     * @param options 配置项
     * @return true: 开启, false：不开启
     */
    public static boolean isConsoleLogEnabled(SDKOptions options) {
        return options != null && options.consoleLogEnabled;
    }

    /**
     * 日志base64编码
     *
     * @param input 需要编码的字符串
     * @return base64 编码并互换大小写后的字符串
     */
    public static String encodeString(String input) {
        // Null or empty input is returned unchanged, so a null URL stays null.
        if (StringUtil.isEmpty((CharSequence) input)) {
            return input;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Base64.DEFAULT adds line breaks, which pass through the case swap untouched; for
            // example "ab" encodes to "YWI=" and comes out as "ywi=".
            String base64Encode = new String(Base64.encode(input.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), StandardCharsets.UTF_8);
            // 将所有【A-Z】转小写【a-z】，小写转大写
            char[] chars = base64Encode.toCharArray();
            for (char c : chars) {
                if (c >= 'A' && c <= 'Z') {
                    // Adding or subtracting 32 flips ASCII case; digits, '+', '/', '=' and line
                    // breaks are kept as they are.
                    c += 32;
                } else if (c >= 'a' && c <= 'z') {
                    c -= 32;
                }
                sb.append(c);
            }
        } catch (Throwable e) {
            // On failure the partly built text is returned, which may be empty, rather than the
            // raw input.
            Logger2.logException("LogDesensitizationConfigHelper", "encodeString Exception", e);
        }
        return sb.toString();
    }

    /**
     * 脱敏下载地址
     *
     * @param downloadUrl 原始下载地址
     * @return 脱敏后的下载地址
     */
    public static String maskDownloadUrl(String downloadUrl, LogDesensitizationConfig config) {
        // A null config leaves the URL in plain form.
        if (config != null && config.isHideDownloadUrl()) {
            return LogDesensitizationHelper.encodeString(downloadUrl);
        } else {
            return downloadUrl;
        }
    }

    /**
     * 输出到控制台日志是否开启, 其中 consoleLogEnabled 全局读取
     *
     * @return true: 开启, false：不开启
     */
    public static boolean isConsoleLogEnabled() {
        // Returns false until the core is initialized, without reading its options.
        return NimCore.isInitialized() && NimCore.getOptions().consoleLogEnabled;
    }
}
