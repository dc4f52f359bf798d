/*
 * Drops auto-login report events recorded while the network was down. Both entry points return
 * true to filter an event out and false to keep it. For a grouped event, the group's own
 * net_connect flag and each extension's flag are checked. For the map form, only the extension
 * array items are checked. Only an explicit Boolean false counts as "network down"; a null or
 * missing flag keeps the event.
 */
package com.qiyukf.nimlib.report.rule;

import com.qiyukf.nimlib.report.extension.LoginEventExtension;
import com.qiyukf.nimlib.report.model.ReportEventGroup;
import com.qiyukf.nimlib.report.rule.filter.BatchFilter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 过滤网络不佳（net_connect 为 false）的 auto_login 事件
 */
public final class AutoLoginNetRule implements BatchFilter {

    @Override
    public boolean filterBatch(ReportEventGroup groupEvent) {
        // A null group is filtered rather than passed on.
        if (groupEvent == null) {
            return true;
        }
        if (groupEvent.isAutoLogin()) {
            // 事件本身网络不佳时，过滤
            if (Boolean.FALSE.equals(groupEvent.getNetConnect())) {
                return true;
            }
            // 检查各 extension 的网络状态
            List<LoginEventExtension> extensions = groupEvent.getExtension();
            // Any single extension with net_connect false is enough to drop the whole group.
            for (LoginEventExtension extension : extensions) {
                // 网络不佳时，过滤
                if (Boolean.FALSE.equals(extension.getNetConnect())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean filterMap(Map<String, Object> event) {
        try {
            if (Objects.equals(event.get("action"), "auto_login")) {
                Object extensionObj = event.get("extension");
                // If the extension value is missing or is not a JSONArray, there is nothing to
                // inspect, so the event is kept.
                if (!(extensionObj instanceof JSONArray)) {
                    return false;
                }
                JSONArray extension = (JSONArray) extensionObj;
                for (int i = 0; i < extension.length(); i++) {
                    JSONObject item = extension.optJSONObject(i);
                    if (Boolean.FALSE.equals(item.opt("net_connect"))) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
}
