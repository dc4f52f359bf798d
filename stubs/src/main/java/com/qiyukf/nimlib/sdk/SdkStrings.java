// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk;

/** Texts the SDK shows in notifications. */
public class SdkStrings {
    public String status_bar_ticker_text = "%s sent you a message";
    public String status_bar_hidden_message_title = "New message";
}
