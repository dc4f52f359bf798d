// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.log.impl.logger;

import com.qiyukf.nimlib.log.LogBase;

public final class Logger2 extends LogBase {
}
