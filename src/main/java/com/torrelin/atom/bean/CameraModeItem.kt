/*
 * Pairs a camera mode of any type with mutable display ids and selection flags.
 */
package com.torrelin.atom.bean

/**
 * Name and image ids default to -1, and items start unselected and enabled.
 */
data class CameraModeItem<T>(var cameraMode: T,
                             var cameraModeName: Int = -1,
                             var norImageId: Int = -1,
                             var selectImageId: Int = -1,
                             var isSelect: Boolean = false,
                             var isEnable: Boolean = true)
