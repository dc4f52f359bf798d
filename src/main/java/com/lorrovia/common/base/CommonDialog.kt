/*
 * Abstract BaseDialog that adds a chainable setLayoutId for the layout field and supplies an empty
 * convertView, so subclasses implement only setUpLayoutId and initSize.
 */
package com.lorrovia.common.base

import unnamed.ViewHolder

abstract class CommonDialog : BaseDialog() {

    //<editor-fold defaultstate="collapsed" desc="属性变量">
    private var convertListener: ConvertListener? = null
    //</editor-fold>

    fun setLayoutId(layoutId:Int): CommonDialog {
        mLayoutResId = layoutId
        return this
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
    }

    fun setConvertListener(convertListener:ConvertListener?): CommonDialog {
        return this
    }

    interface ConvertListener
}
