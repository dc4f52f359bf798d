/*
 * Hands out the activity's ViewModelStore on each invocation, scoping the stored ViewModels to
 * that activity.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class KernelActivityL3(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
