/*
 * Watches TCP and HTTP report events for unknown-host style errors and starts a DIG probe through
 * TaskSubmitter.triggerArtemis for the failing host name. The constructor reads the enable flag
 * and cooldown from A/B test config. filterEvent and filterMap apply the same checks: first
 * extension present, network connected, error text matches, cooldown not active, and host is a
 * domain name rather than an IP literal. On success the probe's task id is written back onto the
 * first extension. Both methods share lastProbeTime, so one cooldown covers both input forms. They
 * return true only when the extension data is absent; otherwise they return false.
 */
package com.qiyukf.nimlib.report.rule;

import android.text.TextUtils;

import com.qiyukf.nimlib.abtest.AbTestManager;
import com.qiyukf.nimlib.biz.TaskSubmitter;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.log.core.logger.Logger2;
import com.qiyukf.nimlib.report.constant.ReportAction;
import com.qiyukf.nimlib.report.constant.ReportTaskType;
import com.qiyukf.nimlib.report.model.ReportEvent;
import com.qiyukf.nimlib.report.extension.ReportEventExtension;
import com.qiyukf.nimlib.report.rule.filter.EventFilter;
import com.qiyukf.nimlib.util.JsonUtils;
import com.qiyukf.nimlib.util.StringUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UnknownHost 暴风规则，拦截到 UnknownHost 异常，则触发暴风发起 dig 探测
 */
public final class UnknownHostArtemisRule implements EventFilter {
    /**
     * Cooldown in seconds; it defaults to 86400 (one day) and stays at that value when there is no
     * A/B group.
     */
    private int cooldownSeconds = 24 * 3600;

    /**
     * Stays false when there is no A/B group, in which case both filters skip all probing.
     */
    private boolean artemisOpen = false;

    /**
     * Epoch millis of the last probe slot that was claimed. The starting value of 0 means the
     * first check always passes.
     */
    private final AtomicLong lastProbeTime = new AtomicLong(0);

    public UnknownHostArtemisRule() {
        String group = AbTestManager.getInstance().getGroup();
        if (group != null) {
            this.artemisOpen = AbTestManager.getInstance().getBoolean("unknown_host_exception_trigger_artemis_android", group, "open");
            int interval = AbTestManager.getInstance().getInt("unknown_host_exception_trigger_artemis_android", group, "interval");
            // The configured interval is taken as is. Only when probing is open and the interval
            // is under 3600 seconds does it revert to one day; for example, open with an interval
            // of 600 gives a cooldown of 86400.
            this.cooldownSeconds = interval;
            if (artemisOpen && interval < 3600) {
                Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "artemis open, but unknown host exp config is invalid, use default config");
                this.cooldownSeconds = 24 * 3600;
            }
        }
        DebugLog.logReport("ExceptionEventRuleUnknownHostTriggerArtemis, setRuleConfig open: " + artemisOpen + ", interval: " + cooldownSeconds);
    }


    /**
     * True for any description containing UnknownHostException, or for the one exact
     * UnresolvedAddressException text with all three state flags true. Null or empty text gives
     * false.
     */
    private static boolean isUnknownHostError(String desc) {
        return !TextUtils.isEmpty(desc) &&
                (desc.contains("java.net.UnknownHostException")
                        || desc.contains("java.nio.channels.UnresolvedAddressException isNetAvailable: true isNetworkConnected: true isAppForeground: true"));
    }

    /**
     * Returns a domain host name, or null for IP literals, actions other than TCP/HTTP, or an
     * unparsable target.
     */
    private static String extractHost(String target, String action) {
        try {
            if (Objects.equals(action, String.valueOf(ReportAction.kTCP.getValue()))) {
                target = "http://" + target;
            } else if (!Objects.equals(action, String.valueOf(ReportAction.kHTTP.getValue()))){
                Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "extractHost unexpected action:" + action);
                return null;
            }

            URL u = new URL(target);
            String host = u.getHost();
            String address = host;

            // 特殊处理 IPv6 地址，URL 对象获取的 host 会带 [] 包围，检测前去除
            if (host.startsWith("[") && host.endsWith("]")) {
                address = host.substring(1, host.length() - 1);
            }

            // 检测 IPv4
            Pattern ipv4Pattern = Pattern.compile(
                    "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$"
            );
            // 检测 IPv6
            Pattern ipv6Pattern = Pattern.compile(
                    "^([0-9a-fA-F]{0,4}:){2,7}[0-9a-fA-F]{0,4}$"
            );

            // 检测 IPv6 映射的 IPv4 地址（如 ::ffff:192.168.1.1）
            Pattern ipv6MappedIpv4Pattern = Pattern.compile(
                    "^([0-9a-fA-F]{0,4}:){2,6}((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$"
            );
            // Any IP literal returns null, so only names reach the DIG probe.
            if (ipv4Pattern.matcher(address).matches()
                    || ipv6Pattern.matcher(address).matches()
                    || ipv6MappedIpv4Pattern.matcher(address).matches()) {
                return null;
            }
            return host;
        } catch (Exception e) {
            Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "extractHost filter get host failed", e);
        }
        return null;
    }

    /**
     * The check and the claim happen under one lock, so two concurrent callers cannot both pass.
     * When the check passes, it records now before any probe is sent. That means a later empty
     * host still uses up the window.
     */
    private boolean isProbeCoolingDown() {
        synchronized (lastProbeTime) {
            long now = System.currentTimeMillis();
            long timeSinceLast = now - lastProbeTime.get();
            // The long multiplication keeps the millisecond value from overflowing int. With a
            // 86400 s cooldown and the last probe one hour ago, this returns true with 82,800,000
            // ms left.
            if (timeSinceLast < cooldownSeconds * 1000L) {
                Logger2.info("ExceptionEventRuleUnknownHostTriggerArtemis", "probe is cooling down, left: " + (cooldownSeconds * 1000L - timeSinceLast) + "ms");
                return true;
            } else {
                lastProbeTime.set(now);
                Logger2.info("ExceptionEventRuleUnknownHostTriggerArtemis", "probe is not cooling down");
                return false;
            }
        }
    }

    /**
     * Builds the task id as "DIG_" plus a uuid. Returns null if the host is empty or if submitting
     * throws.
     */
    private static String triggerDigProbe(String host) {
        String detect_task_id = "DIG_" + StringUtil.uuid();
        try {
            if (TextUtils.isEmpty(host)) {
                Logger2.error("ExceptionEventRuleUnknownHostTriggerArtemis", "host is illegal, host: " + host);
                return null;
            }
            Map<String, Object> param = new HashMap<>();
            param.put("task_id", detect_task_id);
            param.put("task_type", ReportTaskType.DIG.getValue());
            param.put("hostname", host);
            TaskSubmitter.triggerArtemis(param);
            Logger2.info("ExceptionEventRuleUnknownHostTriggerArtemis", "doTriggerArtemis<DIG> task_id: " + detect_task_id + ", hostname: " + host);
            return detect_task_id;
        } catch (Throwable e) {
            Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "filter error: " + e.getMessage(), e);
        }
        return null;
    }

    @Override
    public boolean filterEvent(ReportEvent event) {
        // The rule acts only when probing is open and the action equals the TCP or HTTP value;
        // every other event passes through untouched.
        if (artemisOpen
                && (Objects.equals(event.getAction(), String.valueOf(ReportAction.kTCP.getValue()))
                || Objects.equals(event.getAction(), String.valueOf(ReportAction.kHTTP.getValue())))) {
            List<ReportEventExtension> extensions = event.getExtension();
            // A missing or empty extension list, or a null first entry, is the only case that
            // returns true.
            if (extensions == null || extensions.isEmpty() || extensions.get(0) == null) {
                return true;
            }

            ReportEventExtension extension = extensions.get(0);

            // 网络不可用，不触发
            boolean netConnect = extension.getNetConnect() != null && extension.getNetConnect();
            if (!Boolean.TRUE.equals(netConnect)) {
                return false;
            }

            if (TextUtils.isEmpty(extension.getTarget())) {
                // target is empty, filter
                return false;
            }
            Logger2.info("ExceptionEventRuleUnknownHostTriggerArtemis", "comes an ANDROID exception event, check unknown host");

            // 非 UnknownHost 异常类型，过滤
            if (!isUnknownHostError(extension.getDescription())) {
                return false;
            }
            Logger2.info("ExceptionEventRuleUnknownHostTriggerArtemis", "comes an ANDROID unknown host exception event");

            // The cooldown is checked only after the error text matches, so ordinary events never
            // use up the window.
            if (isProbeCoolingDown()) {
                return false;
            }
            Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "trigger artemis by ANDROID unknown host event");

            String host = extractHost(extension.getTarget(), event.getAction());
            if (StringUtil.isEmpty(host)) {
                Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "empty host");
                return false;
            }
            // The task id is stored on the extension so the reported event carries a link to its
            // probe.
            String detect_task_id = triggerDigProbe(host);
            if (!TextUtils.isEmpty(detect_task_id)) {
                extension.setDetectTaskId(detect_task_id);
            }
        }
        return false;
    }

    /**
     * Mirrors filterEvent for the map form, where extension is a JSONArray whose first JSONObject
     * is read. Unlike filterEvent, there is no separate empty-target check here.
     */
    @Override
    public boolean filterMap(Map<String, Object> event) {
        try {
            if (artemisOpen
                    && (Objects.equals(event.get("action"), String.valueOf(ReportAction.kTCP.getValue()))
                    || Objects.equals(event.get("action"), String.valueOf(ReportAction.kHTTP.getValue())))) {
                Object extensionObj = event.get("extension");
                // A non-array extension value, or a missing first element below, returns true, as
                // in filterEvent.
                if (!(extensionObj instanceof JSONArray)) {
                    return true;
                }
                JSONObject extension = JsonUtils.getJSONObject((JSONArray) extensionObj,0);
                if (extension == null) {
                    return true;
                }

                // 网络不可用，不触发
                if (!Boolean.TRUE.equals(extension.opt("net_connect"))) {
                    return false;
                }

                Logger2.info("ExceptionEventRuleUnknownHostTriggerArtemis", "comes an HAV exception event, check unknown host");

                // 非 UnknownHost 异常类型，过滤
                if (!isUnknownHostError(extension.optString("description"))) {
                    return false;
                }
                Logger2.info("ExceptionEventRuleUnknownHostTriggerArtemis", "comes an HAV unknown host exception event");

                if (isProbeCoolingDown()) {
                    return false;
                }

                Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "trigger artemis by HAV unknown host event");

                String host = extractHost(extension.optString("target"), String.valueOf(event.get("action")));
                if (StringUtil.isEmpty(host)) {
                    Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "empty host");
                    return false;
                }
                String detect_task_id = triggerDigProbe(host);
                if (!TextUtils.isEmpty(detect_task_id)) {
                    // The JSONObject is changed in place, so the map's extension array carries the
                    // id.
                    extension.put("detect_task_id", detect_task_id);
                }

            }
        } catch (Throwable e) {
            Logger2.warn("ExceptionEventRuleUnknownHostTriggerArtemis", "filterFromMap error: " + e.getMessage(), e);
        }
        return false;
    }

}
