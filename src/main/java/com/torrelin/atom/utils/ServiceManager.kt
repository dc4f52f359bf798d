package com.torrelin.atom.utils

import android.content.Context
import androidx.lifecycle.MutableLiveData

/**
 * The user's customer-service session: set up with the application, and cleared when the user
 * logs out so the next user does not see the last one's unread count.
 */
object ServiceManager {
    private var appContext: Context? = null

    /** Customer-service messages not read yet. */
    val unreadCount = MutableLiveData(0)

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun clear() {
        unreadCount.postValue(0)
    }
}
