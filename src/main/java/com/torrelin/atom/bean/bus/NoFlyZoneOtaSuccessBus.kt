/*
 * Plain class holding one Int; without data, equality is by identity.
 */
package com.torrelin.atom.bean.bus

class NoFlyZoneOtaSuccessBus(val value: Int) {

}
