/*
 * Maps numeric USB port codes to modes, falling back to IDLE for unknown codes; only MSC and RNDIS
 * count as external devices.
 */
package com.torrelin.protocol.data.bean

enum class UsbPortStatus(var status:Int) {
    IDLE(0),
    HOST(1),
    MSC(2),
    RNDIS(3),
    CHARGING_ONLY(4);
    companion object{
        fun findStatus(code:Int):UsbPortStatus{
            return entries.firstOrNull {
                it.status == code
            }?:IDLE
        }

        fun isExternalDevice(status: UsbPortStatus?):Boolean{
            return status == MSC || status == RNDIS
        }
    }
}
