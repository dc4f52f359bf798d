package device.controller;

import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Stand-in for the remote controller's system service (a device) that the app reaches over the
 * local socket r254server. It listens on a Unix-domain socket named after the local socket (path(name):
 * in the directory link.localsocket.dir, default java.io.tmpdir), reads the frames that LocalPack
 * writes (FF FA | cmd | length, 2 bytes low first | data | FE FF), keeps what they set (screen off
 * allowed, FPV operation, activation, which it writes to the framework's activation property) and
 * answers a save-activation with its result; it also clears the framework's own log when the app asks (sys.log.clear).
 */
public final class SystemSocketStandIn {
    static final String TAG = "StubSystemSocket";
    public volatile boolean screenOffAllowed = true;
    public volatile int fpvOperation = -1;
    /** The saved activation ("1" active, "0" not), null before any save. */
    public volatile String activation;
    /** Whether the app's client has linked. */
    public volatile boolean linked;

    private final ServerSocketChannel server;
    private volatile SocketChannel current;
    private volatile boolean running = true;

    public static Path path(String name) {
        return Path.of(System.getProperty("link.localsocket.dir", System.getProperty("java.io.tmpdir")), name);
    }

    public SystemSocketStandIn(String name) throws IOException {
        Path p = path(name);
        Files.deleteIfExists(p);
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(p));
        Thread t = new Thread(this::acceptLoop, "system-socket-standin");
        t.setDaemon(true);
        t.start();
        Thread c = new Thread(this::logClearLoop, "system-log-clearer");
        c.setDaemon(true);
        c.start();
        Log.i(TAG, "system service on " + p);
    }

    public void stop() {
        running = false;
        try {
            server.close();
            // the app's link ends with the service (the app links again to the next one)
            if (current != null) current.close();
        } catch (IOException ignored) {
        }
    }

    /** The framework's own log: once the app sets sys.log.clear to 1 (storage settings), it is emptied and the flag set back to 0. */
    private void logClearLoop() {
        while (running) {
            if ("1".equals(android.os.SystemProperties.get("sys.log.clear"))) {
                android.os.SystemProperties.set("sys.log.size", "0");
                android.os.SystemProperties.set("sys.log.clear", "0");
                Log.i(TAG, "system log cleared");
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try (SocketChannel ch = server.accept()) {
                current = ch;
                Log.i(TAG, "app linked");
                linked = true;
                ByteArrayOutputStream pending = new ByteArrayOutputStream();
                ByteBuffer buf = ByteBuffer.allocate(4096);
                while (running && ch.read(buf) > 0) {
                    pending.write(buf.array(), 0, buf.position());
                    buf.clear();
                    byte[] b = pending.toByteArray();
                    int used = frames(ch, b);
                    pending.reset();
                    pending.write(b, used, b.length - used);
                }
            } catch (IOException e) {
                if (running) Log.w(TAG, "link: " + e);
            }
        }
    }

    /** Handles each whole frame at the start of b; returns the bytes used. */
    private int frames(SocketChannel ch, byte[] b) throws IOException {
        int i = 0;
        while (b.length - i >= 7) {
            if (b[i] != (byte) 0xFF || b[i + 1] != (byte) 0xFA) {
                i++;
                continue;
            }
            int len = (b[i + 3] & 0xFF) | (b[i + 4] & 0xFF) << 8;
            if (b.length - i < 7 + len) break;
            command(ch, b[i + 2], Arrays.copyOfRange(b, i + 5, i + 5 + len));
            i += 7 + len;
        }
        return i;
    }

    private void command(SocketChannel ch, byte cmd, byte[] data) throws IOException {
        Log.i(TAG, "command " + cmd + " data=" + Arrays.toString(data));
        if (cmd == 0x05 && data.length > 0) screenOffAllowed = data[0] == 0;
        else if (cmd == 0x03 && data.length > 0) fpvOperation = data[0];
        else if (cmd == 0x07) {
            activation = new String(data, StandardCharsets.US_ASCII);
            // the system keeps it in the framework's activation property, which the app reads at its start
            com.drasano.sc.FrameworkCommController.getInstance().setRcActiveState("1".equals(activation));
            send(ch, (byte) 0x08, new byte[]{(byte) ("1".equals(activation) ? 1 : 0)});
        }
    }

    private void send(SocketChannel ch, byte cmd, byte[] data) throws IOException {
        byte[] f = new byte[7 + data.length];
        f[0] = (byte) 0xFF;
        f[1] = (byte) 0xFA;
        f[2] = cmd;
        f[3] = (byte) data.length;
        f[4] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, f, 5, data.length);
        f[f.length - 2] = (byte) 0xFE;
        f[f.length - 1] = (byte) 0xFF;
        ch.write(ByteBuffer.wrap(f));
    }
}
