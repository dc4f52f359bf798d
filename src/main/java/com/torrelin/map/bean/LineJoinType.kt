package com.torrelin.map.bean

/** How the corners of a map line are joined. */
enum class LineJoinType { ROUND, MITER, BEVEL }
