/*
 * Converts between SDK AI objects and their wire forms. It builds an AI user from a packet's
 * numbered properties, and turns model-call messages, config params, call content and RAG info
 * lists into JSON strings; RAG lists can also be parsed back. The JSON methods return null for
 * null or empty input and on conversion errors, logging the error rather than throwing it.
 */
package com.qiyukf.nimlib.ai;

import android.text.TextUtils;

import com.qiyukf.nimlib.ai.result.AIUserImpl;
import com.qiyukf.nimlib.log.core.base.Logger2;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;
import com.qiyukf.nimlib.sdk.ai.config.NIMAIModelConfig;
import com.qiyukf.nimlib.sdk.ai.enums.NIMAIModelType;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIRAGInfo;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelCallContent;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelCallMessage;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelConfigParams;
import com.qiyukf.nimlib.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AIProtocolTransfer {
    /**
     * Reads properties 1, 3 to 12, 15 and 16 by number; 2, 13 and 14 are not read. Property 12
     * holds the model config as a JSON string and is parsed on its own, so a bad config only
     * leaves the config unset or partial while the other fields still come back.
     */
    public static AIUserImpl fromPropertyToAiUser(PacketReader packetReader) {
        if (packetReader == null) {
            return null;
        }
        AIUserImpl user = new AIUserImpl();
        user.setAccountId(packetReader.getString(1));
        user.setName(packetReader.getString(3));
        user.setAvatar(packetReader.getString(4));
        user.setSign(packetReader.getString(5));
        user.setGender(Integer.valueOf(packetReader.getInt(6)));
        user.setEmail(packetReader.getString(7));
        user.setBirthday(packetReader.getString(8));
        user.setMobile(packetReader.getString(9));
        user.setServerExtension(packetReader.getString(10));
        user.setModelType(NIMAIModelType.typeOfValue(packetReader.getInt(11)));
        String modelConfigJson = packetReader.getString(12);
        NIMAIModelConfig modelConfig = null;
        // An empty or missing config string skips parsing, and the user gets a null model config.
        if (!TextUtils.isEmpty(modelConfigJson)) {
            try {
                JSONObject json = new JSONObject(modelConfigJson);
                // The config object exists from here on, so an exception in a later step leaves a
                // partly filled config that is still set on the user.
                modelConfig = new NIMAIModelConfig();
                // optString yields an empty string, not null, when model or prompt is absent.
                modelConfig.setModel(json.optString("model"));
                modelConfig.setPrompt(json.optString("prompt"));
                // Numeric fields are set only when present, so absent ones keep NIMAIModelConfig's
                // own defaults rather than being forced to 0.
                if (json.has("maxTokens")) {
                    modelConfig.setMaxTokens(json.optInt("maxTokens"));
                }
                if (json.has("topP")) {
                    modelConfig.setTopP(json.optDouble("topP"));
                }
                if (json.has("temperature")) {
                    modelConfig.setTemperature(json.optDouble("temperature"));
                }
                if (json.has("prompt_keys")) {
                    List<String> promptKeys = JsonUtils.parseList(json.getString("prompt_keys"));
                    if (promptKeys != null) {
                        modelConfig.setPromptKeys(promptKeys);
                    }
                    modelConfig.setPromptKeys(promptKeys);
                }
            } catch (Exception e) {
                Logger2.d("AIProtocolTransfer", "fromPropertyToAiUser: parse modelConfig failed, modelConfig=".concat(String.valueOf(modelConfigJson)), e);
            }
        }
        user.setModelConfig(modelConfig);
        user.setCreateTime(packetReader.getLong(15));
        user.setUpdateTime(packetReader.getLong(16));
        return user;
    }

    /**
     * Builds one JSON object per message, in list order. An empty list gives null rather than
     * "[]", and a message with a null role simply has no role key.
     */
    public static String messagesToJson(List<NIMAIModelCallMessage> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (NIMAIModelCallMessage message : list) {
                JSONObject json = new JSONObject();
                if (message.getRole() != null) {
                    json.put("role", message.getRole().getValue());
                }
                json.put("msg", message.getMsg());
                json.put("type", message.getType());
                jsonArray.put(json);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            Logger2.d("AIProtocolTransfer", "toJson NIMAIModelCallMessage list error", e);
            return null;
        }
    }

    /**
     * Writes the four params under the fixed keys prompt, maxTokens, topP and temperature. A
     * JSONException, which org.json raises for NaN or infinite doubles, turns into a null result.
     */
    public static String configParamsToJson(NIMAIModelConfigParams params) {
        if (params == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("prompt", params.getPrompt());
            json.put("maxTokens", params.getMaxTokens());
            json.put("topP", params.getTopP());
            json.put("temperature", params.getTemperature());
            return json.toString();
        } catch (JSONException e) {
            Logger2.d("NIMAIModelConfigParams", "toJson error", e);
            return null;
        }
    }

    /**
     * Has the same shape as one element of messagesToJson, but without a role: msg and type only.
     */
    public static String contentToJson(NIMAIModelCallContent content) {
        if (content == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("msg", content.getMsg());
            json.put("type", content.getType());
            return json.toString();
        } catch (JSONException e) {
            Logger2.d("AIProtocolTransfer", "toJson NIMAIModelCallContent error", e);
            return null;
        }
    }

    /**
     * Parses a JSON array of objects into RAG infos, reading desc into description. Missing text
     * fields become empty strings and a missing time becomes 0, so [{"name":"a"}] yields one info
     * named "a" with time 0.
     */
    public static List<NIMAIRAGInfo> ragInfoListFromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // Any failure, including a non-object element or a string that is not an array, discards
        // the whole list and returns null instead of a partial result.
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            List<NIMAIRAGInfo> ragInfoList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String name = json.optString("name");
                String icon = json.optString("icon");
                String title = json.optString("title");
                String description = json.optString("desc");
                long time = json.optLong("time");
                String url = json.optString("url");
                ragInfoList.add(new NIMAIRAGInfo(name, icon, title, description, time, url));
            }
            return ragInfoList;
        } catch (Throwable th) {
            Logger2.d("AIProtocolTransfer", "fromJson: parse json failed, json=".concat(String.valueOf(jsonString)), th);
            return null;
        }
    }

    /**
     * Inverse of ragInfoListFromJson: it writes description back under desc, so the output parses
     * again with the same keys. An empty list gives null.
     */
    public static String ragInfoListToJson(List<NIMAIRAGInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (NIMAIRAGInfo info : list) {
                JSONObject json = new JSONObject();
                json.put("name", info.getName());
                json.put("icon", info.getIcon());
                json.put("title", info.getTitle());
                json.put("desc", info.getDescription());
                json.put("time", info.getTime());
                json.put("url", info.getUrl());
                jsonArray.put(json);
            }
            return jsonArray.toString();
        } catch (Throwable th) {
            Logger2.d("AIProtocolTransfer", "toJsonOfRAGList error", th);
            return null;
        }
    }
}
