// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.attachment;

/** Base of message attachment classes that plug-ins supply. */
public abstract class Attachment {
}
