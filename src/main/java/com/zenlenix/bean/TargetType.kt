/*
 * Defines a fixed set of three target categories as an enum.
 */
package com.zenlenix.bean

enum class TargetType {
    NORMAL, TARGET, FIXED_UNPEOPLE
}
