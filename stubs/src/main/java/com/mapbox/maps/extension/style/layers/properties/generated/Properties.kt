/* Stand-in for the Mapbox Maps SDK layer property values (not served). */
package com.mapbox.maps.extension.style.layers.properties.generated

enum class LineJoin { ROUND, MITER, BEVEL }

enum class SymbolZOrder { AUTO, VIEWPORT_Y, SOURCE }

enum class IconAnchor { CENTER, LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
