package com.qiyukf.nimlib.sdk.generic;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.generic.param.GenericTypeAPICallParam;
import com.qiyukf.nimlib.sdk.generic.result.GenericTypeAPICallResult;

// 调用自定义接口相关服务
public interface CustomizedAPIService {
    // 调用自定义接口
    InvocationFuture<GenericTypeAPICallResult> invokeAPI(GenericTypeAPICallParam callParam);
}
