/*
 * Queries a class descriptor for its properties, its constructors, its functions with a given name
 * and its nested class names, each returned as a raw Collection. The nested empty implementation
 * answers every query with an empty list, for callers that need a provider but no members.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;
import kotlin.collections.CollectionsKt;

public interface ClassMembersProvider {
    public Collection getProperties(ClassDescriptor classDescriptor);

    public Collection getConstructors(ClassDescriptor classDescriptor);

    public Collection getFunctions(Name name, ClassDescriptor classDescriptor);

    public Collection getNestedClassNames(ClassDescriptor classDescriptor);

    public static final class EmptyClassMembersProvider implements ClassMembersProvider {
        /**
         * Shared instance: the class holds no state, so one object serves all callers.
         */
        public static final ClassMembersProvider.EmptyClassMembersProvider EMPTY = new ClassMembersProvider.EmptyClassMembersProvider();

        @Override
        public Collection getProperties(ClassDescriptor classDescriptor) {
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection getConstructors(ClassDescriptor classDescriptor) {
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection getFunctions(Name name, ClassDescriptor classDescriptor) {
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection getNestedClassNames(ClassDescriptor classDescriptor) {
            return CollectionsKt.emptyList();
        }
    }
}
