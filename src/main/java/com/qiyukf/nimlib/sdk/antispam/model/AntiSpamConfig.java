/*
 * Holds a single antispam business ID in a mutable, serializable object. The no-argument
 * constructor leaves it null until setAntiSpamBusinessId is called, and toString prints it in
 * quotes.
 */
package com.qiyukf.nimlib.sdk.antispam.model;

import java.io.Serializable;

public class AntiSpamConfig implements Serializable {
    /**
     * 反垃圾业务 ID
     */
    private String antiSpamBusinessId;

    public AntiSpamConfig() {
    }

    public AntiSpamConfig(String antiSpamBusinessId) {
        this.antiSpamBusinessId = antiSpamBusinessId;
    }

    public String getAntiSpamBusinessId() {
        return antiSpamBusinessId;
    }

    public void setAntiSpamBusinessId(String antiSpamBusinessId) {
        this.antiSpamBusinessId = antiSpamBusinessId;
    }

    @Override
    public String toString() {
        return "AntiSpamConfig{" + "antiSpamBusinessId='" + antiSpamBusinessId + '\'' + '}';
    }
}
