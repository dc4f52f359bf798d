package unnamed;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ContinuationWrapper extends v2 {
    public final Function2 block;

    public ContinuationWrapper(Function2 block) {
        this.block = block;
    }

    @Override

    public Object e(y02 flowCollector, uo0 continuation) {
        Object suspended = oq2.d();
        Object result = block.invoke(flowCollector, continuation);
        // A result identical to oq2.d() is passed through unchanged. Every other result becomes
        // Unit.INSTANCE.
        return result == suspended ? result : Unit.INSTANCE;
    }

}
