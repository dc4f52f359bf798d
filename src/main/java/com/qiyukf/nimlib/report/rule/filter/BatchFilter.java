/*
 * Contract for rules that judge grouped report events, either as objects or as maps.
 */
package com.qiyukf.nimlib.report.rule.filter;

import com.qiyukf.nimlib.report.model.ReportEventGroup;

import java.util.Map;

public interface BatchFilter {
     boolean filterBatch(ReportEventGroup event);
     boolean filterMap(Map<String, Object> event);
}
