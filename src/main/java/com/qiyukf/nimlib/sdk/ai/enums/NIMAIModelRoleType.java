/*
 * Maps AI model roles to the strings system, user and assistant. typeOfValue scans the constants
 * for an equal string and returns null when none match, which includes a null input.
 */
package com.qiyukf.nimlib.sdk.ai.enums;

import java.util.Objects;

/**
 * AI模型角色类型
 */
public enum NIMAIModelRoleType {

    NIM_AI_MODEL_ROLE_TYPE_SYSTEM("system"),

    NIM_AI_MODEL_ROLE_TYPE_USER("user"),

    NIM_AI_MODEL_ROLE_TYPE_ASSISTANT("assistant"),
    ;

    private String value;

    NIMAIModelRoleType(String value) {
        this.value = value;
    }

    public static NIMAIModelRoleType typeOfValue(String value) {
        for (NIMAIModelRoleType modelRoleType : values()) {
            if (Objects.equals(modelRoleType.value, value)) {
                return modelRoleType;
            }
        }

        return null;
    }

    public final String getValue() {
        return value;
    }
}
