/*
 * Returns the activity's ViewModelStore on each invocation, so ViewModels are scoped to that
 * activity.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class KernelActivityB3(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
