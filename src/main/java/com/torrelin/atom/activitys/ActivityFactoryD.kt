/*
 * Hands back the activity's default ViewModelProvider.Factory, reading it on each invoke rather
 * than capturing it at construction.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryD(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
