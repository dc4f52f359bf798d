/*
 * Combines a Unit Dispatcher with a Throwable-to-Unit function, leaving onError abstract.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class AbstractErrorObserver extends Dispatcher<Unit> implements Function1<Throwable, Unit> {
    public abstract void onError(Throwable t);
}
