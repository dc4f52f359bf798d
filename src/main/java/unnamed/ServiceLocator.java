/*
 * Abstract lookup that returns a service object for a requested class.
 */
package unnamed;

public abstract class ServiceLocator {
    public abstract Object getService(Class serviceClazz);
}
