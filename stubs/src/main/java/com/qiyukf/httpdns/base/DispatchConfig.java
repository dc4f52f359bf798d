// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.base;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Which domains go through the resolver (all when no pattern is set), which never do (a list and
 * patterns), which are resolved ahead, and whether results refresh by themselves.
 */
public final class DispatchConfig {
    private final List<Pattern> domainPatterns;
    private final boolean autoRefresh;
    private final List<String> domainBlackList;
    private final List<Pattern> blackListPatterns;
    private final List<String> preloadDomains;

    private DispatchConfig(Builder b) {
        this.domainPatterns = b.patterns;
        this.autoRefresh = b.autoRefresh;
        this.domainBlackList = b.blackList;
        this.blackListPatterns = b.blackListPatterns;
        this.preloadDomains = b.preload;
    }

    public List<String> getDomainBlackList() {
        return domainBlackList;
    }

    public boolean matchesBlackListRegex(String domain) {
        for (Pattern p : blackListPatterns) {
            if (domain != null && p.matcher(domain).matches()) {
                return true;
            }
        }
        return false;
    }

    public List<String> getPreloadDomains() {
        return preloadDomains;
    }

    public boolean isMatchedDomain(String domain) {
        if (domain == null) {
            return false;
        }
        if (domainPatterns.isEmpty()) {
            return true;
        }
        for (Pattern p : domainPatterns) {
            if (p.matcher(domain).matches()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAutoRefreshEnabled() {
        return autoRefresh;
    }

    public static final class Builder {
        private final List<Pattern> patterns = new ArrayList<>();
        private boolean autoRefresh = true;
        private final List<String> blackList = new ArrayList<>();
        private final List<Pattern> blackListPatterns = new ArrayList<>();
        private final List<String> preload = new ArrayList<>();

        public Builder addBlackListDomain(String domain) {
            blackList.add(domain);
            return this;
        }

        public Builder addBlackListRegex(String regex) {
            blackListPatterns.add(Pattern.compile(regex));
            return this;
        }

        public Builder addPreloadDomain(String domain) {
            preload.add(domain);
            return this;
        }

        public Builder addDomainPattern(String regex) {
            patterns.add(Pattern.compile(regex));
            return this;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public DispatchConfig build() {
            return new DispatchConfig(this);
        }
    }
}
