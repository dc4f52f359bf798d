/*
 * Bundles the shared resolution services for one scope: a component set, a type-parameter resolver
 * and a lazily computed default-qualifier state, plus a ClassResolver built from this context and
 * the same type-parameter resolver. The constructor rejects null arguments through Kotlin's
 * parameter checks, and every other method is a read-only accessor, some forwarding to components.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;

public final class JavaResolverContext {
   public final Components components;
   public final TypeParameterResolver typeParameterResolver;
   /**
    * delegate and defaultQualifiersDelegate hold the same Lazy, so getDelegate and
    * getDefaultNullabilityState read one shared value.
    */
   public final Lazy delegate;
   public final Lazy defaultQualifiersDelegate;
   public final ClassResolver classResolver;

   public JavaResolverContext(Components components, TypeParameterResolver typeParameterResolver, Lazy delegateForDefaultTypeQualifiers) {
      Intrinsics.checkNotNullParameter(components, "components");
      Intrinsics.checkNotNullParameter(typeParameterResolver, "typeParameterResolver");
      Intrinsics.checkNotNullParameter(delegateForDefaultTypeQualifiers, "delegateForDefaultTypeQualifiers");
      this.components = components;
      this.typeParameterResolver = typeParameterResolver;
      this.delegate = delegateForDefaultTypeQualifiers;
      this.defaultQualifiersDelegate = delegateForDefaultTypeQualifiers;
      // Runs after every other field is assigned, so the ClassResolver receives a context whose
      // fields are already set.
      this.classResolver = new ClassResolver(this, this.typeParameterResolver);
   }

   public final Components getComponents() {
      return this.components;
   }

   /**
    * Forces the shared Lazy; the cast throws ClassCastException if it holds anything other than
    * DefaultQualifiers.
    */
   public final DefaultQualifiers getDefaultNullabilityState() {
      return (DefaultQualifiers)this.defaultQualifiersDelegate.getValue();
   }

   public final Lazy getDelegate() {
      return this.delegate;
   }

   public final ModuleDescriptor getModule() {
      return this.components.getModule();
   }

   /**
    * Despite the name, it returns the ComponentFactory taken from components.
    */
   public final ComponentFactory getLanguageSettings() {
      return this.components.getComponentFactory();
   }

   public final TypeParameterResolver getTypeParameterResolver() {
      return this.typeParameterResolver;
   }

   public final ClassResolver getClassResolver() {
      return this.classResolver;
   }
}
