// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.frame.response;

import com.qiyukf.nimlib.biz.response2.PropertyResponse;

/** A server push carried as one property. */
public class PushFrame extends PropertyResponse {
}
