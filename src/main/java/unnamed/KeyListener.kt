package unnamed

/** Listener on remote-controller data, registered through StateDispatcher as a DataListener. */
interface KeyListener : DataListener
