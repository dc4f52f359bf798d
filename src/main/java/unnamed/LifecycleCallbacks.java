/*
 * Declares four lifecycle notifications; the interface itself enforces no call order.
 */
package unnamed;

public interface LifecycleCallbacks {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();


}
