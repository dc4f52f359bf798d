/*
 * Builds a producer that returns the receiving fragment itself each time it is invoked.
 */
package com.drasano.gallery.fragment

import androidx.fragment.app.Fragment

@Suppress("FunctionName")
fun Fragment.fragmentOwnerProducer(): () -> Fragment {
    return object : () -> Fragment {
        override fun invoke(): Fragment {
            return this@fragmentOwnerProducer
        }
    }
}
