/*
 * Result callback: true calls setStage(5). False calls setStageC(0) unless currentStage is 0 or 1,
 * then always calls setStageD(4).
 */
package unnamed

private class StageEightCallback(
    private val manager: A4gDataManager,
) : (Boolean) -> Unit {
    override fun invoke(correct: Boolean) {
        if (correct) {
            manager.setStage(5)
        } else {
            if (manager.currentStage != 0 && manager.currentStage != 1) {
                manager.setStageC(0)
            }
            manager.setStageD(4)
        }
    }
}
