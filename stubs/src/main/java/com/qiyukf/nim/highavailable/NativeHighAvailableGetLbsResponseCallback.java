// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nim.highavailable;

/** Receives the server list answer: a code and the response text. */
public interface NativeHighAvailableGetLbsResponseCallback {
    void onGetLbsResponse(int code, String lbsResponse);
}
