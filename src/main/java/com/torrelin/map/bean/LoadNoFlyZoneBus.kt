package com.torrelin.map.bean

/** Event: the no-fly-zone data was updated, so the maps load their zones again. */
class LoadNoFlyZoneBus
