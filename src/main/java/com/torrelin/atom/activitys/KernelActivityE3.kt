/*
 * Returns the activity's ViewModelStore on each invocation, scoping the ViewModels stored there to
 * that activity.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class KernelActivityE3(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
