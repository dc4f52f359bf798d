/*
 * Returns the activity's ViewModelStore on each call, so the ViewModels it holds are scoped to
 * that activity.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class KernelActivityH3(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
