package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A no-argument callback, such as a dialog button action; Kotlin lambdas convert to it. */
public interface SuspendAction extends Function0<Unit> {
}
