/*
 * Extension that only calls setStageB(3) on the manager.
 */
package unnamed

private fun A4gDataManager.stageFourUpdate() {
    setStageB(3)
}
