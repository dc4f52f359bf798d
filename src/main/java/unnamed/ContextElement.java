/*
 * Base for a Kotlin coroutine context element that holds a fixed key and takes fold, get, minusKey
 * and plus from the interface's DefaultImpls, so subclasses only add their own data.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key key;

    public ContextElement(CoroutineContext.Key Key) {
        // A null key is rejected here with NullPointerException, because get and minusKey both
        // match on it.
        Intrinsics.checkNotNullParameter(Key, "key");
        this.key = Key;
    }

    @Override
    public <R> R fold(R obj, Function2<? super R, ? super Element, ? extends R> function2) {
        return DefaultImpls.fold(this, obj, function2);
    }

    @Override
    public Element get(Key key) {
        return DefaultImpls.get(this, key);
    }

    @Override
    public Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return DefaultImpls.plus(this, coroutineContext);
    }
}
