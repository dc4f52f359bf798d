/*
 * Holds one fixed object and returns it from get(). of() rejects null through Preconditions2,
 * while the constructor and EMPTY allow a null instance.
 */
package unnamed;

public final class InstanceFactory implements uj1 {
   public static final InstanceFactory EMPTY = new InstanceFactory((Object)null);
   public final Object instance;

   public InstanceFactory(Object instance) {
      this.instance = instance;
   }

   public static uj1 of(Object instance) {
      return new InstanceFactory(Preconditions2.checkNotNull(instance, "instance cannot be null"));
   }

   @Override
   public Object get() {
      return this.instance;
   }
}
