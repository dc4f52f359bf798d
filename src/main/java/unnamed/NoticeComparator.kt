package unnamed

/** Orders notices by their warning level, faults first; notices of one level keep their order. */
class NoticeComparator : Comparator<DroneNoticeBean> {
    override fun compare(a: DroneNoticeBean, b: DroneNoticeBean): Int =
        b.errorCode.warnType().ordinal.compareTo(a.errorCode.warnType().ordinal)
}
