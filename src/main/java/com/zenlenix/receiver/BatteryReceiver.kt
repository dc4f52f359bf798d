/*
 * Reports battery level and charging state to one listener. register subscribes to
 * ACTION_BATTERY_CHANGED and gives an immediate first reading, each broadcast triggers a fresh
 * read, and unregister stops both. The values are always read from BatteryManager, not from the
 * broadcast's intent.
 */
package com.zenlenix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES

class BatteryReceiver : BroadcastReceiver() {

    private  var listener: BatteryListener? = null


    private fun notifyListener(context: Context) {
        // Does nothing while no listener is set, for example after unregister.
        if (listener != null) listener!!.onBatteryChanged(getBatteryLevel(context), isCharging(context))
    }

    private fun getBatteryLevel(context: Context): Int {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Capacity is the remaining charge as a percentage from 0 to 100.
        val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        return batteryLevel
    }

    private fun isCharging(context: Context): Boolean {
        var isCharging :Boolean = false
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Query the current battery charging
        if (VERSION.SDK_INT >= VERSION_CODES.O) { // Add in API Level 26
            isCharging = when (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)) {
                BatteryManager.BATTERY_STATUS_CHARGING -> true
                BatteryManager.BATTERY_STATUS_FULL -> true
                else -> false
            }
        }

        return isCharging
    }

    fun register(context: Context, listener: BatteryListener) {
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        if (VERSION.SDK_INT >= VERSION_CODES.O) { // Add in API Level 26
            context.registerReceiver(this, batteryFilter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(this, batteryFilter)
        }
        // The listener is set after registration and then notified at once, so the caller gets a
        // reading without waiting for the next broadcast.
        this.listener = listener
        notifyListener(context)
    }

    fun unregister(context: Context) {
        // Must follow a register on the same context. Clearing the listener makes any later notify
        // do nothing.
        context.unregisterReceiver(this)
        listener = null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent is ignored, and level and state are read again from BatteryManager.
        notifyListener(context!!)
    }

    // Define the callback interface
    interface BatteryListener {
        fun onBatteryChanged(level: Int, isCharging: Boolean)
    }


}
