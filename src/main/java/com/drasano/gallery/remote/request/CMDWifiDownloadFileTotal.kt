/*
 * Downloads one remote gallery file over HTTP and streams it into a storage writer chosen by file
 * type and platform. It reports start, progress, success or failure to an
 * OnSingleFileDownloadListener. request builds an OkHttp client whose sockets come from
 * CustomSocketFactory and enqueues the call through FirebasePerfOkHttpClient; the callback then
 * copies the body in 1 MiB chunks into an IBaseDownload. The call field marks a download in
 * flight: request ignores new calls while it is set, cancel clears it, and callbacks clear it only
 * when it still holds their own Call. Success needs the whole stream copied, a known nonzero
 * length equal to the bytes written, and a file present.
 */
package com.drasano.gallery.remote.request

import android.os.Build
import com.zenlenix.log.LogUtil
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.listener.OnSingleFileDownloadListener
import com.drasano.gallery.remote.request.base.IBaseDownload
import com.drasano.gallery.remote.request.base.IGalleryRequest
import com.drasano.gallery.remote.utils.BallFileDownLoad
import com.drasano.gallery.remote.utils.FileAPIDownLoad
import com.drasano.gallery.remote.utils.MediaStoreDownLoad
import com.drasano.gallery.remote.utils.SDCardAPIDownLoad
import com.drasano.sc.system.SystemPropertiesHelper
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.FeatureFlags
import unnamed.NumberRounder
import unnamed.ResultListener

class CMDWifiDownloadFileTotal : IGalleryRequest<RemoteFileItem?, Void, OnSingleFileDownloadListener> {
    val TAG: String = "CMDWifiDownloadFileTotal"

    /**
     * Non-null from request until the call fails, streaming ends or cancel runs; isRunning reads
     * it.
     */
    private var call: Call? = null

    /**
     * Writer for the current download, assigned in onResponse; onFailure deletes its file through
     * it.
     */
    var baseDownload: IBaseDownload? = null

    private var finalItem:RemoteFileItem?=null;
    /**
     * Cancelling the Call makes OkHttp fail the pending request or the body read, and the listener
     * then gets onDownloadFailed through the callback. The result listener here is answered at
     * once, without waiting for that.
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        LogUtil.infoWithTag(TAG, "http 图库下载取消")
        call?.cancel();
        call=null
        simpleResultListener?.onResult(null)
    }

    override fun isRunning(): Boolean {
        return call!=null;
    }

    override fun onReceive(response: Void) {
    }

    override fun request(fileItem: RemoteFileItem?, resultListener: OnSingleFileDownloadListener) {
        // Only one download at a time; a second request while one runs is dropped with no listener
        // callback.
        if (call != null) {
            return;
        }
        finalItem=fileItem;
        fileItem?.let {
            var downloadPath: String? = null
            // Ball items take their URL from remoteInfo; if that is null, or fileItem is null, no
            // call is made and the listener hears nothing.
            if (it.isBall()) {
                it.remoteInfo?.let {
                    downloadPath = it.getHttpDownloadPath();
                }
            } else {
                downloadPath = it.getHttpDownloadPath();
            }
            downloadPath?.let {
                // A fresh client per request, so every connection uses the enlarged receive
                // buffer.
                var client = OkHttpClient.Builder()
                    .socketFactory(CustomSocketFactory())
                    .build()
                call = client.newCall(
                    Request.Builder().url(it).build()
                )
                // Reported before enqueue, so start precedes any progress or result callback.
                resultListener.onDownloadStart()
                val startTime = System.currentTimeMillis()
                call?.let {
                    // Asynchronous: the callbacks below run on OkHttp's threads, not the caller's.
                    FirebasePerfOkHttpClient.enqueue(it,object: Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            LogUtil.infoWithTag(TAG,"http图库下载失败:${e}")
                            // After cancel the field is null and no longer matches, so a cancelled
                            // call doesn't delete a writer's file here.
                            if (this@CMDWifiDownloadFileTotal.call === call) {
                                this@CMDWifiDownloadFileTotal.call = null
                                baseDownload?.deleteFile();
                            }
                            resultListener.onDownloadFailed()
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // Non-2xx status: no writer has been created for this response, so
                            // there is nothing to delete.
                            if (!response.isSuccessful) {
                                LogUtil.infoWithTag(TAG, "http图库下载失败:${response.code}")
                                response.close()
                                if (this@CMDWifiDownloadFileTotal.call === call) {
                                    this@CMDWifiDownloadFileTotal.call = null
                                }
                                resultListener.onDownloadFailed()
                                return
                            }
                            val contentType =  response.body?.contentType().toString()
                            // contentLength is -1 when the server sends no length, which the final
                            // check treats as failure.
                            val totalLen = response.body?.contentLength()
                            LogUtil.infoWithTag(TAG,"http下载文件:" +String.format("文件类型为%s，文件大小为%d",contentType,totalLen))
                            val body = response.body?.byteStream()
                            body?.let {
                                // Writer choice, for example: a non-ball item on API 29 without
                                // the screen-controller flag falls through to MediaStoreDownLoad;
                                // with the flag and SD storage it goes to the SD card writer.
                                if (fileItem.isBall()) {
                                    fileItem.remoteInfo?.let {
                                        baseDownload = BallFileDownLoad(it)
                                    }
                                } else {
                                    baseDownload=when {
                                        FeatureFlags.isScreenController() && SystemPropertiesHelper.isSDStorage() ->{
                                            LogUtil.infoWithTag(
                                                TAG,
                                                "USB下载 带屏控下载到SD卡方式 totalLen:${totalLen}"
                                            )
                                            SDCardAPIDownLoad(fileItem)
                                        }
                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                                            LogUtil.infoWithTag(
                                                TAG,
                                                "USB下载 新API下载方式 totalLen:${totalLen}"
                                            )
                                            MediaStoreDownLoad(fileItem)
                                        }
                                        else -> {
                                            LogUtil.infoWithTag(
                                                TAG,
                                                "USB下载 旧API下载方式 totalLen:${totalLen}"
                                            )
                                            FileAPIDownLoad(fileItem)
                                        }
                                    };
                                }
                                baseDownload?.let {//最终文件
                                    var downLoadByteLen = 0L;
                                    var completed = false
                                    try {
                                        // The 1 MiB buffer bounds memory per read, whatever the
                                        // file size.
                                        val buffer = ByteArray(1024 * 1024)
                                        var lastTime = System.currentTimeMillis()
                                        var intervalLen = 0L
                                        while (true) {
                                            val readLen = body.read(buffer)
                                            if (readLen == -1) {
                                                break
                                            }
                                            it.write(buffer, 0, readLen)
                                            downLoadByteLen += readLen
                                            intervalLen += readLen
                                            // 每隔300ms回调一次进度和速度(MB/s)
                                            if (System.currentTimeMillis() - lastTime >= 300L) {
                                                var intervalTime = System.currentTimeMillis() - lastTime
                                                if (intervalTime == 0L) {
                                                    intervalTime = 1L
                                                }
                                                resultListener.onDownloadProgress(
                                                    DownloadProgressInfo(
                                                        NumberRounder.round(
                                                            intervalLen / intervalTime * 1000f / 1024f / 1024f
                                                        ),
                                                        1, 1, downLoadByteLen,
                                                        totalLen!!, intervalLen
                                                    )
                                                )
                                                lastTime = System.currentTimeMillis()
                                                intervalLen = 0L
                                            }
                                        }
                                        // Final report covers bytes since the last tick, so the
                                        // listener always sees downLoadByteLen equal to the full
                                        // count; the guard avoids dividing by zero when less than
                                        // 1 ms has passed.
                                        var intervalTime = System.currentTimeMillis() - lastTime
                                        if (intervalTime == 0L) {
                                            intervalTime = 1L
                                        }
                                        resultListener.onDownloadProgress(
                                            DownloadProgressInfo(
                                                NumberRounder.round(
                                                    intervalLen / intervalTime * 1000f / 1024f / 1024f
                                                ),
                                                1, 1, downLoadByteLen,
                                                totalLen!!, intervalLen
                                            )
                                        )
                                        // The body and writer are closed before writeComplete, and
                                        // completed is set only if all three steps finish without
                                        // throwing.
                                        body.close()
                                        it.close()
                                        it.writeComplete()
                                        completed = true
                                    } catch (e:Exception){
                                        LogUtil.infoWithTag(TAG, "http 图库下载异常 e:${e.message}")
                                        runCatching { body.close() }
                                        runCatching { it.close() }
                                    }
                                    // Cleared only if still this call, so a later request started
                                    // after cancel keeps its own call.
                                    if (this@CMDWifiDownloadFileTotal.call === call) {
                                        this@CMDWifiDownloadFileTotal.call = null;
                                    }

                                    // For example, a 10 MB file that arrives 10 bytes short, or a
                                    // response with no length (-1), fails here even though
                                    // streaming ended normally.
                                    if (!completed || totalLen == null || totalLen == 0L || totalLen != downLoadByteLen || it.getFile() == null) {
                                        LogUtil.infoWithTag(TAG, "http 图库下载失败");
                                        it.deleteFile();
                                        resultListener.onDownloadFailed()
                                    } else {
                                        LogUtil.errorWithCaller(
                                            "${TAG} 下载成功: 文件长度： ${totalLen}, 文件路径:${it.getFile()?.absolutePath}, file Len:${it.getFile()!!.length()}"
                                        )
                                        // Ball downloads report their file path directly; the
                                        // other writers must rename first, and only the renamed
                                        // path counts as success.
                                        if(it is BallFileDownLoad){
                                            var path = it.getFile()?.absolutePath;
                                            if (path != null) {
                                                LogUtil.infoWithTag(TAG, "全景球形下载成功: path:${path}")
                                                resultListener.onDownloadSuccess(path)
                                            } else {
                                                LogUtil.infoWithTag(TAG, "全景球形下载失败")
                                                it.deleteFile();
                                                resultListener.onDownloadFailed()
                                            }
                                        } else {
                                            // Success needs both the rename flag and a non-empty
                                            // path; otherwise the written file is deleted.
                                            it.toRename() { success, path ->
                                                if (success && !path.isNullOrEmpty()) {
                                                    LogUtil.infoWithTag(TAG, "下载成功: path:${path}")
                                                    resultListener.onDownloadSuccess(path)
                                                } else {
                                                    LogUtil.infoWithTag(TAG, "下载失败")
                                                    it.deleteFile();
                                                    resultListener.onDownloadFailed()
                                                }
                                            }
                                        }

                                    }
                                } ?: run {
                                    // No writer was available, so nothing was written and only the
                                    // failure is reported.
                                    LogUtil.infoWithTag(TAG, "http 图库下载失败");
                                    resultListener.onDownloadFailed()
                                }

                                // Measured from just before enqueue, so the time includes
                                // connecting as well as streaming.
                                LogUtil.infoWithTag(
                                    TAG,
                                   "http下载耗时：${System.currentTimeMillis() - startTime} , " +
                                            "总长度：${totalLen}"
                                )
                            }
                        }
                    })
                }
            }
        }


    }

    /***
     * 配置套接字的接收缓冲区大小
     */
    class CustomSocketFactory : SocketFactory() {
        /**
         * Passed as a hint to setReceiveBufferSize; the platform may apply a smaller size.
         */
        private val receiveBufferSize = Integer.MAX_VALUE

        @Throws(IOException::class)
        private fun configureSocket(socket: Socket): Socket {
            // Applied to every socket the factory returns, whichever constructor made it.
            socket.receiveBufferSize = receiveBufferSize
            return socket
        }

        @Throws(IOException::class)
        override fun createSocket(): Socket {
            // This form returns an unconnected socket, so the buffer size is set before
            // connecting; the other forms connect in their constructors first.
            return configureSocket(Socket())
        }

        @Throws(IOException::class)
        override fun createSocket(host: String?, port: Int): Socket {
            return configureSocket(Socket(host, port))
        }

        @Throws(IOException::class)
        override fun createSocket(
            host: String?,
            port: Int,
            localHost: InetAddress?,
            localPort: Int
        ): Socket {
            return configureSocket(Socket(host, port, localHost, localPort))
        }

        @Throws(IOException::class)
        override fun createSocket(host: InetAddress?, port: Int): Socket {
            return configureSocket(Socket(host, port))
        }

        @Throws(IOException::class)
        override fun createSocket(
            address: InetAddress?,
            port: Int,
            localAddress: InetAddress?,
            localPort: Int
        ): Socket {
            return configureSocket(Socket(address, port, localAddress, localPort))
        }
    }
}
