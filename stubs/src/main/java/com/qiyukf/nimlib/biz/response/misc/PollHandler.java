// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response.misc;

import com.qiyukf.nimlib.biz.response.PropertyHandler;

public class PollHandler extends PropertyHandler {
}
