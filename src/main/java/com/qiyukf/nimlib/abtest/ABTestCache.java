/*
 * Holds A/B test experiments keyed by "experimentKey_variantKey" and finds one variant item inside
 * an experiment. findVariant builds the composite key and fetches the experiment. It then scans
 * the variant list for an item whose key equals the third argument, and returns null on any miss
 * or error.
 */
package com.qiyukf.nimlib.abtest;

import android.text.TextUtils;

import com.qiyukf.nimlib.abtest.model.ABTestExperiment;
import com.qiyukf.nimlib.abtest.model.AbTestItem;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ABTestCache {
    private Map<String, ABTestExperiment> experiments = new HashMap<>();

    public final AbTestItem findVariant(final String experimentKey, final String variantKey, final String defaultValue) {
        try {
            if (TextUtils.isEmpty(experimentKey) || TextUtils.isEmpty(variantKey) || TextUtils.isEmpty(defaultValue)) {
                return null;
            }
            // Keys are joined with an underscore, so experiment "a" and variant "b" look up "a_b".
            final String key = experimentKey + "_" + variantKey;
            final ABTestExperiment experiment = this.experiments.get(key);
            if(experiment == null) {
                return null;
            }

            final List<AbTestItem> variants = experiment.getVariants();
            if (!CollectionUtils.isNullOrEmpty(variants)) {
                for (AbTestItem variant : variants) {
                    String value = variant.getKey();
                    // The third argument is compared with each variant's key, and the first match
                    // wins, so later duplicates are never returned.
                    if (defaultValue.equals(value)) {
                        return variant;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            DebugLog.logError("ABTestCache abTestForExperiment error = " + e);
            return null;
        }
    }
}
