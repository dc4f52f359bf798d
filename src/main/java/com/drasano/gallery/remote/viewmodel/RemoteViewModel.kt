/*
 * Holds gallery screen state: item lists per category, the current selection, and per-LoadType
 * counts and load states published through LiveData. The selection is kept free of duplicates, and
 * readers get sorted copies of it. Ball items are looked up either in the selection or in the
 * RequestManager download list. Map updates mutate the existing HashMap and reassign the same
 * instance, so observers are notified.
 */
package com.drasano.gallery.remote.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.remote.request.RequestManager

class RemoteViewModel: ViewModel() {

    val allList = arrayListOf<RemoteFileItem>()//所有数据
    val videoList = arrayListOf<RemoteFileItem>()//视频列表
    val photoList = arrayListOf<RemoteFileItem>()//照片列表
    val collectionList = arrayListOf<RemoteFileItem>()//收藏列表
    val searchList = arrayListOf<RemoteFileItem>()//搜索列表

    val selectList  = arrayListOf<RemoteFileItem>()//选中的列表数据

    fun isExistBallTask():Boolean{
        var downloadList =  RequestManager.getInstance().getDownloadList()
        // True when any queued download item is a ball item.
        return downloadList.any { it.isBall() }
    }
    fun isBallTask():Boolean{
        return   selectList.any { it.isBall() }
    }

    fun isFileItemSelect(fileItem: RemoteFileItem):Boolean{
        return selectList.contains(fileItem)
    }

    fun updateSelect(fileItem: RemoteFileItem){
        // contains relies on equals, so an item equal to one already selected is not added twice.
        if(!isFileItemSelect(fileItem)) selectList.add(fileItem)
    }
    fun removeSelect(fileItem: RemoteFileItem){
        if(isFileItemSelect(fileItem)) selectList.remove(fileItem)
    }

    /**
     * Works on a copy so sorting never reorders selectList; the copy is ordered by create time
     * from largest to smallest, and an empty selection yields null rather than an empty list.
     */
    fun getSelectFiles():ArrayList<RemoteFileItem>?{
        var list = arrayListOf<RemoteFileItem>()
        list.addAll(selectList)
        list.sortByDescending { it.getCreateTimeFormatLong() }
        return if(list.isEmpty()) null else list
    }

    fun getSelectFilesWithoutDownload(downloadList:List<RemoteFileItem> = arrayListOf()):ArrayList<RemoteFileItem>?{
        var list = getSelectFiles()?: return null
        // Keeps items not yet downloaded, with info fetched and not already queued. With the
        // default empty list only the first two checks apply, and the result can be empty even
        // though the selection was not.
        return ArrayList(list.filter { !it.isDownloaded() && it.isGetInfo() && !downloadList.contains(it) })
    }


    fun clearSelect(){
        selectList.clear()
    }

    fun getLoadTypeSize(type: LoadType):Int{
       // Returns 0 before the map exists or when the type has no entry.
       return loadTypeSize.value?.get(type)?:0
    }
    fun updateLoadTypeSize(type: LoadType,size:Int){
         // The first call seeds all five types with 0 before setting the requested one; for
         // example, updateLoadTypeSize(VIDEO, 12) gives ALL 0, VIDEO 12, PHOTO 0, COLLECT 0,
         // SEARCH 0.
         if(loadTypeSize.value == null){
             var hashMap  = hashMapOf<LoadType,Int>()
             hashMap[LoadType.ALL] = 0
             hashMap[LoadType.VIDEO] = 0
             hashMap[LoadType.PHOTO] = 0
             hashMap[LoadType.COLLECT] = 0
             hashMap[LoadType.SEARCH] = 0
             hashMap[type] = size
             loadTypeSize.value = hashMap
         }else{
             loadTypeSize.value?.let {
                 it[type] = size
                 // Reassigning the same mutated map is what triggers observers; setValue must run
                 // on the main thread.
                 loadTypeSize.value = it
             }
         }
    }
    fun updateLoadState(loadBean: GalleryLoadBean){

        // Seeds every type with IDEL on first use, in the same way as updateLoadTypeSize.
        if(loadState.value == null){
            var hashMap  = hashMapOf<LoadType, GalleryLoadState>()
            hashMap[LoadType.ALL] = GalleryLoadState.IDEL
            hashMap[LoadType.VIDEO] = GalleryLoadState.IDEL
            hashMap[LoadType.PHOTO] = GalleryLoadState.IDEL
            hashMap[LoadType.COLLECT] = GalleryLoadState.IDEL
            hashMap[LoadType.SEARCH] = GalleryLoadState.IDEL
            hashMap[loadBean.type] = loadBean.state
            loadState.value = hashMap
        }else{
            loadState.value?.let {
                it[loadBean.type] = loadBean.state
                loadState.value = it
            }
        }
    }
    var loadState = MutableLiveData<HashMap<LoadType,GalleryLoadState>>()

    val loadTypeSize = MutableLiveData<HashMap<LoadType,Int>>()

    fun getBallTask(): RemoteFileItem?{
        // Returns the first ball item in selection order, or null when none is selected.
        selectList.forEach {
            if(it.isBall()){
                return it
            }
        }
        return null
    }

    fun getBallDownloadTask():RemoteFileItem?{
        RequestManager.getInstance().getDownloadList().forEach {
            if(it.isBall()){
                return it
            }
        }
        return null
    }
    fun updateItemToLocal(fileItem: RemoteFileItem){
        // Skips the update when the current value is the same file, so observers are not fired
        // again for it.
        if(updateItemLocal.value?.isSameFile(fileItem) == true){
            return
        }
        updateItemLocal.value = fileItem
    }
    val updateItemLocal = MutableLiveData<RemoteFileItem>()
}
