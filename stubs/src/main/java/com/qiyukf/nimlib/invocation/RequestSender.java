// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.invocation;

/** Answers one service call: request(code) sets the result code, send delivers it. */
public class RequestSender extends com.qiyukf.nimlib.transaction.RequestSender {
    public RequestSender(Completion completion) {
        super(completion);
    }

    public RequestSender request(int code) {
        setResultCode(code);
        return this;
    }
}
