package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Component whose scope is built from the given controller and handed to ScopeUtils when
 * cancelScope is called.
 */
public final class ScopedController extends ScopedComponent {

  public final Continuation scope;

  /**
   * The scope is created once, here. cancelScope always hands that same scope to ScopeUtils.
   */
  public ScopedController(CoroutineContext context, BiInvoker controller) {
    super(context, false);
    this.scope = ScopeFactory.createScope(controller, this, this);
  }

  @Override
  public void cancelScope() {
    ScopeUtils.cancel(this.scope, this);
  }
}
