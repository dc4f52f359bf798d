// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.core.resolver;

/** Handle of the resolver that the chat SDK keeps; the work is done by the shared resolver. */
public class DnsResolver {
}
