/*
 * A Checkable that also reports, through isReady, whether it is ready.
 */
package unnamed;

public interface Readiness extends Checkable {
    boolean isReady();
}
