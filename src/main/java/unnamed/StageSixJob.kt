/*
 * Suspend lambda that only calls setStageA(3) on the manager it is given.
 */
package unnamed

private val StageSixJob: suspend (A4gDataManager) -> Unit = {
    it.setStageA(3)
}
