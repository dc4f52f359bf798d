package unnamed

/** Told of each packet bean that goes to the drone and each that comes back from it. */
interface BeanListener {
    fun onBeanSent(bean: BasePacket)
    fun onBeanReceived(bean: BasePacket)
}
