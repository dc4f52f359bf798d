// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.transaction;

/** Completes one waiting call with a result code and result, through the given completion. */
public class RequestSender {
    public interface Completion {
        void onComplete(int code, Object result);
    }

    private final Completion completion;
    private int resultCode = 200;
    private Object result;

    public RequestSender(Completion completion) {
        this.completion = completion;
    }

    public RequestSender setResultCode(int code) {
        this.resultCode = code;
        return this;
    }

    public RequestSender setResult(Object result) {
        this.result = result;
        return this;
    }

    public void send() {
        if (completion != null) {
            completion.onComplete(resultCode, result);
        }
    }
}
