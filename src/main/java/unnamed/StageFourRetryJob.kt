/*
 * Extension that only calls setStageB(3) on the manager.
 */
package unnamed

private fun A4gDataManager.stageFourRetry() {
    setStageB(3)
}
