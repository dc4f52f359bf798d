/*
 * A Boolean callback that does nothing with the value it receives.
 */
package unnamed

object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
