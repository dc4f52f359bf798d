/*
 * Builds a report event for an EmptyContextType with zero code and the given target and
 * description. Its context is always the empty JSON object "{}", and unlike the factory-built
 * events it attaches no network info.
 */
package com.qiyukf.nimlib.report.extension;

import com.qiyukf.nimlib.biz.BizUtils;
import com.qiyukf.nimlib.report.type.EmptyContextType;

import org.json.JSONObject;

public final class EmptyContextEventExtension extends ReportEventExtension {
    public EmptyContextEventExtension(EmptyContextType emptyContextType, String target, String description) {
        setOperationType(Integer.valueOf(emptyContextType.getValue()));
        setTarget(target);
        setCode(0);
        JSONObject contextJson = new JSONObject();
        BizUtils.getLatestScene();
        setContext(contextJson.toString());
        setDescription(description);
    }
}
