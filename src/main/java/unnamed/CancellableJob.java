/*
 * A coroutine Job that can also report its cancellation exception.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;

public interface CancellableJob extends Job {

    public abstract CancellationException getCancellationException();
}
