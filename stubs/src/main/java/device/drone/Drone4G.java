/*
 * Stand-in for the drone's 4G module (issue 17): the drone's end of the 4G message link, through the
 * in-memory RTM stand-in (io.agora.rtm). It logs in as <serial>_rtm_cam_uid, joins the stream channel
 * <serial>_rtm and its topic "uav", listens to the app (<serial>_rtm_app_uid), answers its sequence
 * reset and publishes the drone's flight state (DroneStandIn.flightState) twice a second as 4G frames:
 * kind byte, sequence number, then the unit frame, closed by the byte sum that the app's 4G parser checks.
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
import java.util.ArrayList;
import java.util.Collections;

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
    }

    private void take(byte[] m) {
        if (m.length > 0 && m[0] == REQUEST_RESET_SEQ) {
            synchronized (this) { seq = 0; }
            publish(RESPONSE_RESET_SEQ, new byte[0]);
        }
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
