// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response2.command;

import com.qiyukf.nimlib.biz.response2.PropertyResponse;

public class SessionCommandReply extends PropertyResponse {
}
