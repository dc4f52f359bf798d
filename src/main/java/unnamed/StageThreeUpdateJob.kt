/*
 * Extension that only calls setStageA(3) on the manager.
 */
package unnamed

private fun A4gDataManager.stageThreeUpdate() {
    setStageA(3)
}
