/*
 * A coroutine Job that also exposes a result. resolve takes a Continuation, the Java shape of a
 * Kotlin suspend function.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

public interface ResultSource extends Job {
   Object getResult();

   Object resolve(Continuation continuation);
}
