/*
 * Suspend lambda that only calls setStageB(3) on the manager it is given.
 */
package unnamed

private val StageSevenJob: suspend (A4gDataManager) -> Unit = {
    it.setStageB(3)
}
