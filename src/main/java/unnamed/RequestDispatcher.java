/*
 * Sends payloads to one fixed endpoint by building a DispatchRequest from the endpoint, tag,
 * policy and params given at construction. Each request is handed to the executor together with a
 * callback.
 */
package unnamed;

/**
 * 请求调度器实现。
 *
 * 构建请求并交给执行器执行，附带回调。
 */
public final class RequestDispatcher implements EventDispatcher {

 public final Endpoint endpoint;

 public final String tag;

 public final RequestParams params;

 public final RequestPolicy policy;

 public final RequestExecutor executor;

 /**
 * 创建调度器。
 */
 public RequestDispatcher(Endpoint endpoint, String tag, RequestParams params,
 RequestPolicy policy, RequestExecutor executor) {
 this.endpoint = endpoint;
 this.tag = tag;
 this.params = params;
 this.policy = policy;
 this.executor = executor;
 }

 @Override
 public void dispatch(Payload payload) {
 // Uses a callback that ignores the result.
 dispatchWith(payload, result -> { });
 }

 @Override
 public void dispatchWith(Payload payload, ResultCallback responder) {
 executor.execute(DispatchRequest.builder()
 .setEndpoint(endpoint)
 .setPayload(payload)
 .setTag(tag)
 .setPolicy(policy)
 .setParams(params)
 .build(), responder);
 }

 /**
 * 返回调度器绑定的端点。
 */
 public Endpoint getEndpoint() {
 return endpoint;
 }
}
