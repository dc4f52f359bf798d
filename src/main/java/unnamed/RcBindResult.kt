/*
 * Each constant carries its own number from 2001 to 2008, and code() returns that number, e.g.
 * CERTIFIED.code() is 2005.
 */
package unnamed

/** Activity result codes of the bind/certify screens. */
enum class RcBindResult(val code: Int) {
    BIND_FLIGHT_SUCCESS(2001),
    UNBIND_FLIGHT_SUCCESS(2002),
    BIND_RC_SUCCESS(2003),
    UNBIND_RC_SUCCESS(2004),
    CERTIFIED(2005),
    CERTIFIED_FAIL(2006),
    NO_FLY_ZONE_OTA_SUCCESS(2007),
    NO_FLY_ZONE_DOWNLOAD_SUCCESS(2008);

    fun code(): Int = code


    companion object {
    }
}
