/*
 * Returns the activity's own ViewModelStore on each call, so view models obtained through it are
 * scoped to that activity.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreC(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
