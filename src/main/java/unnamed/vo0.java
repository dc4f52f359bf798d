/*
 * Base class for a continuation that stores a coroutine context and caches its intercepted form.
 * intercepted looks up the ContinuationInterceptor once and stores its result, or this object when
 * there is no interceptor or it returns null. releaseIntercepted returns a cached wrapper to that
 * interceptor and then stores tj0.a, so a later intercepted call returns tj0.a instead of looking
 * up again.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public abstract class vo0 extends al {
    private transient Continuation<Object> intercepted;

    // 协程上下文
    private final CoroutineContext _context;

    public vo0(Continuation continuation) {
        // The context comes from the completion; a null completion leaves it null, and getContext
        // then fails its not-null check.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    public vo0(Continuation completion, CoroutineContext coroutineContext) {
        super(completion);
        _context = coroutineContext;
    }

    // 重写了协程上下文
    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        Intrinsics.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    // 拦截协程，并把拦截后的协程对象缓存到 intercepted
    public final Continuation<Object> intercepted() {
        Continuation<Object> continuation = this.intercepted;
        if (continuation == null) {
            // 协程上下文中的拦截器；没有拦截器或拦截结果为空时使用自身
            ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) getContext().get(ContinuationInterceptor.Key);
            if (continuationInterceptor == null || (continuation = continuationInterceptor.interceptContinuation(this)) == null) {
                continuation = this;
            }
            this.intercepted = continuation;
        }
        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        // Only a wrapper distinct from this object is released; when this object is its own
        // fallback, nothing is handed back.
        if (continuation != null && continuation != this) {
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(continuation);
        }
        this.intercepted = tj0.a;
    }
}
