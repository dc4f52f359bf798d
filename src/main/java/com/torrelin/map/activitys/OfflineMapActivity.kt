package com.torrelin.map.activitys

import androidx.appcompat.app.AppCompatActivity

/**
 * Offline map screen opened from the user centre. The map SDK's offline package download is not
 * part of this tree, so the screen opens empty and closes with back.
 */
class OfflineMapActivity : AppCompatActivity()
