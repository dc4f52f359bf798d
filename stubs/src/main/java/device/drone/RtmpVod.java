package device.drone;

import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the drone's RTMP video-on-demand server (part of the drone, DroneStandIn.listenRtmp):
 * a player that connects to rtmp://host:port/vod/<path> does the RTMP handshake and sends the
 * connect and play commands (AMF0, in chunks of 128 bytes); for a video that the drone holds it
 * answers onMetaData (duration, width, height, frame rate) and then the clip's frames as AVC video
 * messages, built here (an IDR slice each second, P slices between, filler bodies), then closes.
 * A path that the drone does not hold is closed unanswered. The chunk and AMF0 helpers are the wire
 * format that the player's stand-in (ShadowJniPlayer in src/test/java) reads and writes too.
 */
public final class RtmpVod {
    static final String TAG = "StubDroneRtmp";
    public static final int CHUNK = 128, TYPE_DATA = 18, TYPE_COMMAND = 20, TYPE_VIDEO = 9;
    public static final int WIDTH = 1280, HEIGHT = 720, FPS = 10;

    private final Map<String, Integer> videos;

    /** videos: the drone's recordings by path (after /vod), each with its length in seconds. */
    RtmpVod(Map<String, Integer> videos) {
        this.videos = videos;
    }

    int listen(int port) throws IOException {
        ServerSocket srv = serveEach(port, "drone-rtmp", this::serve);
        Log.i(TAG, "drone RTMP on 127.0.0.1:" + srv.getLocalPort());
        return srv.getLocalPort();
    }

    /** A server on 127.0.0.1:port whose thread (name) hands each connection to serve on a thread of its own. */
    static ServerSocket serveEach(int port, String name, java.util.function.Consumer<Socket> serve) throws IOException {
        ServerSocket srv = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!srv.isClosed()) {
                try {
                    Socket s = srv.accept();
                    Thread c = new Thread(() -> serve.accept(s), name + "-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        t.setDaemon(true);
        t.start();
        return srv;
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            byte[] c1 = new byte[1536];
            in.readByte();
            in.readFully(c1);
            out.write(3);
            out.write(new byte[1536]);
            out.write(c1);
            out.flush();
            in.readFully(new byte[1536]);
            String app = "", name = null;
            while (name == null) {
                List<Object> cmd = readAmf(readMessage(in).payload);
                if ("connect".equals(cmd.get(0))) app = String.valueOf(((Map<?, ?>) cmd.get(2)).get("app"));
                if ("play".equals(cmd.get(0))) name = (String) cmd.get(3);
            }
            String path = name.startsWith("/") ? name : "/" + name;
            Integer seconds = "vod".equals(app) ? videos.get(path) : null;
            Log.i(TAG, "play " + app + path + (seconds == null ? ": no such video" : ": " + seconds + " s"));
            if (seconds == null) return;
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("duration", (double) seconds);
            meta.put("width", (double) WIDTH);
            meta.put("height", (double) HEIGHT);
            meta.put("framerate", (double) FPS);
            writeMessage(out, 5, TYPE_DATA, 0, amf("onMetaData", meta));
            for (int i = 0; i < seconds * FPS; i++) {
                boolean key = i % FPS == 0;
                byte[] nal = new byte[key ? 600 : 120];
                nal[0] = (byte) (key ? 0x65 : 0x41);
                for (int j = 1; j < nal.length; j++) nal[j] = (byte) (j % 200 + 1);
                ByteBuffer tag = ByteBuffer.allocate(9 + nal.length);
                tag.put((byte) (key ? 0x17 : 0x27)).put((byte) 1).put(new byte[3]).putInt(nal.length).put(nal);
                writeMessage(out, 6, TYPE_VIDEO, i * 1000 / FPS, tag.array());
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            Log.i(TAG, "player gone: " + e);
        }
    }

    /** One RTMP message: its type, timestamp (ms) and body. */
    public static final class Message {
        public final int type, time;
        public final byte[] payload;

        Message(int type, int time, byte[] payload) {
            this.type = type;
            this.time = time;
            this.payload = payload;
        }
    }

    /** Writes a message on chunk stream csid: a type-0 chunk header, then type-3 chunks of 128 bytes. */
    public static void writeMessage(OutputStream out, int csid, int type, int time, byte[] body) throws IOException {
        ByteBuffer h = ByteBuffer.allocate(12);
        h.put((byte) csid).put((byte) (time >> 16)).put((byte) (time >> 8)).put((byte) time)
            .put((byte) (body.length >> 16)).put((byte) (body.length >> 8)).put((byte) body.length)
            .put((byte) type).putInt(Integer.reverseBytes(1));
        out.write(h.array());
        for (int from = 0; from < body.length; from += CHUNK) {
            if (from > 0) out.write(0xC0 | csid);
            out.write(body, from, Math.min(CHUNK, body.length - from));
        }
    }

    /** Reads one message that writeMessage wrote (a type-0 chunk, then its type-3 continuations). */
    public static Message readMessage(DataInputStream in) throws IOException {
        int fmt = in.readUnsignedByte() >> 6;
        if (fmt != 0) throw new IOException("chunk type " + fmt + " without a message");
        byte[] h = new byte[11];
        in.readFully(h);
        int time = (h[0] & 0xFF) << 16 | (h[1] & 0xFF) << 8 | (h[2] & 0xFF);
        byte[] body = new byte[(h[3] & 0xFF) << 16 | (h[4] & 0xFF) << 8 | (h[5] & 0xFF)];
        for (int from = 0; from < body.length; from += CHUNK) {
            if (from > 0) in.readUnsignedByte();
            in.readFully(body, from, Math.min(CHUNK, body.length - from));
        }
        return new Message(h[6], time, body);
    }

    /** AMF0 values in order: String, Number (a Number), Map (an object), null. */
    public static byte[] amf(Object... values) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (Object v : values) {
            if (v == null) {
                b.write(5);
            } else if (v instanceof String) {
                b.write(2);
                amfString(b, (String) v);
            } else if (v instanceof Number) {
                b.write(0);
                b.writeBytes(ByteBuffer.allocate(8).putDouble(((Number) v).doubleValue()).array());
            } else {
                b.write(3);
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    amfString(b, (String) e.getKey());
                    b.writeBytes(amf(e.getValue()));
                }
                b.writeBytes(new byte[]{0, 0, 9});
            }
        }
        return b.toByteArray();
    }

    private static void amfString(ByteArrayOutputStream b, String s) {
        byte[] u = s.getBytes(StandardCharsets.UTF_8);
        b.write(u.length >> 8);
        b.write(u.length);
        b.writeBytes(u);
    }

    /** The AMF0 values of a command or data message (numbers as Double, objects as Map). */
    public static List<Object> readAmf(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        List<Object> out = new ArrayList<>();
        while (b.hasRemaining()) out.add(readValue(b));
        return out;
    }

    private static Object readValue(ByteBuffer b) {
        int type = b.get();
        switch (type) {
            case 0: return b.getDouble();
            case 1: return b.get() != 0;
            case 2: return readString(b);
            case 5: return null;
            case 3: case 8: {
                if (type == 8) b.getInt();
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k = readString(b); !k.isEmpty(); k = readString(b)) m.put(k, readValue(b));
                b.get();
                return m;
            }
            default: throw new IllegalArgumentException("AMF0 type " + type);
        }
    }

    private static String readString(ByteBuffer b) {
        byte[] u = new byte[b.getShort() & 0xFFFF];
        b.get(u);
        return new String(u, StandardCharsets.UTF_8);
    }
}
