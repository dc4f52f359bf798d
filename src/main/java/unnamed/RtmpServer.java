/*
 * Runs a one-client TCP server on port 8080. startListen binds the port, calls listener.prepare,
 * then blocks in accept; after a client connects it reads chunks and hands a copy of each to
 * listener.onData until end of stream or an error. send writes to the same connection's output
 * stream. stop, called from another thread, closes the server socket and the streams, which makes
 * the blocked accept or read throw and ends startListen. Cleanup and onDisconnected run in its
 * finally block.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.zenlenix.log.LogUtil;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RtmpServer {

    public static final Companion INSTANCE = new Companion(null);
    /**
     * Set true just before onStarted and false by stop and when startListen finishes.
     */
    public AtomicBoolean isListening;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ServerSocket serverSocket;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public RtmpServer() {
        super();
        this.isListening = new AtomicBoolean(false);
    }

    /**
     * Each resource is closed in its own try, so one failure still lets the others close. The
     * fields are nulled in finally, so a second call does nothing.
     */
    public final void closeStreams() {
        try {
            ServerSocket serverSocket = this.serverSocket;
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception ignored) {
        } finally {
            this.serverSocket = null;
        }
        try {
            InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception ignored) {
        } finally {
            this.inputStream = null;
        }
        try {
            OutputStream outputStream = this.outputStream;
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception ignored) {
        } finally {
            this.outputStream = null;
        }
    }

    public final AtomicBoolean getListening() {
        return this.isListening;
    }

    /**
     * Does nothing while no client is connected, since outputStream is null then. Write errors are
     * logged, not thrown.
     */
    public final void send(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        try {
            OutputStream outputStream = this.outputStream;
            if (outputStream != null) {
                outputStream.write(data);
            }
        } catch (Exception e) {
            LogUtil.errorWithTag("图库 RtmpServer", "发送报错:" + e.getMessage());
        }
    }

    // Blocks until a single client connects, then forwards everything it sends until the stream ends.
    public final void startListen(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        try {
            try {
                // If the port is already bound this throws into the catch, and the finally block
                // still calls onDisconnected.
                this.serverSocket = new ServerSocket(8080);
                listener.prepare();
                ServerSocket serverSocket = this.serverSocket;
                // If stop has nulled serverSocket before this point, no accept happens and both
                // streams stay null. The null check in the loop then throws, and the catch ends
                // the session.
                Socket socketAccept = serverSocket == null ? null : serverSocket.accept();
                LogUtil.errorWithTag("图库 RtmpServer", "已连接");
                this.inputStream = socketAccept == null ? null : socketAccept.getInputStream();
                this.outputStream = socketAccept == null ? null : socketAccept.getOutputStream();
                // 100 * 1024 = 102400 bytes, the most a single read can deliver.
                byte[] buffer = new byte[100 * 1024];
                this.isListening.set(true);
                listener.onStarted();
                while (true) {
                    InputStream inputStream = this.inputStream;
                    Intrinsics.checkNotNull(inputStream);
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // The buffer is reused by the next read, so the listener receives its own
                    // array of exactly read bytes. For example, a 1500-byte read yields a
                    // 1500-byte chunk.
                    byte[] chunk = new byte[read];
                    System.arraycopy(buffer, 0, chunk, 0, read);
                    listener.onData(chunk);
                }
            } catch (Exception e) {
                LogUtil.errorWithTag("图库 RtmpServer", "接收报错:" + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // Runs after a normal end, an error or stop, so each startListen call ends with
            // exactly one onDisconnected.
            isListening.set(false);
            closeStreams();
            listener.onDisconnected();
            LogUtil.errorWithTag("图库 RtmpServer", "连接断开");
        }
    }

    /**
     * onDisconnected is not called here. The blocked startListen calls it once its accept or read
     * fails.
     */
    public final void stop() {
        this.isListening.set(false);
        closeStreams();
    }

    public interface Listener {
        void onDisconnected();

        void onData(byte[] data);

        void onStarted();

        void prepare();
    }
}
