/*
 * Suspend block that sets the view model's camera status to HAVE when run.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class HaveStatusLambda(
    private val viewModel: FlightViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cameraStatusData.value = CameraStatus.HAVE
    }
}
