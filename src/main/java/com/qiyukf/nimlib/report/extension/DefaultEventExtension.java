/*
 * Builds a report event whose operation type comes from a DefaultType value, with the caller's
 * target, context and description and a code fixed at zero. The factory then attaches the current
 * network info before returning the event.
 */
package com.qiyukf.nimlib.report.extension;

import com.qiyukf.nimlib.report.type.DefaultType;

public final class DefaultEventExtension extends ReportEventExtension {
    private DefaultEventExtension(DefaultType defaultType, String target, String context, String description) {
        setOperationType(Integer.valueOf(defaultType.getValue()));
        setTarget(target);
        setCode(0);
        setContext(context);
        setDescription(description);
    }

    public static DefaultEventExtension create(DefaultType defaultType, String target, String context, String description) {
        DefaultEventExtension defaultEventExtension = new DefaultEventExtension(defaultType, target, context, description);
        defaultEventExtension.attachCurrentNetworkInfo();
        return defaultEventExtension;
    }
}
