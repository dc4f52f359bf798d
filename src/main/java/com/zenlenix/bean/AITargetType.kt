/*
 * Maps the integer codes 0–2 to target kinds, with lookup by code.
 */
package com.zenlenix.bean

enum class AITargetType(var type: Int) {
    PERSON(0),
    CAR(1),
    SHIP(2);
    companion object {
        /**
         * Returns null for any code other than 0, 1 or 2.
         */
        fun findType(type: Int): AITargetType? {
            return entries.find { it.type == type }
        }
    }
}
