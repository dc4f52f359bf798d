/* Stand-in (RTM 2.x): the publishers a topic subscription is for. */
package io.agora.rtm;

import java.util.ArrayList;

public class TopicOptions {
    private ArrayList<String> users = new ArrayList<>();

    public void setUsers(ArrayList<String> users) { this.users = users; }

    public ArrayList<String> getUsers() { return users; }
}
