/* Stand-in (RTM 2.x): how a client joins a topic as a publisher (defaults only). */
package io.agora.rtm;

public class JoinTopicOptions {
}
