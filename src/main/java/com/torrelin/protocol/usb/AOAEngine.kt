/*
 * Reads and writes the remote-controller link through a USB accessory's file descriptor. init
 * registers a receiver for attach, detach and permission broadcasts and tries open at once. open
 * asks for permission when it is missing, and otherwise hands the streams to the base class
 * through startStreams. Detach calls disconnect, and closeLink closes the descriptor. release
 * disconnects and unregisters the receiver; before init, usbManager is null, so open does nothing.
 */
package com.torrelin.protocol.usb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.ParcelFileDescriptor
import com.zenlenix.log.LogUtil
import unnamed.LinkEngineBase
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Link to the remote controller as a USB accessory (AOA): the accessory's file descriptor gives
 * the input and output streams. It opens when an accessory is attached and permitted, and at init
 * when one is already there.
 */
class AOAEngine : LinkEngineBase() {
    private var context: Context? = null
    private var usbManager: UsbManager? = null
    private var descriptor: ParcelFileDescriptor? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                UsbManager.ACTION_USB_ACCESSORY_DETACHED -> disconnect()
                // Opens only if the first accessory is now permitted, so a denied request does not
                // loop back into another permission request.
                ACTION_PERMISSION -> {
                    val m = usbManager
                    val acc = m?.accessoryList?.firstOrNull()
                    if (m != null && acc != null && m.hasPermission(acc)) open()
                }
                else -> open()
            }
        }
    }

    override fun init(context: Context) {
        val app = context.applicationContext ?: context
        this.context = app
        usbManager = app.getSystemService(Context.USB_SERVICE) as? UsbManager
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)
            addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED)
            addAction(ACTION_PERMISSION)
        }
        // From API 33 the export flag can be passed. The receiver is exported so that the system's
        // USB broadcasts and the permission PendingIntent reach it.
        if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        else app.registerReceiver(receiver, filter)
        open()
    }

    /** Opens the first accessory, asking for permission first when it is not yet granted. */
    @Synchronized
    fun open() {
        // Returning early when connected stops repeated attach, permission and foreground calls
        // from opening a second descriptor.
        if (isConnected()) return
        val manager = usbManager ?: return
        val accessory: UsbAccessory = manager.accessoryList?.firstOrNull() ?: return
        if (!manager.hasPermission(accessory)) {
            val intent = Intent(ACTION_PERMISSION).setPackage(context?.packageName)
            // The intent names this package, and the answer comes back to the receiver as
            // ACTION_PERMISSION.
            manager.requestPermission(accessory, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
            return
        }
        val fd = manager.openAccessory(accessory) ?: return
        descriptor = fd
        LogUtil.error("AOAEngine 遥控器已连接: ${accessory.model}")
        startStreams("aoa", FileInputStream(fd.fileDescriptor), FileOutputStream(fd.fileDescriptor))
    }

    override fun onForegroundChanged(isForeground: Boolean) {
        if (isForeground) open()
    }

    override fun closeLink() {
        runCatching { descriptor?.close() }
        descriptor = null
    }

    override fun release() {
        disconnect()
        runCatching { context?.unregisterReceiver(receiver) }
        context = null
    }

    companion object {
        const val ACTION_PERMISSION = "com.torrelin.protocol.usb.USB_PERMISSION"
    }
}
