package com.torrelin.atom.model.waypoint

/** Earth-centred Cartesian coordinates of a point, in metres. */
class Ecef(var x: Double = 0.0, var y: Double = 0.0, var z: Double = 0.0)
