package device.drone;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the drone's Bluetooth LE side (a device). It advertises under a name holding "Atom"
 * and the drone serial's last four characters, serves the GATT service fff0 (fff1 notify, fff2
 * write) and answers what BleViewModel writes: to the phone code (`FF FD | length | function 0 |
 * mode | 16-byte code | sum`) it notifies `FF FE ... function 0 | status 1 (confirmed) | Wi-Fi
 * mode` (or 2: refused), then the heartbeat (function 1) with its Wi-Fi name and password, in 20-byte
 * notifications as a BLE link carries them. The radio that joins the two ends is the test's.
 */
public final class BlePeerStandIn {
    static final String TAG = "StubBlePeer";

    public final String name;
    public final String ssid;
    public final String password;
    public final BluetoothGattService service;
    /** The phone code that the phone sent last (null before pairing). */
    public volatile byte[] phoneCode;
    /** The drone's answer to the phone code: 1 confirms the pairing, 2 refuses it. */
    public volatile int answer = 1;
    /** Runs once the Wi-Fi name and password have been sent. */
    public volatile Runnable onCredentialsSent;
    private final BluetoothGattCharacteristic notify;
    private final Handler radio = new Handler(Looper.getMainLooper());

    public BlePeerStandIn(String serial, String password) {
        String tail = serial.substring(Math.max(0, serial.length() - 4));
        this.name = "Atom3_" + tail;
        this.ssid = "Atom3_" + tail;
        this.password = password;
        service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(uuid("fff1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** The peer's end of a GATT connection: hands each event to the app and answers its writes. */
    public BluetoothGattCallback link(BluetoothGattCallback app) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // The radio tells of a connection change later, not inside the call that made it.
                radio.post(() -> app.onConnectionStateChange(gatt, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(gatt, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(gatt, c);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(gatt, c, status);
                if (status == BluetoothGatt.GATT_SUCCESS && uuid("fff2").equals(c.getUuid())) written(gatt, app, c.getValue());
            }
        };
    }

    private void written(BluetoothGatt gatt, BluetoothGattCallback app, byte[] f) {
        if (f == null || f.length < 7 || f[0] != (byte) 0xFF || f[1] != (byte) 0xFD) return;
        int func = (f[4] & 0xFF) | (f[5] & 0xFF) << 8;
        Log.i(TAG, "written function=" + func + " " + f.length + " bytes");
        if (func != 0 || f.length < 24) return;
        phoneCode = Arrays.copyOfRange(f, 7, 23);
        send(gatt, app, frame(0, new byte[]{(byte) answer, f[6]}));
        if (answer != 1) return;
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8), p = password.getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[2 + s.length + p.length];
        body[0] = (byte) s.length;
        System.arraycopy(s, 0, body, 1, s.length);
        body[1 + s.length] = (byte) p.length;
        System.arraycopy(p, 0, body, 2 + s.length, p.length);
        send(gatt, app, frame(1, body));
        Log.i(TAG, "sent Wi-Fi " + ssid);
        Runnable then = onCredentialsSent;
        if (then != null) then.run();
    }

    /** `FF FE | length (function + body + sum) | function | body | sum of bytes 2..n-2`. */
    static byte[] frame(int func, byte[] body) {
        byte[] f = new byte[7 + body.length];
        f[0] = (byte) 0xFF;
        f[1] = (byte) 0xFE;
        f[2] = (byte) (body.length + 3);
        f[3] = (byte) ((body.length + 3) >> 8);
        f[4] = (byte) func;
        f[5] = (byte) (func >> 8);
        System.arraycopy(body, 0, f, 6, body.length);
        int sum = 0;
        for (int i = 2; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        return f;
    }

    /** Notifies on fff1, 20 bytes at a time. */
    private void send(BluetoothGatt gatt, BluetoothGattCallback app, byte[] f) {
        for (int i = 0; i < f.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(f, i, Math.min(f.length, i + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }
}
