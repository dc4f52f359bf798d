/*
 * Joins ReadableSource and CameraStateSource, narrowing getState to a StatusState that is also a
 * BiInvoker.
 */
package unnamed;

public interface StatusSource extends ReadableSource, CameraStateSource {

    public interface StatusState extends CameraStateSource.State, BiInvoker {
    }

    StatusState getState();
}
