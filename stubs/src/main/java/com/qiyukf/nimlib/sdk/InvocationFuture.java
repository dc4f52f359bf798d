// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk;

/** Lets the caller attach a callback to a call that completes later. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
