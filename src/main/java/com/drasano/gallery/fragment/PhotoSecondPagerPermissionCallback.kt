/*
 * Starts the fragment's download once every requested permission is granted; a denial does
 * nothing.
 */
package com.drasano.gallery.fragment

import unnamed.PermissionCallback

class PhotoSecondPagerPermissionCallback(private val fragment: PhotoSecondPagerFragment) :
    PermissionCallback {

    override fun onDenied(deniedList: List<String>) {

    }

    override fun onAllGranted() {


        fragment.download()
    }
}
