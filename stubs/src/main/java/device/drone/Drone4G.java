/*
 * Stand-in for the drone's 4G module: the drone's end of the 4G message link, through the
 * in-memory RTM stand-in (io.agora.rtm). It logs in as <serial>_rtm_cam_uid, joins the stream channel
 * <serial>_rtm and its topic "uav", listens to the app (<serial>_rtm_app_uid), answers its sequence
 * reset and publishes the drone's flight state (DroneStandIn.flightState) twice a second as 4G frames:
 * kind byte, sequence number, then the unit frame, closed by the byte sum that the app's 4G parser checks.
 * Once the app sends over 4G, the module relays: each command frame goes to the drone, which answers over 4G,
 * and the camera's preview, when the app asks for it there, goes out as the 4G video: uid 1 in the channel
 * <serial>_rtc of the RTC cloud stand-in (standin.RtcCloud).
 */
package device.drone;

import android.util.Log;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.JoinChannelOptions;
import io.agora.rtm.JoinTopicOptions;
import io.agora.rtm.MessageEvent;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmEventListener;
import io.agora.rtm.StreamChannel;
import io.agora.rtm.SubscribeTopicResult;
import io.agora.rtm.TopicMessageOptions;
import io.agora.rtm.TopicOptions;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import standin.RtcCloud;

public final class Drone4G {
    static final byte REQUEST_RESET_SEQ = 0, RESPONSE_RESET_SEQ = 1, NORMAL_MESSAGE = 2;
    private final DroneStandIn drone;
    private final RtmEventListener listener = new RtmEventListener() {
        @Override
        public void onMessageEvent(MessageEvent event) {
            if (event.getMessage().getData() instanceof byte[]) take((byte[]) event.getMessage().getData());
        }
    };
    private final RtmClient client;
    private final StreamChannel channel;
    private final String rtc;
    private final RtcCloud.Member camera = new RtcCloud.Member() { };
    private volatile boolean video;
    /** The drone's link to the 4G module: what the drone sends there goes out over 4G. */
    private final Socket relay = new Socket() {
        private final OutputStream out = new OutputStream() {
            @Override public void write(int b) { }
            @Override public void write(byte[] b, int off, int len) { relayed(Arrays.copyOfRange(b, off, off + len)); }
        };
        @Override public OutputStream getOutputStream() { return out; }
    };
    private volatile boolean running = true;
    private int seq;

    private Drone4G(DroneStandIn drone) {
        this.drone = drone;
        client = RtmClient.create(new RtmConfig.Builder("", drone.serial + "_rtm_cam_uid").eventListener(listener).build());
        channel = client.createStreamChannel(drone.serial + "_rtm");
        client.login(drone.serial, done(() -> channel.join(new JoinChannelOptions(), done(() ->
                channel.joinTopic("uav", new JoinTopicOptions(), done(() -> {
                    TopicOptions from = new TopicOptions();
                    from.setUsers(new ArrayList<>(Collections.singletonList(drone.serial + "_rtm_app_uid")));
                    channel.subscribeTopic("uav", from, new ResultCallback<SubscribeTopicResult>() {
                        @Override public void onSuccess(SubscribeTopicResult r) { Log.i(DroneStandIn.TAG, "4G module online"); }
                        @Override public void onFailure(ErrorInfo e) { Log.w(DroneStandIn.TAG, "4G subscribe: " + e); }
                    });
                }))))));
        Thread state = new Thread(() -> {
            try {
                while (running) {
                    publish(NORMAL_MESSAGE, DroneStandIn.frame(DroneStandIn.KEY_FLIGHT_STATE, -1, drone.flightState()));
                    Thread.sleep(500);
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "drone-4g");
        state.setDaemon(true);
        state.start();
        rtc = drone.serial + "_rtc";
        RtcCloud.join(rtc, 1, camera);
    }

    /** Switches the drone's 4G module on (the camera heartbeat then reports 4G connected and accessed). */
    public static Drone4G start(DroneStandIn drone) {
        drone.fourG = 0x0E;
        return new Drone4G(drone);
    }

    public void stop() {
        running = false;
        drone.fourG = 0;
        client.removeEventListener(listener);
        channel.release();
        RtmClient.release();
        RtcCloud.leave(rtc, camera);
        try {
            relay.close();
        } catch (IOException e) {
            // closed
        }
    }

    private void take(byte[] m) {
        if (m.length > 0 && m[0] == REQUEST_RESET_SEQ) {
            synchronized (this) { seq = 0; }
            publish(RESPONSE_RESET_SEQ, new byte[0]);
        } else if (m.length > 5 && m[0] == NORMAL_MESSAGE) {
            try {
                drone.command(relay, Arrays.copyOfRange(m, 5, m.length));
            } catch (IOException e) {
                Log.w(DroneStandIn.TAG, "4G relay: " + e);
            }
        }
    }

    /** A packet that the drone sent to the module: its preview frames (image id 0x04020002) over RTC, its unit frames over 4G. */
    private void relayed(byte[] p) {
        if (p.length < 19 || p[0] != (byte) 0xAA) return;
        int len = DroneStandIn.le32(p, 1);
        if (p[5] == 4 && p[6] == 2 && p[7] == 0 && p[8] == 2) {
            if (!video) Log.i(DroneStandIn.TAG, "4G video: the camera's preview in " + rtc);
            video = true;
            RtcCloud.publish(rtc, camera, video(p, len));
        } else if (len > 15) publish(NORMAL_MESSAGE, Arrays.copyOfRange(p, 18 + 15, 18 + len));
    }

    /**
     * A preview frame (its 24-byte header, then the picture) as the 4G video carries it: an SEI unit (user data)
     * that holds the header, escaped as a unit's body is, then the picture.
     */
    static byte[] video(byte[] p, int len) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.writeBytes(new byte[]{0, 0, 0, 1, 6, 5, 0});
        int zeros = 0;
        for (int k = 18; k < 18 + 24; k++) {
            if (zeros >= 2 && (p[k] & 0xff) <= 3) {
                f.write(3);
                zeros = 0;
            }
            f.write(p[k]);
            zeros = p[k] == 0 ? zeros + 1 : 0;
        }
        f.write(0x80);
        f.write(p, 18 + 24, len - 24);
        byte[] frame = f.toByteArray();
        frame[6] = (byte) (frame.length - 8 - (len - 24));
        return frame;
    }

    private synchronized void publish(byte kind, byte[] frame) {
        byte[] m = new byte[5 + frame.length];
        m[0] = kind;
        int n = kind == NORMAL_MESSAGE ? ++seq : 0;
        for (int k = 0; k < 4; k++) m[1 + k] = (byte) (n >> (8 * k));
        System.arraycopy(frame, 0, m, 5, frame.length);
        if (frame.length > 0) {
            int sum = 0;
            for (int k = 7; k < m.length - 1; k++) sum += m[k];
            m[m.length - 1] = (byte) sum;
        }
        channel.publishTopicMessage("uav", m, new TopicMessageOptions(), done(() -> { }));
    }

    private static ResultCallback<Void> done(Runnable next) {
        return new ResultCallback<Void>() {
            @Override public void onSuccess(Void v) { next.run(); }
            @Override public void onFailure(ErrorInfo e) { Log.w(DroneStandIn.TAG, "4G: " + e); }
        };
    }
}
