/*
 * A replay cursor that exposes its current State, which is itself describable and provides
 * cursors.
 */
package unnamed;

public interface CameraStateSource extends ReplayCursor {
    State getState();

    public interface State extends ReplayCursor.Provider, Describable {
    }
}
