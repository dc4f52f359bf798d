/*
 * Refreshes the local no-fly-zone data once, on a background IO coroutine started when the
 * fragment is created. It first copies the older zip and json roots into the atom directory, then
 * extracts noFlyZone.tar.bz2 from the zip directory into the json directory. When that archive is
 * missing, it passes a null source instead, and a callback stores a fixed version string under
 * NoFlyZoneUtil's version key.
 */
package com.torrelin.atom.fragments.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zenlenix.log.LogUtil
import com.torrelin.map.utils.NoFlyZoneUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import unnamed.FileUtil
import unnamed.PreferenceStore
import unnamed.OtaDownloadHelper
import unnamed.UsbLinkManager

class MainOtaFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // File copying and extraction run on Dispatchers.IO, and lifecycleScope cancels the
        // coroutine when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { updateLocalNfzFile() }
    }

    /**
     * 更新本地禁飞区文件: the roots of the older layout are merged into the default model's folder,
     * then the model's downloaded package, or the bundled one while none is downloaded, is unpacked
     * where the map reads its zones.
     */
    private fun updateLocalNfzFile() {
        // Runs first on the same thread, so the lookup and extraction start only after both copies
        // return.
        copyOtaDirectories()
        // Holds the archive path only if the file exists, otherwise null, which selects the branch
        // below.
        val current = File(OtaDownloadHelper.getZipDir(), "noFlyZone.tar.bz2").takeIf { it.exists() }?.path
        if (current == null) {
            OtaDownloadHelper.extractTarBz2(context, null, OtaDownloadHelper.getJsonDir(), ::onOriginNfzExtracted, null)
        } else {
            // The lambda always passes the non-null current path, so this success callback writes
            // no version.
            OtaDownloadHelper.extractTarBz2(context, current, OtaDownloadHelper.getJsonDir(), { onCurrentNfzExtracted(current) }, null)
        }
    }

    private fun largeBandSwitch(largeBandSwitch: Boolean) {
        LogUtil.errorWithTag("MainOtaFragment", "isLargeBand: $largeBandSwitch")
        UsbLinkManager.getInstance().setSocketConnected(largeBandSwitch)
    }

    private fun copyOtaDirectories() {
        // Both roots are copied into the same atom directory, the zip root first and the json root
        // second.
        FileUtil.copyDirectory(OtaDownloadHelper.getZipRoot(), OtaDownloadHelper.getAtomDir())
        FileUtil.copyDirectory(OtaDownloadHelper.getJsonRoot(), OtaDownloadHelper.getAtomDir())
    }

    /**
     * 原始禁飞区文件解压完成后写入版本号
     */
    private fun onOriginNfzExtracted() {
        LogUtil.errorWithTag("MainOtaFragment", "updateLocalNfzFile origin extractTarBz2 success")
        PreferenceStore.instance.putString(NoFlyZoneUtil.getVersionKey(), "01.01.012")
    }

    /**
     * 当前禁飞区文件解压完成；没有当前文件路径时写入版本号
     */
    private fun onCurrentNfzExtracted(currentPath: String?) {
        LogUtil.errorWithTag("MainOtaFragment", "updateLocalNfzFile cur extractTarBz2 success")
        // Only a null path writes the version; a downloaded package leaves the stored version
        // unchanged.
        if (currentPath == null) {
            PreferenceStore.instance.putString(NoFlyZoneUtil.getVersionKey(), "01.01.012")
        }
    }
}
