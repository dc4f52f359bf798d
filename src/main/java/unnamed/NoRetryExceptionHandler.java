/*
 * A RetryExceptionHandler for a BaseRequest whose handleFailure returns false for every failure.
 */
package unnamed;

public final class NoRetryExceptionHandler extends RetryExceptionHandler {
	
	public NoRetryExceptionHandler(final BaseRequest r) {
		super(r);
	}
	
	@Override public boolean handleFailure(Throwable cause)
	{
		return false;
	}
}
