/*
 * Immutable holder for one CacheSettings value, made directly or through Builder. The builder
 * starts with a null setting, so DEFAULT and any config built without setConfig hold null.
 */
package unnamed;

public final class CacheConfig {
    public static final CacheConfig DEFAULT = new Builder().build();
    public final CacheSettings config;

    public CacheConfig(CacheSettings config) {
        this.config = config;
    }

    public CacheSettings getConfig() {
        return this.config;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public CacheSettings config = null;

        /**
         * Returns the builder itself so calls can chain.
         */
        public Builder setConfig(CacheSettings config) {
            this.config = config;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(this.config);
        }
    }
}
