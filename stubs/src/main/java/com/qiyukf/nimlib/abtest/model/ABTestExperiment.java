// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.abtest.model;

import java.util.ArrayList;
import java.util.List;

/** One experiment and its variants. */
public class ABTestExperiment {
    private final String key;
    private final List<AbTestItem> variants = new ArrayList<>();

    public ABTestExperiment(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public List<AbTestItem> getVariants() {
        return variants;
    }
}
