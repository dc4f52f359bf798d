/*
 * Stand-in for the real-time video cloud service of the 4G link (the RTC side; its messaging side is the
 * io.agora.rtm stand-in): no network. Channels in memory, by name: a member joins with its uid and hears of
 * the members there and those who join after it; the encoded video frames that a member publishes reach
 * every other member of its channel, with the publisher's uid. The app's RTC engine (ShadowRtcEngineImpl in
 * src/test/java) joins for the app, the drone's 4G module (device.drone.Drone4G) publishes the camera's preview.
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RtcCloud {
    public interface Member {
        default void onUserJoined(int uid) {}

        default void onFrame(int uid, byte[] frame) {}
    }

    private static final Map<String, Map<Member, Integer>> CHANNELS = new ConcurrentHashMap<>();

    private RtcCloud() {}

    public static void join(String channel, int uid, Member member) {
        Map<Member, Integer> members = CHANNELS.computeIfAbsent(channel, c -> new ConcurrentHashMap<>());
        for (Map.Entry<Member, Integer> other : members.entrySet()) {
            other.getKey().onUserJoined(uid);
            member.onUserJoined(other.getValue());
        }
        members.put(member, uid);
    }

    public static void leave(String channel, Member member) {
        Map<Member, Integer> members = CHANNELS.get(channel);
        if (members != null) members.remove(member);
    }

    public static void publish(String channel, Member from, byte[] frame) {
        Map<Member, Integer> members = CHANNELS.getOrDefault(channel, Map.of());
        Integer uid = members.get(from);
        if (uid == null) return;
        for (Member member : members.keySet()) {
            if (member != from) member.onFrame(uid, frame);
        }
    }
}
