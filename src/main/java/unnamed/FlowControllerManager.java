/*
 * Sends acknowledged writes over the USB link and tracks whether the flight controller supports
 * them. sendWithRetry holds the shared lock, writes a frame and waits. onReceiveDataFromFPV hands
 * every FlowWriteResult to onWriteResult, which records the result and offset under the same lock
 * and wakes the sender. All state is static and shared through INSTANCE. register adds INSTANCE as
 * a listener on KeyCommandSender, and a flight connection resets the support and timeout flags.
 */
package unnamed;

import kotlin.Unit;

import com.zenlenix.log.LogUtil;
import kotlin.jvm.internal.Intrinsics;

public final class FlowControllerManager implements FpvDataListener, ConnectStateListener {
    /**
     * Set when a send starts and again on each write result; the send loop gives up once 1000 ms
     * pass with no update.
     */
    public static long lastUpdateTime;
    public static int writeOffset;
    /**
     * Reset to 0 before each write, so after a 200 ms wait with no result the loop sees 0.
     */
    public static int writeResult;

    public static final FlowControllerManager INSTANCE = new FlowControllerManager();
    public static boolean enabled;
    public static volatile boolean timedOut;
    public static volatile boolean supportFc;

    public static final Object lock = new Object();

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isSupportFc() {
        return supportFc;
    }

    public final boolean isTimedOut() {
        return timedOut;
    }

    public final void setEnabled(boolean z) {
        enabled = z;
    }

    public final void register() {
        KeyCommandSender.companion.getInstance().addListener(this);
    }

    public final void unregister() {
        KeyCommandSender.companion.getInstance().removeListener(this);
    }

    public final void onFlightConnected() {
        LogUtil.infoWithTag("FlowControllerManager", "Flight connected, Drone is atom3, request control value");
        KeyCommandSender.companion.getInstance().clearKey(CameraCommands.getCommand5686());
    }

    public final void onWriteResult(FlowWriteResult result) {
        Object obj = lock;
        synchronized (obj) {
            try {
                lastUpdateTime = System.currentTimeMillis();
                writeResult = result.getResult();
                writeOffset = result.getOffset();
                // The sender's wait releases the lock, so this block can run while the sender
                // waits. If no sender is waiting, the stored result is overwritten at the next
                // write.
                obj.notify();
            } catch (Exception e) {
                LogUtil.error("notify exception is " + e.getMessage());
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Sends the payload and waits for a write result, resending until it succeeds or no result
     * has arrived for a second. A partial write resends only the remaining bytes.
     */
    public final void sendWithRetry(byte command, byte[] payload) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        Object obj = lock;
        synchronized (obj) {
            timedOut = false;
            lastUpdateTime = System.currentTimeMillis();
            // The window is measured from the last update, so every result, failures included,
            // extends it; with no results at all, about five 200 ms attempts fit before the
            // timeout.
            while (System.currentTimeMillis() - lastUpdateTime <= 1000) {
                // The frame is rebuilt on every pass so that a trimmed payload is what gets
                // resent.
                byte[] frame = KeyCommandSender.companion.getInstance().buildRcFrame(command, payload);
                writeResult = 0;
                UsbLinkManager.getInstance().write(frame);
                try {
                    obj.wait(200L);
                } catch (Exception e) {
                    LogUtil.errorWithTag("FlowControllerManager", "wait exception: " + e.getMessage());
                }
                int result = writeResult;
                if (result == WriteStatus.WRITE_SUCCESS.getCode()) {
                    return;
                }
                if (result == WriteStatus.WRITE_FAIL.getCode() || result == WriteStatus.WRITE_PARTIAL_DATA.getCode()) {
                    int offset = writeOffset;
                    // The offset must lie strictly inside the current payload. For example, with a
                    // 100-byte payload and offset 40, the next pass sends the remaining 60 bytes;
                    // an offset of 0 or 100 or more resends the payload unchanged.
                    if (offset > 0 && offset < payload.length) {
                        int length = payload.length;
                        int from = writeOffset;
                        payload = java.util.Arrays.copyOfRange(payload, from, length);
                        LogUtil.infoWithTag("FlowControllerManager", "Result: Partial success, offset: " + writeOffset + ", remaining: " + payload.length);
                    } else {
                        LogUtil.errorWithTag("FlowControllerManager", "Partial success but offset invalid: " + writeOffset);
                    }
                }
            }
            LogUtil.infoWithTag("FlowControllerManager", "time out");
            // Set only on timeout; it is volatile so that readers on other threads see it, and it
            // is cleared when a send starts and on flight connect.
            timedOut = true;
        }
    }

    @Override
    public void onConnectStateChanged(ConnectState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        if (state == ConnectState.FLIGHT_CONNECT) {
            LogUtil.infoWithTag("FlowControllerManager", "Flight connected");
            supportFc = false;
            timedOut = false;
            onFlightConnected();
        }
    }

    @Override
    public void onReceiveDataFromFPV(short command, Object bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        // For support info that is valid but reports no support, setOrClear is sent three times in
        // a row.
        if (command == 5942) {
            if (bean instanceof FcSupportInfo) {
                FcSupportInfo info = (FcSupportInfo) bean;
                supportFc = info.isSupportFc();
                LogUtil.infoWithTag("FlowControllerManager", "Get isSupportFC = " + supportFc);
                if (info.isValid() && !info.isSupportFc()) {
                    for (int i = 0; i < 3; i++) {
                        KeyCommandSender.companion.getInstance().setOrClear(CameraCommands.INSTANCE.getCommand5687(), 1);
                    }
                }
            }
        } else if (command == 5943 && (bean instanceof RfTestStarted) && ((RfTestStarted) bean).isStarted()) {
            onFlightConnected();
        }
        // This is checked whatever the command id is, so a write result delivered under any
        // command still wakes the sender.
        if (bean instanceof FlowWriteResult) {
            onWriteResult((FlowWriteResult) bean);
        }
    }
}
