/*
 * Asks the camera for the next page of its file name list and returns it as RemoteFileItem
 * objects. request builds a GetFileList from the page info, starts CMDGetFileNameList and stores
 * the caller's listener in a field. onReceive passes camera replies to that command. The command's
 * callback converts the items, reports once and clears the field. cancel stops the command and
 * drops the listener, so the callback's null-safe calls skip the cancelled caller.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileNameList
import com.torrelin.protocol.data.send.entity.GetFileList
import unnamed.LocalSearchType
import com.drasano.gallery.bean.LoadPageInfo
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnRequestResultListener
import unnamed.ResultListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import com.drasano.gallery.remote.utils.MediaFileUtils

//加载更多
class TaskLoadMorePage :
    IGalleryRequest<LoadPageInfo, CamRevFileNameList, OnRequestResultListener<ArrayList<RemoteFileItem>>> {
    //每页条目数
    companion object {
        /**
         * This is the most files asked for in one request; a page is shorter when fewer files
         * remain.
         */
        const val PAGE_NUM = 10
    }

    /**
     * One command instance serves every page, so isRunning and cancel refer to whichever page is
     * in flight.
     */
    private val cmdGetFileNameList = CMDGetFileNameList()

    /**
     * This is set on each accepted request and cleared after the callback reports or on cancel;
     * the callback reads this field, not its parameter.
     */
    var resultListener: OnRequestResultListener<ArrayList<RemoteFileItem>>? = null

    override fun isRunning(): Boolean {
        return cmdGetFileNameList.isRunning()
    }

    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        cmdGetFileNameList.cancel(null)
        resultListener = null
    }

    override fun request(
        request: LoadPageInfo?,
        resultListener: OnRequestResultListener<ArrayList<RemoteFileItem>>
    ) {
        // Nothing is sent and no callback fires when the request or its sdFileNum is null, when
        // the load type is not ALL, or when no files remain past the start index.
        request?.let { req ->
            req.sdFileNum?.let {
                this.resultListener = resultListener
                if (req.loadType == LoadType.ALL) {
                    // The start index is narrowed to Short to match the offset and count that
                    // GetFileList takes.
                    val first = req.startIndex.toShort()
                    //文件总数大于已经载入的数量
                    if (it.fileNum > first) {
                        //每页条目数
                        val pageNum: Int = PAGE_NUM

                        // The first page sends no last name, and later pages send req.lastName
                        // together with the offset.
                        val fileList: GetFileList = if (first.toInt() == 0) {
                            // With 7 files and start 0 the count is 7; with 40 files it is capped
                            // at 10.
                            val count =
                                if (it.fileNum <= pageNum) it.fileNum.toInt() else pageNum
                            GetFileList(
                                LocalSearchType.ALL,
                                first,
                                count.toShort(),
                                null
                            )
                        } else {
                            // Asks only for what remains: with 25 files and start 20, 25 <= 30 so
                            // the count is 5; with start 10, 25 > 20 so the count is 10.
                            val count =
                                if (it.fileNum <= first + pageNum) (it.fileNum - first).toInt() else pageNum
                            GetFileList(
                                LocalSearchType.ALL,
                                first,
                                count.toShort(),
                                req.lastName
                            )
                        }
                        LogUtil.d("图库 获取文件列表：$request")


                        cmdGetFileNameList.request(fileList) { type, response ->
                            if (type == ResultType.SUCCESS) {
                                // A success reply whose fileItems is null is still reported as
                                // FAILED with null data.
                                if (response != null && response.fileItems != null) {
                                    val fileItems = response.fileItems!!
                                    val remoteFiles =
                                        MediaFileUtils.fileItemsToRemoteFiles(
                                            fileItems
                                        )
                                    this.resultListener?.onResult(
                                        type,
                                        remoteFiles
                                    )
                                } else {
                                    this.resultListener?.onResult(ResultType.FAILED, null)
                                }
                            } else {
                                this.resultListener?.onResult(ResultType.FAILED, null)
                            }
                            // Clearing the field after reporting means one request gives at most
                            // one result.
                            this@TaskLoadMorePage.resultListener = null
                        }

                    }
                }
            }
        }
    }

    /**
     * Replies with sub message id 89 reach here from the dispatcher and go straight to the
     * command, which runs the callback set up in request.
     */
    override fun onReceive(response: CamRevFileNameList) {
        cmdGetFileNameList.onReceive(response)
    }
}
