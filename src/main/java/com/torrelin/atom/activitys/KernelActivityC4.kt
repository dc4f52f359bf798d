/*
 * Hands out the activity's ViewModelStore on each call, tying the ViewModels it holds to that
 * activity.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class KernelActivityC4(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
