package device.drone;

import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the drone and its remote controller (a device). It listens where the app's
 * SocketEngine connects (127.0.0.1, port link.socket.port, default 8890), reads the commands that
 * KeyCommandSender frames (the 16-byte RC frame FE..., or the 0xAA packet with FF A5 AA 5A FF
 * inside), answers them from the state it keeps, and every 500 ms sends the image link's connection
 * state (0x31, 5909), the flight state (0x21, 512), its position (514) and flight record (515), and in
 * flight its logs. A take-off counts a flight; a return lands it at its home point after a few seconds,
 * a land where it is. Everything goes out as UsbDataParser reads
 * it: 0xAA packets, each holding an FF A5 AA 5A FF frame whose unit byte (2 camera,
 * 3 flight controller, 24 image link) carries an `FF FD | length | key id | [sub id] | payload | xor`
 * frame. On its Wi-Fi (listenWifi: 127.0.0.1, port link.wifi.port, default 8889) it takes the TCP link
 * that smart transfer opens and answers the commands sent there the same way.
 */
public final class DroneStandIn {
    static final String TAG = "StubDrone";
    static final int KEY_CAMERA = 0x1200, KEY_FLIGHT_QUERY = 0x0301, KEY_FLIGHT_ANSWER = 522;
    static final int KEY_FLIGHT_STATE = 512, KEY_LINK_STATE = 5909, KEY_FLIGHT_GPS = 514;

    /** The drone's state: model code (3 = Atom 3), serial, flight flags and the camera's mode. */
    public volatile int model = 3;
    public volatile String serial = "STANDIN-0001";
    public volatile boolean motorsOn;
    public volatile boolean flying;
    public volatile int cameraMode;
    public volatile int cameraSubMode;
    public volatile int signal = 4;
    /**
     * 4G: the camera heartbeat's 4G byte (bit 0 available, 1 connected, 2 accessed, 3 SIM
     * online), the flight state's 4G take-off bits (byte 5: 0x20 forbidden, 0x40 blocked without the
     * controller's signal, 0x80 4G lost) and the seconds left to take off (Drone4G carries both over 4G).
     */
    public volatile int fourG, takeoff4g, takeoffCountdown;
    /** Gallery fast transmit: the drone's BLE side; the phone code paired there goes in the camera heartbeat. */
    public volatile BlePeerStandIn ble;
    /** The 4G service: the number (ICCID) of the drone's 4G module, which the camera reports (36) while it is accessed. */
    public volatile String fourGModule = "89860012345678901234";

    /**
     * In-flight settings: the flight settings in the layout of FlightRevSetting after its
     * header (height, distance and return-height limits as 16-bit values, beginner flag, stick mode,
     * lost action, speed gear, four stick directions), as the last set left them.
     */
    static final int SUB_SETTINGS_SET = 1, SUB_SETTINGS_QUERY = 2;
    public final byte[] settings = {120, 0, (byte) 0xF4, 1, 120, 0, 0, 0, 0, 1, 4, 6, 0, 2};
    /**
     * Calibration: the drone's position (degrees x 1e7; 0: no fix), the compass calibration
     * (its last command, the result the app sent at its end: offsets and scales; a stuck magnetometer
     * makes it fail), the gimbal's setting (FlightRevGimbalSetting's 11 bytes: calibration at 5, roll
     * and yaw tuning at 6 and 8), its fault code, and whether its calibration fails.
     */
    static final int KEY_GIMBAL_SET = 0x0306, KEY_GEO_DATA = 513, KEY_GIMBAL_SETTING = 532, KEY_GIMBAL_STATE = 533, SUB_COMPASS = 6;
    public volatile int latE7, lngE7;
    public volatile int compassCalCmd = -1;
    public volatile float[] compassResult;
    public volatile boolean compassStuck, gimbalCalibrationFails;
    public final byte[] gimbal = {0, 50, 0, 0, 50, 0, 0, 0, 0, 0, 0};
    public volatile int gimbalFault;
    private volatile boolean compassVertical;
    private volatile Thread compassTurn;
    // The remote controller's stick calibration (key 4403: 1 runs it, 0 ends it); a faulty stick fails it.
    static final int KEY_REMOTER_CAL = 4403;
    public volatile boolean remoterCalibrating, remoterCalibrationFails;
    private volatile Thread remoterCalibration;

    // Devices and updates: the remote controller's serial and version, and the key of its report.
    static final int KEY_REMOTER_SYNC = 4400;
    public volatile String rcSerial = "STANDIN-RC01", rcVersion = "1.0.0";
    /**
     * The controller alone, its drone out of reach (a lost drone): the controller reports itself (4400) as
     * the app links and on its sync, its link state tells of no wireless link, flight controller or camera, and no
     * drone state goes out nor does anything answer the drone's commands.
     */
    public volatile boolean droneAway;

    // Updates (firmware and no-fly-zone data): the battery it reports, the firmware it runs, the file
    // being uploaded (its announced name, length and MD5, the bytes taken so far), the last file taken
    // whole and the no-fly-zone data's version (00.00.000: none yet).
    public volatile int battery = 80;
    public volatile String firmwareVersion = "1.0.0";
    public volatile String noFlyZoneVersion = "00.00.000";
    public volatile byte[] lastUpload;
    private String uploadName, uploadMd5, upgradeVersion;
    private byte[] upload;
    private int uploadLength, uploadTaken;
    private boolean uploadForNoFlyZone;
    // Waypoints: the route's head as the drone took it (file id, waypoint count) and its
    // waypoints so far, each {latitude, longitude} in degrees.
    public volatile long routeId;
    public volatile int routeSum;
    public final java.util.List<double[]> route = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The route flying (its mission started, sub command 3), until it is stopped. */
    public volatile boolean routeStarted;
    /** Its no-fly-zone state's flags (bit 0 in a no-fly zone, 1 in a restricted one, 2 near a no-fly zone, 3 near a restricted one); -1: none sent. */
    public volatile int noFlyZone = -1;
    private volatile Socket reporting;
    /** The start of a command longer than one frame (the sender cuts long commands up), until its rest has come. */
    private byte[] partial;

    // Flight screen: the camera's card, photos taken, recording and its seconds, digital zoom
    // (hundredths); the drone's last flight action (FlightAction's action and option bytes).
    public volatile int sdCardState;
    public volatile int photosTaken;
    public volatile boolean recording;
    public volatile int recordSeconds;
    public volatile int zoom = 100;
    /** The camera's largest digital zoom (hundredths; its answer to 13 and 14), and its manual (pro) exposure mode. */
    public volatile int maxZoom = 400;
    public volatile boolean manualMode;
    public volatile int lastFlightAction = -1;
    /** Its GPS fix: satellites in view and height above the take-off point (tenths of a metre). */
    public volatile int satellites, heightTenths;
    /** AI shots: the target box last picked (the app's JSON) and the execute type it runs (0: none). */
    public volatile String aiTarget;
    public volatile int aiExecuteType;
    /**
     * Return home and low power: returning (the app's return starts it, its cancel ends it), a compass
     * calibration under way, the second (critical) low-battery return, and the seconds its popups count
     * down (low-battery return, forced landing, landing choice, dive return), until the app answers one.
     */
    public volatile boolean returning, calibrating, secondReturn;
    public final int[] countdowns = new int[4];

    // Gallery: the camera's SD card (null: no card), whether the camera is in its
    // gallery, and the sub ids of the gallery commands and of the camera heartbeat.
    public volatile DroneSdCard sdCard;
    public volatile boolean inGallery;
    static final int GALLERY_ENTER = 86, GALLERY_QUIT = 87, GALLERY_NUM = 88, GALLERY_INFO = 90, GALLERY_THUMB = 92,
            GALLERY_STOP_THUMB = 93, GALLERY_SLICE = 94, GALLERY_DELETE = 98, GALLERY_SEARCH = 113, CAMERA_HEARTBEAT = 0xC0,
            GALLERY_ON_DEMAND = 114, GALLERY_PACKAGE_INFO = 91;
    /** The ports of the drone's RTMP server (listenRtmp) and HTTP file server (listenHttp) that its on-demand answers name. */
    private volatile int rtmpPort, httpPort;
    private volatile ServerSocket http;

    /** Opens the drone's HTTP file server on its Wi-Fi (0: any free port; the app's setting is drone.http.port); returns the port. */
    public int listenHttp(int port) throws IOException {
        http = DroneHttp.listen(this, port);
        return httpPort = http.getLocalPort();
    }

    private final ServerSocket server;
    private volatile ServerSocket wifiServer;
    private volatile Socket client, wifiClient;
    private volatile boolean running = true;

    public DroneStandIn(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> acceptLoop(server, true), "drone-standin");
        accept.setDaemon(true);
        accept.start();
        Log.i(TAG, "drone stand-in on 127.0.0.1:" + port());
    }

    /** Starts on the port that the app's socket engine uses. */
    public static DroneStandIn start() throws IOException {
        return new DroneStandIn(Integer.getInteger("link.socket.port", 8890));
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Opens the drone's Wi-Fi TCP port (0: any free port); returns the port. */
    public int listenWifi(int port) throws IOException {
        wifiServer = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> acceptLoop(wifiServer, false), "drone-standin-wifi");
        accept.setDaemon(true);
        accept.start();
        Log.i(TAG, "drone Wi-Fi on 127.0.0.1:" + wifiServer.getLocalPort());
        return wifiServer.getLocalPort();
    }

    // Video: the drone's recordings that its RTMP server plays, by path after /vod (e.g.
    // /AUXF/X.LRV), each with its length in seconds.
    public final java.util.Map<String, Integer> videos = new java.util.concurrent.ConcurrentHashMap<>();

    /** Opens the drone's RTMP port (0: any free port; the app's setting is drone.rtmp.port) that plays its videos; returns the port. */
    public int listenRtmp(int port) throws IOException {
        return rtmpPort = new RtmpVod(videos).listen(port);
    }

    /** Switches the drone off: the link closes. */
    public void stop() {
        running = false;
        close(server);
        close(wifiServer);
        close(client);
        close(wifiClient);
        close(http);
        Log.i(TAG, "drone stand-in stopped");
    }

    private void acceptLoop(ServerSocket srv, boolean controller) {
        while (running) {
            try {
                Socket s = srv.accept();
                s.setTcpNoDelay(true);
                Log.i(TAG, controller ? "app linked" : "app linked over Wi-Fi");
                Thread reader = new Thread(() -> readLoop(s), "drone-standin-read");
                reader.setDaemon(true);
                reader.start();
                if (!controller) {
                    close(wifiClient);
                    wifiClient = s;
                    Thread beat = new Thread(() -> wifiHeartbeat(s), "drone-standin-wifi-beat");
                    beat.setDaemon(true);
                    beat.start();
                    continue;
                }
                close(client);
                client = s;
                Thread state = new Thread(() -> stateLoop(s), "drone-standin-state");
                state.setDaemon(true);
                state.start();
                if (droneAway) versionReports(s, KEY_REMOTER_SYNC, 0);
            } catch (IOException e) {
                if (running) Log.w(TAG, "accept: " + e);
            }
        }
    }

    private void stateLoop(Socket s) {
        try {
            while (running && !s.isClosed()) {
                // Signal, flags (wireless, flight controller, controller, camera linked; bit 6: upgrades
                // allowed), frequency, interference, mcs, tx mcs, rx mcs.
                byte[] link = {0, (byte) (droneAway ? 0 : signal), (byte) (droneAway ? 0x44 : 0x4F), 0x6C, 0x09, 100, 0, 5, 7, 7};
                send(s, 24, frame(KEY_LINK_STATE, -1, link));
                if (droneAway) { Thread.sleep(500); continue; }
                flightTick();
                send(s, 3, frame(KEY_FLIGHT_STATE, -1, flightState()));
                byte[] gps = new byte[48];
                gps[12] = (byte) satellites;
                for (int k = 0; k < 4; k++) gps[15 + k] = (byte) (distanceTenths() >> 8 * k);
                gps[19] = (byte) heightTenths;
                gps[20] = (byte) (heightTenths >> 8);
                gps[25] = (byte) battery;
                for (int k = 0; k < 4; k++) { gps[4 + k] = (byte) (lngE7 >> 8 * k); gps[8 + k] = (byte) (latE7 >> 8 * k); }
                send(s, 3, frame(KEY_FLIGHT_GPS, -1, gps));
                send(s, 3, frame(515, -1, flightRecord()));
                if (motorsOn) { // its logs in flight: the flight controller's (536, its state) and the image link's (unit 0xB3, its link state; unit 0xB2, its text log)
                    send(s, 3, frame(536, -1, flightState()));
                    send(s, 0xB3, link);
                    send(s, 0xB2, ("satellites " + satellites + "\nheight " + heightTenths / 10.0 + "\n").getBytes(StandardCharsets.UTF_8));
                }
                galleryCommand(s, KEY_CAMERA, CAMERA_HEARTBEAT, null);
                Thread.sleep(500);
            }
        } catch (IOException | InterruptedException e) {
            close(s);
        }
    }

    private void readLoop(Socket s) {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] chunk = new byte[16 * 1024];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(chunk)) > 0) {
                pending.write(chunk, 0, n);
                byte[] buf = pending.toByteArray();
                int used = takeFrames(s, buf);
                pending.reset();
                pending.write(buf, used, buf.length - used);
            }
        } catch (IOException | RuntimeException e) {
            if (running) Log.w(TAG, "read: " + e, e);
        }
        close(s);
        Log.i(TAG, "app unlinked");
    }

    /** Handles each whole RC frame or 0xAA packet at the start of buf; returns the bytes used. */
    private int takeFrames(Socket s, byte[] buf) throws IOException {
        int i = 0;
        while (i < buf.length) {
            if (buf[i] == (byte) 0xFE) {
                if (buf.length - i < 16) break;
                int len = le32(buf, i + 12);
                if (buf.length - i < 16 + len) break;
                command(s, Arrays.copyOfRange(buf, i + 16, i + 16 + len));
                i += 16 + len;
            } else if (buf[i] == (byte) 0xAA) {
                if (buf.length - i < 19) break;
                int len = le32(buf, i + 1);
                if (buf.length - i < 19 + len) break;
                byte[] payload = Arrays.copyOfRange(buf, i + 18, i + 18 + len);
                // The framed form carries version bytes, then FF A5 AA 5A FF and a 15-byte header;
                // a sync write carries 8 bytes of write position, then the command.
                int magic = indexOf(payload, new byte[]{-1, -91, -86, 90, -1});
                command(s, Arrays.copyOfRange(payload, magic >= 0 ? magic + 15 : Math.min(8, len), len));
                i += 19 + len;
            } else if (s == wifiClient && buf[i] == (byte) 0xFF && buf.length - i >= 4) {
                // Gallery: on the drone's Wi-Fi the app sends bare frames; the drone answers there.
                int total = 4 + le16(buf, i + 2);
                if (buf.length - i < total) break;
                command(s, Arrays.copyOfRange(buf, i, i + total));
                i += total;
            } else {
                i++;
            }
        }
        return i;
    }

    /** One `FF FD|FE ...` command: checked, then answered from the drone's state. */
    void command(Socket s, byte[] f) throws IOException {
        boolean starts = f.length >= 2 && f[0] == (byte) 0xFF && (f[1] == (byte) 0xFD || f[1] == (byte) 0xFE);
        if (partial != null && !starts) {
            byte[] whole = Arrays.copyOf(partial, partial.length + f.length);
            System.arraycopy(f, 0, whole, partial.length, f.length);
            f = whole;
            starts = true;
        }
        partial = null;
        if (starts && f.length >= 4 && 4 + le16(f, 2) > f.length) {
            partial = f;
            return;
        }
        if (f.length < 7 || f[0] != (byte) 0xFF || (f[1] != (byte) 0xFD && f[1] != (byte) 0xFE)) return;
        int total = 4 + le16(f, 2);
        if (total > f.length || xor(f, 2, total - 2) != f[total - 1]) {
            Log.w(TAG, "bad command frame");
            return;
        }
        int key = le16(f, 4), sub = f[6];
        byte[] value = total > 8 ? Arrays.copyOfRange(f, 7, total - 1) : new byte[0];
        Log.i(TAG, "command key=" + key + " sub=" + sub + " value=" + value.length + " bytes");
        if (droneAway && key != KEY_REMOTER_SYNC) return; // the drone's commands reach no drone
        missionReports(s);
        if (activationStateQuery(s, key, sub)) return;
        if (previewCommand(s, key, sub)) return;
        if (fourGModuleCommand(s, key, sub)) return;
        if (meteringCommand(s, key, sub, value)) return;
        if (versionReports(s, key, sub)) return;
        if (waypointCommand(s, key, sub, value)) return;
        if (remoteIdCommand(s, key, sub, value)) return;
        if (settingsCommand(s, key, sub, value)) return;
        if (activationCommand(s, key, sub, value)) return;
        if (upgradeCommand(s, key, sub, value)) return;
        if (flightScreenCommand(s, key, sub, value)) return;
        if (galleryCommand(s, key, sub, value)) return;
        if (key == KEY_CAMERA) {
            if (sub == 3 && value.length > 0) cameraMode = value[0];
            if (sub == 2 || sub == 3) {
                send(s, 2, frame(KEY_CAMERA, sub, new byte[]{0, (byte) cameraMode, (byte) cameraSubMode}));
            }
        } else if (key == KEY_FLIGHT_QUERY && sub == 0) {
            send(s, 3, frame(KEY_FLIGHT_ANSWER, -1, allParams()));
        }
    }

    /**
     * The flight settings: a set (sub 1) is kept; a set, a settings query (sub 2) and the
     * all-parameters query (sub 0, then answered below as well) are answered with the settings
     * packet (sub id 2, status 0: applied). Returns true where the command needs nothing more.
     */
    private boolean settingsCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (calibrationCommand(s, key, sub, value)) return true;
        if (key != KEY_FLIGHT_QUERY || sub < 0 || sub > SUB_SETTINGS_QUERY) return false;
        if (sub == SUB_SETTINGS_SET) {
            if (value.length < settings.length) return true;
            System.arraycopy(value, 0, settings, 0, settings.length);
            Log.i(TAG, "settings set: height limit " + le16(settings, 0) + ", distance limit "
                    + le16(settings, 2) + ", return height " + le16(settings, 4) + ", beginner " + settings[6] + ", stick mode " + settings[7]);
        }
        byte[] answer = new byte[4 + settings.length];
        answer[0] = SUB_SETTINGS_QUERY;
        System.arraycopy(settings, 0, answer, 4, settings.length);
        send(s, 3, frame(KEY_FLIGHT_ANSWER, -1, answer));
        return sub != 0;
    }

    // Devices: the drone's activation, which the activate command sets.
    public volatile boolean activated;
    /** The UOM (real-name registration) switch (sub 0x22): 1 on after activation, 0 off after a cancellation; answered with its value. */
    static final byte SUB_UOM_SWITCH = 0x22;
    public volatile int uomSwitch;

    /** The activate command (flight control, sub 4, action ENTER_ACTIVATE 5, option, timestamp): done, answered under sub 4; the UOM switch (sub 0x22). */
    private boolean activationCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (key == KEY_FLIGHT_QUERY && sub == SUB_UOM_SWITCH && value.length > 0) {
            uomSwitch = value[0];
            send(s, 3, frame(KEY_FLIGHT_ANSWER, -1, new byte[]{SUB_UOM_SWITCH, value[0], 0, 0}));
            Log.i(TAG, "UOM switch " + uomSwitch);
            return true;
        }
        if (key != KEY_FLIGHT_QUERY || sub != 4 || value.length < 10 || value[0] != 5) return false;
        activated = true;
        byte[] answer = new byte[12];
        answer[0] = 4;
        System.arraycopy(value, 0, answer, 2, 10);
        send(s, 3, frame(KEY_FLIGHT_ANSWER, -1, answer));
        Log.i(TAG, "activated");
        return true;
    }

    /**
     * Updates: the upgrade start (0xD5: file length, version), the file's announcement (99: JSON with
     * filename, length, MD5), its chunks (108: offset, length, bytes; each answered with the offset it
     * wants next), the no-fly-zone update (0xDE: version) and a cancel (85). A file taken whole is
     * checked against the announced MD5: a firmware is then flashed (progress 0xC5, result 0xC6), a
     * no-fly-zone file installed (progress 0xDF, then its version 0xDD); a wrong MD5 ends with an
     * error (result 0xC6, or the upload result 0xCF).
     */
    private boolean upgradeCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (key != KEY_CAMERA) return false;
        int code = sub & 0xFF;
        if (code == 0xD5 && value.length >= 4) {
            uploadForNoFlyZone = false;
            uploadLength = le32(value, 0);
            upgradeVersion = new String(value, 4, value.length - 4, StandardCharsets.UTF_8);
            send(s, 2, frame(KEY_CAMERA, code, new byte[]{0}));
        } else if (code == 0xDE) {
            uploadForNoFlyZone = true;
            upgradeVersion = new String(value, 0, Math.max(0, value.length - 4), StandardCharsets.UTF_8); // then the update type
            send(s, 2, frame(KEY_CAMERA, code, new byte[]{0}));
        } else if (code == 99) {
            String info = new String(value, StandardCharsets.UTF_8);
            uploadName = jsonField(info, "filename");
            uploadMd5 = jsonField(info, "MD5");
            uploadLength = Integer.parseInt(jsonField(info, "length"));
            upload = new byte[uploadLength];
            uploadTaken = 0;
            Log.i(TAG, "upload announced: " + uploadName + ", " + uploadLength + " bytes");
            send(s, 2, frame(KEY_CAMERA, code, new byte[]{0}));
        } else if (code == 108 && upload != null && value.length >= 8) {
            int offset = le32(value, 0), len = Math.min(le16(value, 4), value.length - 8); // the length: 16 bits
            if (offset == uploadTaken && offset + len <= upload.length) {
                System.arraycopy(value, 8, upload, offset, len);
                uploadTaken += len;
            }
            int next = uploadTaken;
            send(s, 2, frame(KEY_CAMERA, code, new byte[]{0, (byte) next, (byte) (next >> 8), (byte) (next >> 16), (byte) (next >> 24)}));
            if (uploadTaken == uploadLength) uploadTaken(s);
        } else if (code == 85) {
            upload = null;
            Log.i(TAG, "upload cancelled");
            send(s, 2, frame(KEY_CAMERA, code, new byte[]{0}));
        } else {
            return false;
        }
        return true;
    }

    /**
     * The flight screen's commands: the camera's parameters (1), the shutter (80: ON takes a photo in
     * photo mode, starts a recording in record mode, OFF stops it; a recording reports its seconds
     * each second with the shot notice 25), the mode with its params (26), the max digital zoom
     * (13 video, 14 photo), the digital zoom (16), the
     * AI target box (103: taken) and execute type (104: run, 0 quits), and the flight actions
     * (take-off starts the motors and flies, land stops them, return starts or cancels the return; a
     * land, return or dive-return answer ends the popups' countdowns).
     */
    private boolean flightScreenCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (key == KEY_CAMERA && sub == 1) {
            send(s, 2, frame(KEY_CAMERA, 1, cameraParams()));
        } else if (key == KEY_CAMERA && sub == 80 && value.length > 0) {
            boolean on = value[0] == 1;
            if (cameraMode == 1) {
                recording = on;
                recordSeconds = 0;
                send(s, 2, frame(KEY_CAMERA, 80, new byte[]{0, (byte) (on ? 1 : 0)}));
                if (on) {
                    Thread ticker = new Thread(() -> recordTicker(s), "drone-standin-record");
                    ticker.setDaemon(true);
                    ticker.start();
                }
            } else if (on && sdCardState == 1) {
                // No card (SdCardState 1): the camera refuses the shot with its no-card code, 5.
                send(s, 2, frame(KEY_CAMERA, 80, new byte[]{5, 0}));
            } else if (on) {
                photosTaken++;
                send(s, 2, frame(KEY_CAMERA, 80, new byte[]{0, 1}));
                send(s, 2, frame(KEY_CAMERA, 25, shotNotice(false, photosTaken)));
            }
        } else if (key == KEY_CAMERA && sub == 26 && value.length >= 2) {
            cameraMode = value[0];
            cameraSubMode = value[1];
            send(s, 2, frame(KEY_CAMERA, 26, shotNotice(false, 0)));
        } else if (key == KEY_CAMERA && (sub == 13 || sub == 14)) {
            send(s, 2, frame(KEY_CAMERA, sub, new byte[]{0, (byte) maxZoom, (byte) (maxZoom >> 8), 0, 0}));
        } else if (key == KEY_CAMERA && sub == 16 && value.length >= 4) {
            zoom = le32(value, 0);
            send(s, 2, frame(KEY_CAMERA, 16, new byte[]{0, (byte) zoom, (byte) (zoom >> 8), (byte) (zoom >> 16), (byte) (zoom >> 24)}));
        } else if (key == KEY_CAMERA && sub == 103 && value.length > 0) {
            aiTarget = new String(value, StandardCharsets.UTF_8);
            send(s, 2, frame(KEY_CAMERA, 103, new byte[]{0, 1}));
        } else if (key == KEY_CAMERA && sub == 104 && value.length > 0) {
            aiExecuteType = value[0];
            send(s, 2, frame(KEY_CAMERA, 104, new byte[]{0, value[0]}));
        } else if (key == KEY_FLIGHT_QUERY && sub == 4 && value.length > 0) {
            lastFlightAction = value[0] << 8 | (value.length > 1 ? value[1] : 0);
            Log.i(TAG, "flight action " + value[0] + ", option " + (value.length > 1 ? value[1] : 0));
            if (value[0] == 1) motorsOn = flying = true;
            if (value[0] == 2 && (value.length < 2 || value[1] == 0)) land();
            if (value[0] == 3 && value.length > 1 && value[1] < 2) returning = value[1] == 0; // 2: the tip's return declined
            if (value[0] >= 2 && value[0] <= 4) Arrays.fill(countdowns, 0);
        } else {
            return false;
        }
        return true;
    }

    private void uploadTaken(Socket s) throws IOException {
        byte[] file = upload;
        upload = null;
        boolean good;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(file)) hex.append(String.format("%02x", b));
            good = hex.toString().equalsIgnoreCase(uploadMd5);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, "upload of " + uploadName + " taken, MD5 " + (good ? "matches" : "does not match"));
        if (uploadForNoFlyZone) {
            if (!good) {
                send(s, 2, frame(KEY_CAMERA, 0xCF, new byte[]{24})); // the file's MD5 is wrong
                return;
            }
            // the installation's progress (100, stage 2), then the version now in use (20 bytes) and UPDATED
            lastUpload = file;
            send(s, 2, frame(KEY_CAMERA, 0xDF, new byte[]{0, 100, 2}));
            noFlyZoneVersion = upgradeVersion;
            byte[] v = new byte[22];
            byte[] text = noFlyZoneVersion.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(text, 0, v, 1, Math.min(20, text.length));
            v[21] = 1;
            send(s, 2, frame(KEY_CAMERA, 0xDD, v));
            return;
        }
        if (good) {
            lastUpload = file;
            send(s, 2, frame(KEY_CAMERA, 0xC5, new byte[]{0, 3, 100, 100}));
            firmwareVersion = upgradeVersion;
            Log.i(TAG, "firmware " + firmwareVersion + " flashed");
        }
        // stage (2: parse the file, 3: flash it), error code (0: none), ended
        send(s, 2, frame(KEY_CAMERA, 0xC6, new byte[]{0, (byte) (good ? 3 : 2), (byte) (good ? 0 : 3), 1}));
    }

    private static String jsonField(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "0";
    }

    private void recordTicker(Socket s) {
        try {
            while (recording && running && !s.isClosed()) {
                Thread.sleep(1000);
                if (!recording) break;
                recordSeconds++;
                send(s, 2, frame(KEY_CAMERA, 25, shotNotice(true, recordSeconds)));
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** The shot notice (25) as CamRevTakePhoto reads it: mode, sub mode, 3 params, working, a count. */
    private byte[] shotNotice(boolean working, int count) {
        return new byte[]{0, (byte) cameraMode, (byte) cameraSubMode, 0, 0, 0, 0, 0, 0, (byte) (working ? 1 : 0), (byte) count};
    }

    /**
     * The camera's parameters in the order CamRevAllParams reads them: mode, sub mode, three params,
     * working, time, version, card state, speed, free and total size, the lists (current, count,
     * items: video and photo sizes, video and photo EV), zoom, segment and photo counts, segments,
     * format, function bits, free size, record and photo sub modes, exposure and white balance (manual
     * mode first), colour and live view.
     */
    private byte[] cameraParams() {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        byte[] version = "V1.0.0".getBytes(StandardCharsets.US_ASCII);
        p.write(0);
        p.write(cameraMode);
        p.write(cameraSubMode);
        p.write(new byte[6], 0, 6);
        p.write(recording ? 1 : 0);
        p.write(new byte[]{(byte) recordSeconds, 0}, 0, 2);
        p.write(version.length);
        p.write(version, 0, version.length);
        p.write(sdCardState);
        p.write(new byte[]{10, 3, 0, 0x10, 0x27, 0, 0x20, 0x4E, 0}, 0, 9);
        for (int list = 0; list < 4; list++) p.write(new byte[]{0, 0}, 0, 2);
        p.write(new byte[]{(byte) zoom, (byte) (zoom >> 8), 0, 0, 0, 0}, 0, 6);
        p.write(new byte[]{0, 0, 0, 0, 0, 0x10, 0x27, 0, 0}, 0, 9);
        p.write(manualMode ? 1 : 0);
        p.write(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0, 18);
        return p.toByteArray();
    }

    /**
     * The gallery's commands, answered from the SD card: `status | request id | body`, each reply under
     * the command's sub id (thumbnails and file slices in parts). A null value sends the camera
     * heartbeat instead (mode, card state, and bit 3 of byte 35: in the gallery).
     */
    private boolean galleryCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (key != KEY_CAMERA) return false;
        DroneSdCard card = sdCard;
        if (value == null) {
            byte[] beat = new byte[37];
            beat[1] = (byte) cameraMode;
            beat[2] = (byte) cameraSubMode;
            beat[12] = (byte) (card != null ? 0 : 1);
            beat[35] = (byte) (inGallery ? 8 : 0);
            beat[36] = (byte) fourG;
            byte[] code = ble != null ? ble.phoneCode : null; // fast transmit: on, with the phone code paired over BLE
            if (code != null) { beat[18] = 1; System.arraycopy(code, 0, beat, 19, 16); }
            send(s, 2, frame(KEY_CAMERA, sub, beat));
            return true;
        }
        if (sub != GALLERY_ENTER && sub != GALLERY_QUIT && sub != GALLERY_NUM && sub != GALLERY_INFO && sub != GALLERY_THUMB
                && sub != GALLERY_STOP_THUMB && sub != GALLERY_SLICE && sub != GALLERY_DELETE && sub != GALLERY_SEARCH
                && sub != GALLERY_ON_DEMAND && sub != GALLERY_PACKAGE_INFO || value.length < 2) return false;
        // Thumbnails send name | request id | type; the others start with the request id.
        if (value.length < 2) return true; // the Wi-Fi heartbeat (sub 91, no request id: nothing to answer)
        int idAt = sub == GALLERY_THUMB ? value.length - 3 : 0;
        // No request id to answer under (the file-length query that the app sends bare on the camera's parameters).
        if (idAt < 0 || value.length < idAt + 2) return true;
        byte[] head = {0, value[idAt], value[idAt + 1]};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (card == null) {
                head[0] = 1;
            } else if (sub == GALLERY_ENTER || sub == GALLERY_QUIT) {
                inGallery = sub == GALLERY_ENTER;
            } else if (sub == GALLERY_NUM) {
                body.write(new byte[]{(byte) card.count(), (byte) (card.count() >> 8), 0, 0});
            } else if (sub == GALLERY_SEARCH) {
                String conditions = new String(value, 4, value.length - 4, StandardCharsets.UTF_8);
                body.write(card.search(conditions, le16(value, 2)).getBytes(StandardCharsets.UTF_8));
            } else if (sub == GALLERY_INFO) {
                String info = card.info(new String(value, 2, value.length - 2, StandardCharsets.UTF_8));
                if (info == null) head[0] = 1; else body.write(info.getBytes(StandardCharsets.UTF_8));
            } else if (sub == GALLERY_PACKAGE_INFO) { // a sphere's package: its length, to download it
                body.write(card.packageInfo(new String(value, 2, value.length - 2, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            } else if (sub == GALLERY_ON_DEMAND) {
                // A video's streams: the recording and the low-resolution copy the camera keeps of it under AUXF
                // (as long as the recording: its info's filetime), by RTMP from listenRtmp.
                String path = new String(value, 2, value.length - 2, StandardCharsets.UTF_8), info = card.info(path);
                if (info == null || !path.endsWith(".MP4")) {
                    head[0] = 1;
                } else {
                    String hd = path.replace("/app/sd", ""), ldr = hd.replace("DCIM", "AUXF").replace("MP4", "LRV");
                    videos.putIfAbsent(ldr, new org.json.JSONObject(info).getJSONObject("video_info").getInt("filetime"));
                    String rtmp = "rtmp://127.0.0.1:" + rtmpPort + "/vod", http = "http://127.0.0.1:" + httpPort;
                    body.write(new org.json.JSONObject().put("rtmp_hd", rtmp + hd).put("rtmp_ldr", rtmp + ldr)
                            .put("http_hd", http + hd).put("http_ldr", http + ldr).toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (sub == GALLERY_DELETE) {
                java.util.List<String> gone = card.delete(new String(value, 3, value.length - 3, StandardCharsets.UTF_8));
                body.write(new byte[]{(byte) gone.size(), (byte) (gone.size() >> 8)});
                body.write(new org.json.JSONObject().put("filelist", new org.json.JSONArray(gone)).toString().getBytes(StandardCharsets.UTF_8));
                Log.i(TAG, "deleted " + gone);
            } else if (sub == GALLERY_THUMB || sub == GALLERY_SLICE) {
                String name = sub == GALLERY_THUMB ? new String(value, 0, idAt, StandardCharsets.UTF_8)
                        : new String(value, 18, value.length - 18, StandardCharsets.UTF_8);
                byte[] data = sub == GALLERY_THUMB ? card.thumbnail(name) : card.bytes(name);
                if (data == null) {
                    head[0] = 1;
                } else {
                    int from = sub == GALLERY_THUMB ? 0 : Math.min(data.length, le32(value, 2));
                    int to = sub == GALLERY_THUMB ? data.length : (int) Math.min(data.length, from + (long) le32(value, 10));
                    // Parts of 2000 bytes; the last part of a thumbnail or of the file carries its MD5 (hex).
                    for (int at = from; at < to || at == from; at += 2000) {
                        int n = Math.min(2000, to - at);
                        boolean last = at + n >= to, end = last && to == data.length;
                        ByteArrayOutputStream part = new ByteArrayOutputStream();
                        part.write(head);
                        part.write(sub == GALLERY_THUMB ? (end ? 2 : 1) : (end ? 2 : last ? 1 : 0));
                        if (end) part.write(DroneSdCard.md5(data).getBytes(StandardCharsets.US_ASCII));
                        byte[] pos = new byte[sub == GALLERY_THUMB ? 4 : 8];
                        for (int k = 0; k < 4; k++) pos[k] = (byte) ((sub == GALLERY_THUMB ? at : head[1] & 0xFF | (head[2] & 0xFF) << 8) >> (8 * k));
                        part.write(pos);
                        part.write(new byte[]{(byte) n, (byte) (n >> 8)});
                        part.write(data, at, n);
                        send(s, 2, frame(KEY_CAMERA, sub, part.toByteArray()));
                        if (n == 0) break;
                    }
                    return true;
                }
            }
        } catch (org.json.JSONException | RuntimeException e) {
            Log.w(TAG, "gallery command " + sub + ": " + e);
            head[0] = 1;
        }
        byte[] rest = body.toByteArray(), reply = new byte[3 + rest.length];
        System.arraycopy(head, 0, reply, 0, 3);
        System.arraycopy(rest, 0, reply, 3, rest.length);
        send(s, 2, frame(KEY_CAMERA, sub, reply));
        return true;
    }

    /**
     * Calibration. The compass (sub 6, the step as its ordinal, after CAL_SUCCESS the six
     * results as floats): each step is answered with itself (status 0); from ENTER_CAL the drone is
     * turned about its vertical axis and sends its compass and gyro samples (513), from VERTICAL_CAL
     * about a horizontal one, until QUIT_CAL or a result. The gimbal setting (0x0306, no sub id) is kept
     * and reported (532); one asking for a calibration (1) is reported started, then after a second
     * succeeded (3) or failed (4). The all-parameters query also brings the gimbal's setting and state.
     */
    private boolean calibrationCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (key == KEY_FLIGHT_QUERY && sub == 0) {
            send(s, 3, frame(KEY_GIMBAL_SETTING, -1, gimbal));
            send(s, 3, frame(KEY_GIMBAL_STATE, -1, new byte[]{(byte) gimbalFault, (byte) (gimbalFault >> 8), 0, 0, 0, 0, 0}));
            return false;
        }
        if (key == KEY_FLIGHT_QUERY && sub == SUB_COMPASS && value.length > 0) {
            int cmd = value[0];
            compassCalCmd = cmd;
            if (cmd == 4 && value.length >= 25) {
                java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(value, 1, 24).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                float[] result = new float[6];
                for (int k = 0; k < 6; k++) result[k] = b.getFloat();
                compassResult = result;
            }
            if (cmd == 0 || cmd == 2) compassVertical = cmd == 2;
            send(s, 3, frame(KEY_FLIGHT_ANSWER, -1, new byte[]{SUB_COMPASS, 0, 0, 0, (byte) cmd}));
            Log.i(TAG, "compass calibration: " + cmd + (compassResult != null && cmd == 4 ? " " + Arrays.toString(compassResult) : ""));
            if (cmd == 0 && (compassTurn == null || !compassTurn.isAlive())) {
                compassTurn = new Thread(() -> compassTurn(s), "compass-turn");
                compassTurn.start();
            }
            return true;
        }
        if (key == KEY_REMOTER_CAL) {
            remoterCalibrating = sub == 1;
            if (remoterCalibrating && (remoterCalibration == null || !remoterCalibration.isAlive())) {
                remoterCalibration = new Thread(() -> remoterCalibration(s), "remoter-calibration");
                remoterCalibration.start();
            }
            return true;
        }
        if (key != KEY_GIMBAL_SET || value.length + 1 < gimbal.length) return false;
        gimbal[0] = (byte) sub;
        System.arraycopy(value, 0, gimbal, 1, gimbal.length - 1);
        Log.i(TAG, "gimbal set: calibration " + gimbal[5] + ", roll " + (short) le16(gimbal, 6) + ", yaw " + (short) le16(gimbal, 8));
        send(s, 3, frame(KEY_GIMBAL_SETTING, -1, gimbal));
        if (gimbal[5] == 1) {
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    gimbal[5] = (byte) (gimbalCalibrationFails ? 4 : 3);
                    send(s, 3, frame(KEY_GIMBAL_SETTING, -1, gimbal));
                    gimbal[5] = 0;
                } catch (IOException | InterruptedException e) {
                    Log.w(TAG, "gimbal calibration: " + e);
                }
            }, "gimbal-calibration").start();
        }
        return true;
    }

    /**
     * The user moving both sticks to their ends during a stick calibration: the controller reports
     * (4403) started and ready with each direction's progress (25 each 0.3 s), then finished with the
     * directions done and passed (failed with a faulty stick), while the calibration runs.
     */
    private void remoterCalibration(Socket s) {
        try {
            for (int progress = 0; running && remoterCalibrating; progress = Math.min(100, progress + 25)) {
                boolean done = progress == 100;
                byte[] report = new byte[12];
                report[1] = (byte) (done ? (remoterCalibrationFails ? 0x14 : 0x0C) : 0x03);
                report[2] = 0x0F;
                report[3] = (byte) (done ? 0xFF : 0);
                Arrays.fill(report, 4, 12, (byte) progress);
                send(s, 5, frame(KEY_REMOTER_CAL, -1, report));
                Thread.sleep(300);
            }
        } catch (IOException | InterruptedException e) {
            Log.w(TAG, "remoter calibration: " + e);
        }
    }

    /** The user turning the drone during a compass calibration: 180 degrees a second, a sample each 0.4 s. */
    private void compassTurn(Socket s) {
        double yaw = 0, tilt = 0;
        try {
            while (running && compassCalCmd >= 0 && compassCalCmd < 3) {
                boolean vertical = compassVertical;
                if (vertical) tilt += Math.toRadians(72); else yaw += Math.toRadians(72);
                java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(37).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                if (!compassStuck) {
                    b.putFloat(0, (float) (0.3 * Math.cos(yaw))).putFloat(4, (float) (0.3 * Math.sin(yaw) * Math.cos(tilt)))
                            .putFloat(8, (float) (0.4 + 0.3 * Math.sin(tilt)));
                } else {
                    b.putFloat(0, 0.2f).putFloat(4, 0.1f).putFloat(8, 0.4f);
                }
                b.putShort(19, (short) (vertical ? 180 : 0)).putShort(23, (short) (vertical ? 0 : 180));
                send(s, 3, frame(KEY_GEO_DATA, -1, b.array()));
                Thread.sleep(400);
            }
        } catch (IOException | InterruptedException e) {
            Log.w(TAG, "compass turn: " + e);
        }
    }

    // Flight screen, spot metering: the camera's metering mode (AeMode code: 0 average, 1 spot),
    // its spot and the exposure lock (1 locked).
    public volatile int aeMode, aeLock, aeX, aeY;

    /**
     * The metering point (-43: mode, x and y as 32-bit values, lock; the firmware upgrade start shares the
     * code, but ends in its version's text) and the exposure lock (127): kept, then reported (125).
     */
    private boolean meteringCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (key != KEY_CAMERA) return false;
        if (sub == -43 && value.length == 10 && (value[9] & 0xFF) <= 1) {
            aeMode = value[0];
            aeX = le32(value, 1);
            aeY = le32(value, 5);
        } else if (sub == 127 && value.length > 0) {
            aeLock = value[0];
            send(s, 2, frame(KEY_CAMERA, 127, new byte[]{0}));
        } else {
            return false;
        }
        send(s, 2, frame(KEY_CAMERA, 125, new byte[]{0, (byte) aeMode, (byte) aeLock, (byte) aeX, (byte) aeY}));
        return true;
    }

    /**
     * The versions: the controller reports its serial and version (key 4400) with the drone's
     * parameters and answers its sync (4400) with it; the camera reports its firmware (sub id 0xC4: model,
     * version, flashed) with its parameters, and its no-fly-zone data's version (0xDD) once it holds some.
     * Returns true for the sync, which needs nothing more.
     */
    private boolean versionReports(Socket s, int key, int sub) throws IOException {
        if (key == KEY_REMOTER_SYNC || key == KEY_FLIGHT_QUERY && sub == 0) {
            ByteArrayOutputStream report = new ByteArrayOutputStream();
            for (String field : new String[]{rcSerial, rcVersion, "normal"}) {
                byte[] b = field.getBytes(StandardCharsets.UTF_8);
                report.write(b.length);
                report.write(b, 0, b.length);
            }
            send(s, 5, frame(KEY_REMOTER_SYNC, -1, report.toByteArray()));
        } else if (key == KEY_CAMERA && sub == 1) {
            byte[] v = new byte[27];
            byte[] name = ("ATOM" + model).getBytes(StandardCharsets.US_ASCII), version = firmwareVersion.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(name, 0, v, 1, Math.min(10, name.length));
            System.arraycopy(version, 0, v, 11, Math.min(15, version.length));
            send(s, 2, frame(KEY_CAMERA, 0xC4, v));
            if (noFlyZoneVersion.equals("00.00.000")) return false;
            byte[] zones = new byte[22], text = noFlyZoneVersion.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(text, 0, zones, 1, Math.min(20, text.length));
            send(s, 2, frame(KEY_CAMERA, 0xDD, zones));
        }
        return key == KEY_REMOTER_SYNC;
    }

    /**
     * The flight state: status, flags (motors, flying), mode, two flag bytes (calibrating), byte 5 (returning,
     * the second return, the 4G take-off bits), the battery's use count, the popups' four countdowns, the 4G countdown.
     */
    byte[] flightState() {
        int flags = (motorsOn ? 1 : 0) | (flying ? 2 : 0);
        return new byte[]{0, (byte) flags, 0, (byte) (calibrating ? 8 : 0), 0,
                (byte) ((returning ? 1 : 0) | (secondReturn ? 16 : 0) | takeoff4g), 0,
                (byte) countdowns[0], (byte) countdowns[1], (byte) countdowns[2], (byte) countdowns[3],
                (byte) takeoffCountdown, (byte) (takeoffCountdown >> 8)};
    }

    /**
     * A waypoint route (camera 0x80, WaypointHeadEncoder: file id, count, first index, finish and
     * lost actions) is taken and answered with status 0; its data packets (0x81, WaypointDataEncoder:
     * count, first index + 1, 32 bytes a waypoint, latitude and longitude x 1e7 first) are kept, and
     * once all are there 0x82 answers them. The flight controller's sub command 3 starts the route it
     * holds (or stops it) and answers under 522, sub 3.
     */
    private boolean waypointCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (key == KEY_FLIGHT_QUERY && sub == 3 && value.length >= 13) { // start (1) or stop (0): start index, route id, start
            long id = (le32(value, 4) & 0xFFFFFFFFL) | (long) le32(value, 8) << 32;
            boolean start = value[12] == 1, ok = !start || id == routeId && routeSum > 0 && route.size() == routeSum;
            if (ok) routeStarted = start;
            byte[] answer = {3, 0, 0, (byte) (ok ? 0 : 1), (byte) (start ? 1 : 0), 0, 0, 0, 0, 0, 0, 0, 0, value[0]};
            for (int i = 0; i < 8; i++) answer[5 + i] = (byte) (id >> 8 * i);
            send(s, 3, frame(KEY_FLIGHT_ANSWER, -1, answer));
            return true;
        }
        if (key != KEY_CAMERA || (sub & 0xFF) != 0x80 && (sub & 0xFF) != 0x81 || value.length < 2) return false;
        if ((sub & 0xFF) == 0x80) {
            routeId = (le32(value, 0) & 0xFFFFFFFFL) | (long) le32(value, 4) << 32;
            routeSum = value[8] & 0xFF;
            route.clear();
            send(s, 2, frame(KEY_CAMERA, 0x80, new byte[]{0}));
            return true;
        }
        for (int k = 0, at = (value[1] & 0xFF) - 1; k < (value[0] & 0xFF) && 2 + 32 * k + 8 <= value.length; k++, at++) {
            double[] point = {le32(value, 2 + 32 * k) / 1e7, le32(value, 6 + 32 * k) / 1e7};
            if (at < route.size()) route.set(at, point); else route.add(point);
        }
        Log.i(TAG, "route " + routeId + ": " + route.size() + " of " + routeSum + " waypoints");
        if (route.size() >= routeSum) send(s, 2, frame(KEY_CAMERA, 0x82, new byte[]{0, 0})); // all taken (-126)
        return true;
    }

    // Remote ID: the flight region the camera reports (RegionCode's value: 0 Europe, 1 America,
    // 2 Japan; -1 reports none), its Remote ID status (1: available) and the entries written, by region code.
    public volatile int ridRegion = -1, ridStatus = 1;
    private volatile long ridReportedAt;
    public final java.util.Map<String, String> remoteIds = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Remote ID: a set (camera sub 110: operation 1 write or 2 clear, then the entry as JSON) is kept or
     * cleared and answered with status 0 and the operation; a read (sub 115) with status 0 and
     * {"region_list":[entries]}. While a command comes, it reports its region (notice -20) and Remote ID
     * status (-48) once a second. Returns true where the command needs nothing more.
     */
    private boolean remoteIdCommand(Socket s, int key, int sub, byte[] value) throws IOException {
        if (ridRegion >= 0 && System.currentTimeMillis() - ridReportedAt > 1000) {
            ridReportedAt = System.currentTimeMillis();
            send(s, 2, frame(KEY_CAMERA, -20 & 0xff, new byte[]{0, (byte) ridRegion}));
            send(s, 2, frame(KEY_CAMERA, -48 & 0xff, new byte[]{0, (byte) ridStatus}));
        }
        if (key != KEY_CAMERA) return false;
        if (sub == 110 && value.length > 0) {
            String entry = new String(value, 1, value.length - 1, StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"region_code\":\"([^\"]*)\"").matcher(entry);
            String region = m.find() ? m.group(1) : "";
            if (value[0] == 2) remoteIds.remove(region); else remoteIds.put(region, entry);
            Log.i(TAG, "remote id " + (value[0] == 2 ? "cleared: " : "written: ") + entry);
            send(s, 2, frame(KEY_CAMERA, 110, new byte[]{0, value[0]}));
            return true;
        } else if (sub == 115) {
            byte[] list = ("{\"region_list\":[" + String.join(",", remoteIds.values()) + "]}").getBytes(StandardCharsets.UTF_8);
            byte[] answer = new byte[1 + list.length];
            System.arraycopy(list, 0, answer, 1, list.length);
            send(s, 2, frame(KEY_CAMERA, 115, answer));
            return true;
        }
        return false;
    }

    /** Gallery fast transmit: without the controller's link the camera heartbeat goes over the Wi-Fi. */
    private void wifiHeartbeat(Socket s) {
        try {
            while (running && !s.isClosed()) {
                if (client == null || client.isClosed()) galleryCommand(s, KEY_CAMERA, CAMERA_HEARTBEAT, null);
                Thread.sleep(500);
            }
        } catch (IOException | InterruptedException e) {
            close(s);
        }
    }

    // UOM: the flight record (515, FlightRevRecord: sorties from byte 0 with status 0 there (the
    // flights flown x 256), max height (m) at 12 and distance (m) at 14, the flight's seconds at 28, flags at
    // 36: bit 0 unlocked, 1 flying, 2 GPS), counting since take-off.
    private volatile long takeOffAt, returnAt;
    private volatile int flights, homeLatE7, homeLngE7, maxHeight, maxDistance;
    private volatile boolean airborne;
    /** Seconds that a return takes to bring the drone back to its home point, where it lands. */
    public volatile int returnSeconds = 3;
    private byte[] flightRecord() {
        int seconds = flying ? (int) ((System.currentTimeMillis() - takeOffAt) / 1000) : 0;
        byte[] r = new byte[60];
        r[1] = (byte) flights;
        r[12] = (byte) maxHeight; r[13] = (byte) (maxHeight >> 8);
        r[14] = (byte) maxDistance; r[15] = (byte) (maxDistance >> 8);
        for (int k = 0; k < 4; k++) r[28 + k] = (byte) (seconds >> 8 * k);
        r[36] = (byte) ((motorsOn ? 1 : 0) | (flying ? 2 : 0) | (latE7 != 0 ? 4 : 0));
        return r;
    }

    /**
     * A flight's course, each state tick: the home point is where it stands, or where it took off (or was
     * first seen flying); a take-off counts a flight and starts its clock; in flight it keeps its maximum
     * height and distance; a return brings it home after returnSeconds, where it lands.
     */
    private void flightTick() {
        long now = System.currentTimeMillis();
        if (!flying || !airborne) {
            homeLatE7 = latE7;
            homeLngE7 = lngE7;
        }
        if (flying && !airborne) {
            flights++;
            takeOffAt = now;
            maxHeight = maxDistance = 0;
        }
        airborne = flying;
        maxHeight = Math.max(maxHeight, heightTenths / 10);
        maxDistance = Math.max(maxDistance, distanceTenths() / 10);
        if (!returning) returnAt = 0;
        else if (returnAt == 0) returnAt = now;
        else if (now - returnAt >= returnSeconds * 1000L) {
            latE7 = homeLatE7;
            lngE7 = homeLngE7;
            land();
            Log.i(TAG, "returned home and landed");
        }
    }

    /** Lands where it is: the motors stop, a return ends. */
    private void land() {
        heightTenths = 0;
        returning = false;
        motorsOn = flying = false;
    }

    /** The distance from the home point in tenths of a metre. */
    private int distanceTenths() {
        return (int) (1111950 * Math.hypot((latE7 - homeLatE7) / 1e7, (lngE7 - homeLngE7) / 1e7 * Math.cos(Math.toRadians(latE7 / 1e7))));
    }

    // UOM registration: the activation state query (sub 14), answered with the sub id and the
    // state that SessionFailedEvent reads (0 activated, 1 not); this drone holds no care service days.
    private boolean activationStateQuery(Socket s, int key, int sub) throws IOException {
        if (key != KEY_FLIGHT_QUERY || sub != 14) return false;
        send(s, 3, frame(KEY_FLIGHT_ANSWER, -1, new byte[]{14, (byte) (activated ? 0 : 1)}));
        return true;
    }

    // Live view: the link that the camera's preview streams to, once the app spoke on it.
    private volatile Socket previewing;

    /**
     * The camera's preview: it reports that it previews (settings, -54: the preview byte 1) before each answer
     * to the app's parameters query (sub 1), which the app's camera sends once it links (the flight screen's), and from
     * that query on it streams its preview to that link, 10 frames a second while the link stays open: preview frames (the 24-byte header, inter-frame refresh, the CRC-32 of the
     * payload) in packets of the image id (0x04020002), each an H.264 access unit of 1280x720 built here, the
     * parameter sets and an IDR slice each second, a P slice between (filler bodies, as RtmpVod's).
     */
    private boolean previewCommand(Socket s, int key, int sub) throws IOException {
        if (key != KEY_CAMERA || sub != 1) return false;
        send(s, 2, frame(KEY_CAMERA, -54 & 0xff, new byte[]{0, 0, 0, 0, 1, 0}));
        if (previewing == s) return false;
        previewing = s;
        Log.i(TAG, "camera previews: 1280x720 H.264 preview frames, 10 a second");
        Thread t = new Thread(() -> {
            byte[] sps = {0x67, 0x42, (byte) 0xC0, 0x1F, (byte) 0x96, 0x74, 0x02, (byte) 0x80, 0x2D, (byte) 0xC8};
            byte[] pps = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};
            try {
                for (int i = 0; running && previewing == s && !s.isClosed(); i++) {
                    boolean idr = i % 10 == 0;
                    ByteArrayOutputStream unit = new ByteArrayOutputStream();
                    byte[] slice = new byte[idr ? 600 : 120];
                    slice[0] = (byte) (idr ? 0x65 : 0x41);
                    for (int j = 1; j < slice.length; j++) slice[j] = (byte) (j % 200 + 1);
                    for (byte[] nal : idr ? new byte[][]{sps, pps, slice} : new byte[][]{slice}) {
                        unit.write(new byte[]{0, 0, 0, 1});
                        unit.write(nal);
                    }
                    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                    crc.update(unit.toByteArray());
                    java.nio.ByteBuffer p = java.nio.ByteBuffer.allocate(43 + unit.size());
                    p.put((byte) 0xAA).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(24 + unit.size())
                        .order(java.nio.ByteOrder.BIG_ENDIAN).putInt(0x04020002).put(new byte[9]).position(18);
                    p.put(new byte[]{(byte) 0xCC, (byte) 0xBB, (byte) 0xAA, (byte) 0xFF}).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) 1280).putShort((short) 720).putShort((short) i).put((byte) 0).put((byte) 1)
                        .putInt(unit.size()).putInt(unit.size()).putInt((int) crc.getValue()).put(unit.toByteArray()).put((byte) 0xBB);
                    byte[] packet = p.array();
                    packet[17] = (byte) (0xFF ^ xor(packet, 0, 16));
                    OutputStream out = s.getOutputStream();
                    synchronized (this) {
                        out.write(packet);
                        out.flush();
                    }
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                Log.i(TAG, "preview ends: " + e);
            }
        }, "drone-standin-preview");
        t.setDaemon(true);
        t.start();
        return false;
    }

    /** The 4G service: the 4G module's info query (camera 36), answered with its number once it is accessed (status 1: none). */
    private boolean fourGModuleCommand(Socket s, int key, int sub) throws IOException {
        if (key != KEY_CAMERA || sub != 36) return false;
        byte[] number = (fourG & 4) != 0 ? fourGModule.getBytes(StandardCharsets.US_ASCII) : new byte[0];
        byte[] v = new byte[1 + number.length];
        v[0] = (byte) (number.length > 0 ? 0 : 1);
        System.arraycopy(number, 0, v, 1, number.length);
        send(s, 2, frame(KEY_CAMERA, 36, v));
        return true;
    }

    /**
     * Waypoints: from the first command on a link, the flight controller reports every 500 ms its
     * no-fly-zone state (535, once set: flags, status, distance) and, while a route flies, its progress (534:
     * route id, the waypoint flown to + 2, percent, hover, count, seconds and metres flown and in all), a
     * waypoint a second.
     */
    private void missionReports(Socket s) {
        if (reporting == s || s == wifiClient) return;
        reporting = s;
        new Thread(() -> {
            try {
                for (int tick = 0; running && !s.isClosed() && reporting == s; tick = routeStarted ? tick + 1 : 0) {
                    if (noFlyZone >= 0) send(s, 3, frame(535, -1, new byte[]{(byte) noFlyZone, 0, 0, 0, 0, 0, 0, 0, 0}));
                    if (routeStarted && routeSum > 0 && route.size() == routeSum) {
                        int at = Math.min(tick / 2, routeSum - 1), total = 0, flown = 0;
                        for (int i = 1; i < routeSum; i++) {
                            double[] a = route.get(i - 1), b = route.get(i);
                            total += (int) (111195 * Math.hypot(b[0] - a[0], (b[1] - a[1]) * Math.cos(Math.toRadians(a[0]))));
                            if (i == at) flown = total;
                        }
                        java.nio.ByteBuffer p = java.nio.ByteBuffer.allocate(32).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(routeId)
                                .put((byte) (at + 2)).put((byte) (100 * (at + 1) / routeSum)).put((byte) 0).put((byte) routeSum);
                        send(s, 3, frame(534, -1, p.putInt(tick / 2).putInt(routeSum).putInt(flown).putInt(total).array()));
                    }
                    Thread.sleep(500);
                }
            } catch (IOException | InterruptedException e) {
                Log.w(TAG, "mission reports: " + e);
            }
        }, "drone-mission-reports").start();
    }

    /** The answer to the all-parameters query: sub id 0 first, then the layout FlightRevAllParams reads. */
    private byte[] allParams() {
        byte[] p = new byte[132];
        p[4] = (byte) model;
        p[5] = 1; p[6] = 2; p[7] = 3;
        byte[] sn = serial.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(sn, 0, p, 8, Math.min(24, sn.length));
        p[32] = 1; p[33] = 0; p[34] = 0;
        return p;
    }

    /** `FF FD | length | key id | [sub id] | payload | xor of everything after FF FD`. */
    static byte[] frame(int key, int sub, byte[] payload) {
        int meta = sub >= 0 ? 3 : 2, total = 5 + meta + payload.length;
        byte[] f = new byte[total];
        f[0] = -1;
        f[1] = -3;
        f[2] = (byte) (total - 4);
        f[3] = (byte) ((total - 4) >> 8);
        f[4] = (byte) key;
        f[5] = (byte) (key >> 8);
        if (sub >= 0) f[6] = (byte) sub;
        System.arraycopy(payload, 0, f, 4 + meta, payload.length);
        f[total - 1] = xor(f, 2, total - 2);
        return f;
    }

    /** Wraps a unit frame as the controller does: FF A5 AA 5A FF frame inside a 0xAA packet. */
    private void send(Socket s, int unit, byte[] unitFrame) throws IOException {
        if (s == wifiClient) { // on its Wi-Fi the drone sends bare frames (gallery fast transmit)
            synchronized (this) { s.getOutputStream().write(unitFrame); }
            return;
        }
        byte[] inner = new byte[15 + unitFrame.length];
        System.arraycopy(new byte[]{-1, -91, -86, 90, -1}, 0, inner, 0, 5);
        inner[5] = (byte) unitFrame.length;
        inner[6] = (byte) (unitFrame.length >> 8);
        inner[7] = (byte) unit;
        int sum = 0;
        for (byte b : unitFrame) sum += b & 0xFF;
        inner[13] = (byte) sum;
        inner[14] = (byte) (sum >> 8);
        System.arraycopy(unitFrame, 0, inner, 15, unitFrame.length);
        int len = inner.length;
        byte[] packet = new byte[19 + len];
        packet[0] = (byte) 0xAA;
        for (int k = 0; k < 4; k++) packet[1 + k] = (byte) (len >> (8 * k));
        int id = 0x020000C9;
        for (int k = 0; k < 4; k++) packet[5 + k] = (byte) (id >> (24 - 8 * k));
        int x = 0xFF;
        for (int k = 0; k < 17; k++) x ^= packet[k] & 0xFF;
        packet[17] = (byte) x;
        System.arraycopy(inner, 0, packet, 18, len);
        packet[18 + len] = (byte) 0xBB;
        OutputStream out = s.getOutputStream();
        synchronized (this) {
            out.write(packet);
            out.flush();
        }
    }

    static byte xor(byte[] b, int from, int to) {
        int x = 0;
        for (int k = from; k <= to; k++) x ^= b[k];
        return (byte) x;
    }

    static int le16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    static int le32(byte[] b, int i) {
        return le16(b, i) | le16(b, i + 2) << 16;
    }

    static int indexOf(byte[] b, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= b.length; i++) {
            for (int k = 0; k < pattern.length; k++) if (b[i + k] != pattern[k]) continue outer;
            return i;
        }
        return -1;
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }
}
