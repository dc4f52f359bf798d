/* Stand-in (RTM 2.x): private-deployment settings, unused by the in-memory stand-in. */
package io.agora.rtm;

public class RtmPrivateConfig {
}
