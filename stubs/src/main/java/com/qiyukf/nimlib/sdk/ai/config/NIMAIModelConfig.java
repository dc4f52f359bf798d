// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.ai.config;

import java.io.Serializable;
import java.util.List;

/** Settings of an AI model: model name, prompt and its keys, and sampling values. */
public class NIMAIModelConfig implements Serializable {
    private String model;
    private String prompt;
    private List<String> promptKeys;
    private int maxTokens;
    private double topP;
    private double temperature;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public List<String> getPromptKeys() {
        return promptKeys;
    }

    public void setPromptKeys(List<String> promptKeys) {
        this.promptKeys = promptKeys;
    }

    public int getMaxTokens() {
        return maxTokens;
    }

    public void setMaxTokens(int maxTokens) {
        this.maxTokens = maxTokens;
    }

    public double getTopP() {
        return topP;
    }

    public void setTopP(double topP) {
        this.topP = topP;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return "NIMAIModelConfig{model='" + model + "', prompt='" + prompt + "', promptKeys=" + promptKeys
                + ", maxTokens=" + maxTokens + ", topP=" + topP + ", temperature=" + temperature + '}';
    }
}
