/*
 * Exposes info, state and a readiness flag for implementers to supply.
 */
package unnamed;

public interface CameraStatusSource {
    p24 getInfo();

    MessageInfoBase getState();

    boolean isReady();
}
