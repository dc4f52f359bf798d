/*
 * Extension that only calls setStageA(3) on the manager.
 */
package unnamed

private fun A4gDataManager.stageThreeRetry() {
    setStageA(3)
}
