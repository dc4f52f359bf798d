/*
 * Contract for rules that judge single report events, as objects or maps.
 */
package com.qiyukf.nimlib.report.rule.filter;

import com.qiyukf.nimlib.report.model.ReportEvent;

import java.util.Map;

public interface EventFilter {
     boolean filterEvent(ReportEvent event);
     boolean filterMap(Map<String, Object> event);
}
