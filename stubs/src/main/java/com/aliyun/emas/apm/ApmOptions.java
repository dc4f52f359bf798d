// Stand-in for the EMAS APM SDK's ApmOptions (crash-reporting SDK, not served): holds what the app sets.
package com.aliyun.emas.apm;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class ApmOptions {
    public final Application application;
    public final String appKey;
    public final String appSecret;
    public final List<Class<?>> components;

    private ApmOptions(Builder b) {
        application = b.application;
        appKey = b.appKey;
        appSecret = b.appSecret;
        components = b.components;
    }

    public static final class Builder {
        private Application application;
        private String appKey;
        private String appSecret;
        private final List<Class<?>> components = new ArrayList<>();

        public Builder setApplication(Application application) { this.application = application; return this; }

        public Builder setAppKey(String appKey) { this.appKey = appKey; return this; }

        public Builder setAppSecret(String appSecret) { this.appSecret = appSecret; return this; }

        public Builder addComponent(Class<?> component) { components.add(component); return this; }

        public ApmOptions build() { return new ApmOptions(this); }
    }
}
