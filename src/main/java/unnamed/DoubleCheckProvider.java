/*
 * Caches the first value a delegate provider returns using double-checked locking, then drops the
 * delegate so later calls read only the volatile cache.
 */
package unnamed;

public final class DoubleCheckProvider implements Provider {
   /**
    * Sentinel distinct from any delegate value, so null results are cached too.
    */
   public static final Object UNINITIALIZED = new Object();
   public volatile Provider delegate;
   public volatile Object cachedValue;

   public DoubleCheckProvider(Provider delegate) {
      this.cachedValue = UNINITIALIZED;

      this.delegate = delegate;
   }

   public static Provider of(Provider delegate) {
      Preconditions3.checkNotNull(delegate);
      // Avoids wrapping an already caching provider twice.
      return delegate instanceof DoubleCheckProvider ? delegate : new DoubleCheckProvider(delegate);
   }

   @Override
   public Object get() {
      Object result = this.cachedValue;
      if (result == UNINITIALIZED) {
         synchronized(this) {
            result = this.cachedValue;
            if (result == UNINITIALIZED) {
               result = this.delegate.get();
               // A recursive get() on this thread may already have filled the cache during
               // delegate.get(); checkResolved accepts that only when both results are the same
               // instance.
               this.cachedValue = checkResolved(this.cachedValue, result);
               this.delegate = null;
            }
         }
      }

      return result;
   }

   public static Object checkResolved(Object scoped, Object unscoped) {
      if (scoped == UNINITIALIZED) {
         return unscoped;
      } else if (scoped != unscoped) {
         throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + scoped + " & " + unscoped + ". This is likely due to a circular dependency.");
      } else {
         return unscoped;
      }
   }
}
