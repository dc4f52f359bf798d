/* Stand-in (RTM 2.x): the outcome of a call to the in-memory messaging stand-in. */
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
