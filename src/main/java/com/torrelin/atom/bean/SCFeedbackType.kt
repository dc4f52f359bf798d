/*
 * Selectable feedback type identified by its numeric code.
 */
package com.torrelin.atom.bean

data class SCFeedbackType(var code: Int = 0, var nameId: Int, var isSelect: Boolean) {
    /**
     * Equality and hashing use code alone and ignore nameId and isSelect.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SCFeedbackType) return false;
        return this.code == other.code
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }
}
