/*
 * Builds a report event whose operation type comes from a ContextType value, with the caller's
 * target, context and description and a code fixed at zero. The factory then attaches the current
 * network info before returning the event.
 */
package com.qiyukf.nimlib.report.extension;

import com.qiyukf.nimlib.report.type.ContextType;

public final class ContextEventExtension extends ReportEventExtension {
    private ContextEventExtension(ContextType contextType, String target, String context, String description) {
        setOperationType(Integer.valueOf(contextType.getValue()));
        setTarget(target);
        setCode(0);
        setContext(context);
        setDescription(description);
    }

    public static ContextEventExtension create(ContextType contextType, String target, String context, String description) {
        ContextEventExtension contextEventExtension = new ContextEventExtension(contextType, target, context, description);
        contextEventExtension.attachCurrentNetworkInfo();
        return contextEventExtension;
    }
}
