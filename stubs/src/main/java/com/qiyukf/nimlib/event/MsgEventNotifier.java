// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.event;

import com.qiyukf.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.RecentSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands message events to the registered observers. */
public class MsgEventNotifier {
    public interface Observer {
        void onEvent(String event, Object data);
    }

    private static final List<Observer> observers = new CopyOnWriteArrayList<>();

    protected MsgEventNotifier() {
    }

    public static void addObserver(Observer observer) {
        observers.add(observer);
    }

    public static void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    protected static void post(String event, Object data) {
        for (Observer o : observers) {
            o.onEvent(event, data);
        }
    }

    public static void notifyModified(List<MessageImpl> messages) {
        post("modify", messages);
    }

    public static void notifyRecentContact(RecentSession recent) {
        post("recent", recent);
    }

    public static void notifyRevoke(RevokeMsgNotification notification) {
        post("revoke", notification);
    }
}
