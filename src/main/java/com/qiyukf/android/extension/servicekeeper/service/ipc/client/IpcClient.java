/*
 * Binds the local process to IPCCommunicationAndroidService and rebinds after the connection
 * drops. start() wraps clientBinder in a BinderWrapper and binds. On connection the server proxy
 * is stored and attach() is sent with this process's info, and its callback sets ready and
 * notifies observers. On disconnection the client detaches, clears the server and the wrapper, and
 * binds again through reconnect2(). Messages arriving on clientBinder go to every registered
 * ServiceTickProvider whose tick implements ServiceTickListener. Observers are held as weak
 * references in an insertion-ordered set.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.log.ExtensionLogger;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.BinderWrapper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcPacket;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcReceiver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.ProcessInfo;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observer.ConnectionObserver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.qiyukf.android.extension.servicekeeper.service.ipc.tick.ServiceTick;
import com.qiyukf.android.extension.servicekeeper.service.ipc.tick.ServiceTickProvider;
import com.qiyukf.android.extension.servicekeeper.service.ipc.tick.listener.ServiceTickListener;
import com.qiyukf.android.extension.util.CollectionUtils;
import com.qiyukf.android.extension.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class IpcClient implements ClientState {
    private static final String TAG = "b";
    private ProcessInfo processInfo;
    private Context context;
    /**
     * Set true only when the server's attach or detach callback completes, and reset to false on
     * every connect and disconnect.
     */
    private boolean ready;
    /**
     * True from onServiceConnected until a disconnect or detach.
     */
    private boolean serverBound;

    /**
     * Pairs processInfo with clientBinder. It is recreated on each bindService() and cleared by
     * detach(), so detach sends the server the same wrapper that attach sent.
     */
    private BinderWrapper binderWrapper;
    /**
     * Created lazily by addObserver and null until then; weak references let observers be
     * collected without unregistering.
     */
    private Set<WeakReference<ConnectionObserver>> observers;
    private Set<ServiceTickProvider> serviceKeepers = new LinkedHashSet();
    private IpcServer ipcServer;
    private final IBinder clientBinder = new IpcReceiver.Stub() {
        @Override
        public final void onReceive(String str, IpcPacket packet) throws RemoteException {
            ExtensionLogger.debug("[IPCClientBinder]clientBinder, onReceive, type: " + str + ", p: " + packet + ", pid: " + android.os.Process.myPid());
            // The type string is used only in the logs. Every provider whose tick is a
            // ServiceTickListener is notified, not one matched by type, and the warning is logged
            // only when none was. An empty provider set logs nothing.
            if (!CollectionUtils.isEmpty(IpcClient.this.serviceKeepers)) {
                boolean handled = false;
                for (ServiceTickProvider tickProvider : IpcClient.this.serviceKeepers) {
                    ServiceTick serviceTick = tickProvider.getServiceTick();
                    if (serviceTick != null && (serviceTick instanceof ServiceTickListener)) {
                        ((ServiceTickListener) serviceTick).onReceive();
                        handled = true;
                    }
                }
                if (!handled) {
                    ExtensionLogger.warn("[IPCClientBinder]binder.onReceive, the service uniqueId[" + str + "] not found !, bindServiceKeepers.size: " + IpcClient.this.serviceKeepers.size());
                }
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            IpcClient.this.serverBound = true;
            // Cleared here and set again only by the attach callback, so getServer() can be
            // non-null while ready is false.
            IpcClient.this.ready = false;
            IpcClient.this.ipcServer = IpcServer.Stub.asInterface(iBinder);
            ExtensionLogger.debug("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + IpcClient.this.ipcServer);
            // bindService() sets binderWrapper before binding and only detach() clears it; if it
            // is null, the method throws instead of attaching without a callback binder.
            if (IpcClient.this.binderWrapper == null) {
                throw new IllegalArgumentException("[" + IpcClient.TAG + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }
            IpcClient.this.refreshObservers();
            try {
                // asInterface returns null for a null binder; then attach is skipped and ready
                // stays false.
                if (IpcClient.this.ipcServer != null) {
                    // The wrapper carries clientBinder, which the server uses to call onReceive
                    // later; the callback sets ready and notifies observers.
                    IpcClient.this.ipcServer.attach(IpcClient.this.processInfo, IpcClient.this.binderWrapper, new IpcCallback.Stub() {
                        @Override
                        public final void onComplete() throws RemoteException {
                            IpcClient.onAttached(IpcClient.this);
                        }
                    });
                }
            } catch (RemoteException e) {
                ExtensionLogger.error("[" + IpcClient.TAG + "]serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            ExtensionLogger.debug("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + componentName);
            IpcClient.this.serverBound = false;
            IpcClient.this.ready = false;
            // Without a wrapper there is nothing to detach, and the early return also skips
            // reconnect2(), so no rebind happens on this path.
            if (IpcClient.this.binderWrapper == null) {
                ExtensionLogger.warn("[" + IpcClient.TAG + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }
            // Detach errors are logged and not rethrown, so the rebind below still runs.
            try {
                IpcClient.detach(IpcClient.this);
            } catch (Throwable error) {
                ExtensionLogger.error("[" + IpcClient.TAG + "]serviceConnection.onServiceDisconnected detach error: ", error);
            }
            IpcClient.this.reconnect2();
        }
    };

    public IpcClient(Context context, ProcessInfo processInfo) {
        this.context = context;
        this.processInfo = processInfo;
    }

    private void bindService() {
        // A fresh wrapper is built before each bind because onServiceConnected throws if it is
        // missing.
        this.binderWrapper = new BinderWrapper(this.processInfo, this.clientBinder);
        IPCCommunicationAndroidService.bindService(this.context, this.serviceConnection);
    }

    /**
     * Does nothing unless both the server and the wrapper are set, so a second call has no effect.
     * The finally block clears both even if the remote call throws, and bindService() then builds
     * new ones. MarkConnectedCallback sets ready once the server completes the detach.
     */
    public static void detach(IpcClient ipcClient) throws RemoteException {
        if (ipcClient.ipcServer != null && ipcClient.binderWrapper != null) {
            ExtensionLogger.debug("[IPCClientBinder]detach...");
            ipcClient.serverBound = false;
            try {
                ipcClient.ipcServer.detach(ipcClient.processInfo, ipcClient.binderWrapper, new MarkConnectedCallback(ipcClient));
            } catch (Throwable error) {
                ExtensionLogger.error("[IPCClientBinder]detach, ipcServer.detach error: ", error);
            } finally {
                ipcClient.ipcServer = null;
                ipcClient.binderWrapper = null;
            }
        }
    }

    /**
     * Sets ready, then calls onConnected on each observer that is still reachable; cleared
     * references are skipped.
     */
    public static void onAttached(IpcClient ipcClient) {
        ipcClient.ready = true;
        if (!CollectionUtils.isEmpty(ipcClient.observers)) {
            for (WeakReference<ConnectionObserver> weakReference : ipcClient.observers) {
                if (weakReference != null) {
                    ConnectionObserver observer = weakReference.get();
                    if (observer != null) {
                        observer.onConnected();
                    }
                }
            }
        }
    }

    /**
     * Runs when the server completes a detach. It sets ready to true, and unlike onAttached it
     * calls no observer.
     */
    public static void markConnected(IpcClient ipcClient) {
        ipcClient.ready = true;
        if (!CollectionUtils.isEmpty(ipcClient.observers)) {
            for (WeakReference<ConnectionObserver> weakReference : ipcClient.observers) {
                if (weakReference != null) {
                    weakReference.get();
                }
            }
        }
    }


    @Override
    public final IpcServer getServer() {
        return this.ipcServer;
    }

    /**
     * Compares referents with ObjectUtils.isEqual because WeakReference uses identity equality, so
     * an observer equal to one already present is not added. A null observer matches any cleared
     * reference.
     */
    public final void addObserver(ConnectionObserver observer) {
        if (this.observers == null) {
            this.observers = new LinkedHashSet();
        }
        Iterator it = this.observers.iterator();
        while (true) {
            if (!it.hasNext()) {
                this.observers.add(new WeakReference(observer));
                return;
            }
            WeakReference weakReference = (WeakReference) it.next();
            if (ObjectUtils.isEqual(weakReference.get(), observer)) {
                return;
            }
        }
    }

    @Override
    public final ProcessInfo getProcessInfo() {
        return this.processInfo;
    }

    /**
     * Observers added before this call are the ones notified on the first attach.
     */
    public final void start() {
        bindService();
    }

    /**
     * Only reads each weak reference and changes no state.
     */
    public final void  refreshObservers() {
        if (!CollectionUtils.isEmpty(this.observers)) {
            for (WeakReference<ConnectionObserver> weakReference : this.observers) {
                if (weakReference != null) {
                    weakReference.get();
                }
            }
        }
    }

    /**
     * Binds again through bindService(), which replaces binderWrapper with a new wrapper around
     * the same clientBinder.
     */
    public final void reconnect2() {
        ExtensionLogger.info("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        if (ExtensionLogger.isDebugEnabled()) {
            ExtensionLogger.debug("[IPCClientBinder]onServiceDisconnected...");
        }
        if (!CollectionUtils.isEmpty(this.observers)) {
            for (WeakReference<ConnectionObserver> weakReference : this.observers) {
                if (weakReference != null) {
                    weakReference.get();
                }
            }
        }
        bindService();
    }
}
