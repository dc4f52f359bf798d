/*
 * Supplies CreationExtras for a view model lookup, returning the caller's producer result when one
 * is given and otherwise the activity's default extras.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityExtrasD(private val extrasProducer: (() -> CreationExtras)?,
                      private val activity: ComponentActivity
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?:activity.defaultViewModelCreationExtras
    }
}
