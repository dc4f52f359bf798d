/*
 * Returns the same fragment on every call, making it the owner.
 */
package com.drasano.gallery.fragment

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
