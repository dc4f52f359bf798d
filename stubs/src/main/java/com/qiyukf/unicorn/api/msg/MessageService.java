// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends chat messages: each one is queued in the outbox and handed to the registered senders. */
public final class MessageService {
    /** Takes a message for delivery. */
    public interface Sender {
        void send(IMMessage message);
    }

    private static final List<IMMessage> outbox = new ArrayList<>();
    private static final List<Sender> senders = new CopyOnWriteArrayList<>();

    private MessageService() {
    }

    public static void addSender(Sender sender) {
        senders.add(sender);
    }

    public static void sendMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        synchronized (outbox) {
            outbox.add(message);
        }
        for (Sender sender : senders) {
            sender.send(message);
        }
    }

    /** Messages sent so far, oldest first. */
    public static List<IMMessage> getOutbox() {
        synchronized (outbox) {
            return new ArrayList<>(outbox);
        }
    }
}
