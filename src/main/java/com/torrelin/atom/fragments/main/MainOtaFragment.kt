package com.torrelin.atom.fragments.main

import androidx.fragment.app.Fragment
import com.zenlenix.log.LogUtil
import com.torrelin.map.utils.NoFlyZoneUtil
import unnamed.FileUtil
import unnamed.PreferenceStore
import unnamed.OtaDownloadHelper
import unnamed.UsbLinkManager

class MainOtaFragment : Fragment() {
    private fun largeBandSwitch(largeBandSwitch: Boolean) {
        LogUtil.errorWithTag("MainOtaFragment", "isLargeBand: $largeBandSwitch")
        // The socket-connected flag simply mirrors the large-band switch value.
        UsbLinkManager.getInstance().setSocketConnected(largeBandSwitch)
    }

    private fun copyOtaDirectories() {
        // Both the zip and json roots are merged into the same atom directory.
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
        // With a current path, the stored version is left unchanged.
        if (currentPath == null) {
            PreferenceStore.instance.putString(NoFlyZoneUtil.getVersionKey(), "01.01.012")
        }
    }
}
