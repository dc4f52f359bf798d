/*
 * Keeps per-process service-keeper state: a concurrent cache keyed by ServiceUniqueIdType and a
 * lazily created IPC client. The constructors store the application context and build a
 * ProcessInfo from the package name, a given or generated id string and the current pid. The first
 * get() on ipcClientHolder creates an IpcClient, registers this manager as an observer and only
 * then starts binding, so the observer is already registered when the attach callback fires.
 */
package com.qiyukf.android.extension.servicekeeper.manager;

import android.content.Context;

import com.qiyukf.android.extension.function.CalcFunction;
import com.qiyukf.android.extension.impl.LazyValueImpl;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.ProcessInfo;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.ClientState;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observer.ConnectionObserver;
import com.qiyukf.android.extension.servicekeeper.unique.ServiceUniqueIdType;
import com.qiyukf.android.extension.util.IdGenerator;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceKeeperManager implements ConnectionObserver {
    /**
     * calc() reads context and processInfo, which the constructor sets; this is safe because
     * calc() runs at the first get(), not while the field initializer runs.
     */
    private final LazyValueImpl<ClientState> ipcClientHolder = new LazyValueImpl<>(new CalcFunction() {
        @Override
        public final Object calc() {
            IpcClient ipcClient = new IpcClient(ServiceKeeperManager.this.context, ServiceKeeperManager.this.processInfo);
            ipcClient.addObserver(ServiceKeeperManager.this);
            ipcClient.start();
            return ipcClient;
        }
    });
    private ConcurrentHashMap<ServiceUniqueIdType, LazyValueImpl<Object>> keeperCache;
    private Context context;
    private ProcessInfo processInfo;

    public ServiceKeeperManager(Context context, String str) {
        this(context, new ProcessInfo(context.getPackageName(), str, android.os.Process.myPid()));
    }

    private ServiceKeeperManager(Context context, ProcessInfo processInfo) {
        this.keeperCache = new ConcurrentHashMap<>();
        // Storing the application context keeps the long-lived client from holding on to a
        // shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        this.processInfo = processInfo;
    }

    public ServiceKeeperManager(Context context) {
        // The generated id becomes the process name string in ProcessInfo.
        this(context, IdGenerator.generate());
    }

    /**
     * Empty; IpcClient calls this from onAttached after the server confirms the attach.
     */
    @Override
    public void onConnected() {
    }
}
