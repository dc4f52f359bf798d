/* Stand-in (RTM 2.x): which of the asked publishers are on the topic now. */
package io.agora.rtm;

import java.util.ArrayList;

public class SubscribeTopicResult {
    private final ArrayList<String> succeedUsers;
    private final ArrayList<String> failedUsers;

    public SubscribeTopicResult(ArrayList<String> succeedUsers, ArrayList<String> failedUsers) {
        this.succeedUsers = succeedUsers;
        this.failedUsers = failedUsers;
    }

    public ArrayList<String> getSucceedUsers() { return succeedUsers; }

    public ArrayList<String> getFailedUsers() { return failedUsers; }
}
