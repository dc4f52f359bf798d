/*
 * Lets code call DeviceHelper's model and tip helpers as DeviceModelUtil.
 */
package unnamed

typealias DeviceModelUtil = DeviceHelper
