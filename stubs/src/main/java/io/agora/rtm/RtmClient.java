/*
 * Stand-in (RTM 2.x) for the real-time messaging cloud service of the 4G link: no network. Every client
 * created in this process is registered here, and stream-channel topic messages are carried in memory
 * between them: the app's client and whatever peer (a drone stand-in, a test) creates its own client.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtmClient {
    static final List<RtmClient> CLIENTS = new CopyOnWriteArrayList<>();

    final String userId;
    final List<RtmEventListener> listeners = new CopyOnWriteArrayList<>();
    final List<StreamChannel> channels = new CopyOnWriteArrayList<>();
    boolean loggedIn;

    private RtmClient(RtmConfig config) {
        userId = config.userId;
        if (config.eventListener != null) listeners.add(config.eventListener);
    }

    public static RtmClient create(RtmConfig config) {
        RtmClient client = new RtmClient(config);
        CLIENTS.add(client);
        return client;
    }

    public static String getVersion() { return "2.x in-memory stand-in"; }

    /** Drops the clients whose owners removed their listeners: they hear nothing any more. */
    public static void release() {
        for (RtmClient c : CLIENTS) {
            if (c.listeners.isEmpty()) {
                for (StreamChannel ch : c.channels) ch.release();
                c.loggedIn = false;
                CLIENTS.remove(c);
            }
        }
    }

    public void setParameters(String parameters) {}

    public void addEventListener(RtmEventListener listener) { listeners.add(listener); }

    public void removeEventListener(RtmEventListener listener) { listeners.remove(listener); }

    public void login(String token, ResultCallback<Void> callback) {
        if (token == null || token.isEmpty()) {
            callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.INVALID_TOKEN, "empty token", "login"));
            return;
        }
        linkEvent(RtmConstants.RtmServiceType.MESSAGE, RtmConstants.RtmLinkState.IDLE,
                RtmConstants.RtmLinkState.CONNECTING, RtmConstants.RtmLinkOperation.LOGIN);
        loggedIn = true;
        linkEvent(RtmConstants.RtmServiceType.MESSAGE, RtmConstants.RtmLinkState.CONNECTING,
                RtmConstants.RtmLinkState.CONNECTED, RtmConstants.RtmLinkOperation.LOGIN);
        callback.onSuccess(null);
    }

    public void logout(ResultCallback<Void> callback) {
        for (StreamChannel ch : channels) ch.leave(null);
        boolean was = loggedIn;
        loggedIn = false;
        if (was) {
            linkEvent(RtmConstants.RtmServiceType.MESSAGE, RtmConstants.RtmLinkState.CONNECTED,
                    RtmConstants.RtmLinkState.DISCONNECTED, RtmConstants.RtmLinkOperation.LOGOUT);
        }
        callback.onSuccess(null);
    }

    /** Message-channel subscriptions are not carried by the stand-in; there is nothing to undo. */
    public void unsubscribe(String channelName, ResultCallback<Void> callback) {
        if (!loggedIn) {
            callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.NOT_CONNECTED, "not logged in", "unsubscribe"));
        } else {
            callback.onSuccess(null);
        }
    }

    public StreamChannel createStreamChannel(String channelName) {
        StreamChannel channel = new StreamChannel(this, channelName);
        channels.add(channel);
        return channel;
    }

    void linkEvent(RtmConstants.RtmServiceType type, RtmConstants.RtmLinkState from, RtmConstants.RtmLinkState to,
                   RtmConstants.RtmLinkOperation operation) {
        LinkStateEvent event = new LinkStateEvent(from, to, type, operation, operation.name());
        for (RtmEventListener l : listeners) l.onLinkStateEvent(event);
    }

    /** The joined stream channels named [channelName] of the other registered clients. */
    static List<StreamChannel> peersOf(StreamChannel self) {
        List<StreamChannel> out = new ArrayList<>();
        for (RtmClient c : CLIENTS) {
            if (c == self.client) continue;
            for (StreamChannel ch : c.channels) {
                if (ch.joined && ch.channelName.equals(self.channelName)) out.add(ch);
            }
        }
        return out;
    }
}
