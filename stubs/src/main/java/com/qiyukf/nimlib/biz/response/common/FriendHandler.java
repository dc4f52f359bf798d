// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response.common;

import com.qiyukf.nimlib.biz.response.PropertyHandler;

public class FriendHandler extends PropertyHandler {
}
