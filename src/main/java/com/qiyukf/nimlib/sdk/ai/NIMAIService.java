package com.qiyukf.nimlib.sdk.ai;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIUser;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelStreamCallStopParams;
import com.qiyukf.nimlib.sdk.ai.params.NIMProxyAIModelCallParams;

import java.util.List;

/**
 * 数字人智能体服务
 */
public interface NIMAIService {

    /**
     * 代理调用AI模型(非流模式，一次性请求和输出)
     *
     * @param params 模型请求参数
     *
     * @return InvocationFuture future 可以放弃回调
     *
     * @see NIMProxyAIModelCallParams
     */
    InvocationFuture<Void> proxyAIModelCall(NIMProxyAIModelCallParams params);

    /**
     * 停止AI数字人底层模型计算
     *
     * @param params 停止流式调用参数
     *
     * @return InvocationFuture future 可以放弃回调
     *
     * @see NIMAIModelStreamCallStopParams
     */
    InvocationFuture<Void> stopAIModelStreamCall(NIMAIModelStreamCallStopParams params);

    /**
     * 查询数字人列表
     *
     * @return InvocationFuture future 可以放弃回调
     *
     * @see NIMAIUser
     */
    InvocationFuture<List<NIMAIUser>> getAIUserList();

    /**
     * 添加数字人事件监听
     *
     * @param listener 数字人相关事件
     */
    void addAIListener(NIMAIListener listener);

    /**
     * 移除数字人事件监听
     */
    void removeAIListener(NIMAIListener listener);
}
