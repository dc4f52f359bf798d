/*
 * Carries one RAG result: a name, an icon address, a title, a description, the time it was
 * received and a view address. Every field is fixed when the object is built and is exposed only
 * through getters.
 */
package com.qiyukf.nimlib.sdk.ai.model;

import java.io.Serializable;

// RAG 信息
public class NIMAIRAGInfo implements Serializable {

    /**
     * 描述
     */
    private String description;
    /**
     * 图片地址
     */
    private String icon;
    /**
     * 名称
     */
    private String name;
    /**
     * 收到该 rag 信息的时间
     */
    private long time;
    /**
     * 标题
     */
    private String title;
    /**
     * 查看地址
     */
    private String url;

    /**
     * Every text field starts as an empty string and the time as 0, so an instance made here never
     * returns null from a getter.
     */
    private NIMAIRAGInfo() {
        this.description = "";
        this.icon = "";
        this.name = "";
        this.time = 0;
        this.title = "";
        this.url = "";
    }

    /**
     * Nulls passed here are stored as given, unlike the empty-string defaults of the private
     * constructor.
     */
    public NIMAIRAGInfo(String name, String icon, String title, String description, long time, String url) {
        this.name = name;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.time = time;
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "NIMAIRAGInfo{" + "name='" + name + '\'' + ", icon='" + icon + '\'' + ", title='" + title + '\''
                + ", description='" + description + '\'' + ", time=" + time + ", url='" + url + '\'' + '}';
    }
}
