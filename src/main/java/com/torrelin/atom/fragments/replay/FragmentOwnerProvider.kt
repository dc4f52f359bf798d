/*
 * Returns the wrapped fragment itself wherever a fragment-producing function is expected.
 */
package com.torrelin.atom.fragments.replay

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
