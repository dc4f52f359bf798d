/*
 * Holds only two values, UNKNOWN at ordinal zero and NOT_LOGIN.
 */
package com.torrelin.atom.model.ota

enum class ThirdStatus {
    UNKNOWN,
    NOT_LOGIN,
}
