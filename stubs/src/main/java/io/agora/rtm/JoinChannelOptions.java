/* Stand-in (RTM 2.x): how a client joins a stream channel. */
package io.agora.rtm;

public class JoinChannelOptions {
    private String token = "";
    private boolean withPresence;

    public void setToken(String token) { this.token = token; }

    public String getToken() { return token; }

    public void setWithPresence(boolean withPresence) { this.withPresence = withPresence; }

    public boolean getWithPresence() { return withPresence; }
}
