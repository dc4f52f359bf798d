/*
 * Holds an integer id with label and value strings, all reassignable.
 */
package com.torrelin.atom.bean

data class WebFlightModel(var id: Int, var label: String, var value: String)
