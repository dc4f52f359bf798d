package com.torrelin.protocol.data.bean

/**
 * The camera's shooting (sub) mode, as the protocol entities name it: the same class as
 * unnamed.CameraSubMode, which the parsers put into CameraProMode.cameraSubMode.
 */
typealias CameraMode = unnamed.CameraSubMode
