/*
 * Shared handle, created once in the static initializer. Its dispose does nothing, its parent Job
 * is null, and it returns false for any child cancellation.
 */
package unnamed;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
  public static final NonDisposableHandle instance;

  @Override
  public void dispose() {
  }

  @Override
  public Job getParent() {
    return null;
  }

  @Override
  public boolean childCancelled(Throwable cause) {
    return false;
  }

  public String toString() {
    return "NonDisposableHandle";
  }

  static {
    NonDisposableHandle obj = new NonDisposableHandle();
    instance = obj;
  }
}
