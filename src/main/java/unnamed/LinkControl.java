package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * What the 4G link offers its users (A4gLinkManager implements it): the RTC video session, the
 * RTM message session and topic, their listeners, and the message path to the camera.
 */
public interface LinkControl {
    boolean isRtmOnline();

    boolean isRtcSessionReady();

    boolean isRtcConnectedSession();

    boolean isRtcAndRtmReady();

    boolean isRtmReady();

    boolean isRtmConnectedSession();

    boolean isRtmTopicReady();

    void loginRtc(String token, Function1 result);

    void logoutRtm(Function1 result);

    void subscribeTopic(Function1 result);

    void unsubscribeTopic(Function1 result);

    void loginRtm(String token, Function2<Boolean, Boolean, Unit> result);

    void loginRtmClient(String token, Function1 result);

    void initClients(Context context, ChannelType type, boolean autoSubscribe);

    void setRtcView(SurfaceView view);

    void setOnRtcEventListener(VideoEventListener listener);

    void setOnRtmEventListener(RtmEventListener listener);

    void sendMessage(MessageType msgType, byte[] data, Function1 result);

    void reset(ChannelType type);
}
