// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.invocation;

/**
 * Base of service implementations: the sender that answers the call being served. A call made
 * without one is answered into the log.
 */
public abstract class Attachment {
    private RequestSender requestSender;

    public void setRequestSender(RequestSender requestSender) {
        this.requestSender = requestSender;
    }

    protected RequestSender getRequestSender() {
        if (requestSender == null) {
            requestSender = new RequestSender((code, result) ->
                    android.util.Log.d("Invocation", getClass().getSimpleName() + " answered " + code));
        }
        return requestSender;
    }
}
