/*
 * Marks a run as START, SUCCESS or FAIL, with no payload attached.
 */
package com.drasano.gallery.enums

enum class ExecutionStatus {
    START,
    SUCCESS,
    FAIL
}
