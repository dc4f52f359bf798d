/*
 * Builds a new RequestManager on every invocation, so it can be used wherever a no-argument
 * factory function is expected.
 */
package com.drasano.gallery.remote.request

internal object RequestManagerFactory : () -> RequestManager {
    override fun invoke(): RequestManager = RequestManager()
}
