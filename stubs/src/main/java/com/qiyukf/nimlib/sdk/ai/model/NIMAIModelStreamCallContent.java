// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.ai.model;

import java.io.Serializable;

/** The text streamed so far, its type, and the last chunk. */
public class NIMAIModelStreamCallContent implements Serializable {
    private final String msg;
    private final int type;
    private final NIMAIModelStreamCallChunk lastChunk;

    public NIMAIModelStreamCallContent(String msg, int type, NIMAIModelStreamCallChunk lastChunk) {
        this.msg = msg;
        this.type = type;
        this.lastChunk = lastChunk;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public NIMAIModelStreamCallChunk getLastChunk() {
        return lastChunk;
    }

    @Override
    public String toString() {
        return "NIMAIModelStreamCallContent{msg='" + msg + "', type=" + type + ", lastChunk=" + lastChunk + '}';
    }
}
