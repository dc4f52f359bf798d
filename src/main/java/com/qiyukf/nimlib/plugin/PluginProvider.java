package com.qiyukf.nimlib.plugin;

import com.qiyukf.nimlib.attachment.Attachment;
import com.qiyukf.nimlib.biz.response.BaseNotifyHandler;
import com.qiyukf.nimlib.biz.response2.PushHandler;

import java.util.Map;

/**
 * 插件提供者
 */
public interface PluginProvider {

    /**
     * 获取所有的消息处理器
     */
    Map<Class<? extends PushHandler>, BaseNotifyHandler> getHandlers();

    /**
     * 获取所有附件类
     */
    Map<Class<?>, Class<? extends Attachment>> getAttachmentClasses();
}
