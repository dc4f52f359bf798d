/*
 * Passes its context and continuation to vj5 and returns false from P for every Throwable.
 */
package unnamed;

public final class AsyncLoadTask extends vj5 {
    public AsyncLoadTask(fp0 coroutineContext, uo0 continuation) {
        super(coroutineContext, continuation);
    }

    @Override
    public boolean P(Throwable th) {
        return false;
    }
}
