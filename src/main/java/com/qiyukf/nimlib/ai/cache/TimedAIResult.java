/*
 * Pairs a streamed AI call result with a timestamp supplied by the caller, so a holder can judge
 * the result's age; both fields can be replaced after construction, and the class is marked
 * Serializable.
 */
package com.qiyukf.nimlib.ai.cache;

import com.qiyukf.nimlib.ai.result.AIModelStreamCallResultImpl;

import java.io.Serializable;

public final class TimedAIResult implements Serializable {

    private AIModelStreamCallResultImpl result;
    private long timestamp;

    public TimedAIResult(AIModelStreamCallResultImpl result, long timestamp) {
        this.result = result;
        this.timestamp = timestamp;
    }

    public AIModelStreamCallResultImpl getResult() {
        return result;
    }

    public void setResult(AIModelStreamCallResultImpl result) {
        this.result = result;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
