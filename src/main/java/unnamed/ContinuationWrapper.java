package unnamed;

public final class ContinuationWrapper extends v2 {
    public final fc2 block;

    public ContinuationWrapper(fc2 block) {
        this.block = block;
    }

    @Override

    public Object e(y02 flowCollector, uo0 continuation) {
        Object suspended = oq2.d();
        Object result = block.invoke(flowCollector, continuation);
        // A result identical to oq2.d() is passed through unchanged. Every other result becomes
        // dj6.a.
        return result == suspended ? result : dj6.a;
    }

}
