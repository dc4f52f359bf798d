/*
 * Builds a job from block with this holder passed twice, then hands that job and itself to
 * ScopeUtils.cancel in onStart.
 */
package unnamed;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function2;

public final class ScopedLifecycleHolder extends ScopedJobBase {

  public final ScopeHandle job;

  public ScopedLifecycleHolder(@NonNull ScopeContext parentContext,
      @NonNull Function2 block) {
    super(parentContext, false);
    job = ScopeFactory.createScope(block, this, this);
  }

  @Override
  public void onStart() {
    ScopeUtils.cancel(job, this);
  }
}
