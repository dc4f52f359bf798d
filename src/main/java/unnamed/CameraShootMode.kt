package unnamed

/** The camera's shooting state as the AI shots drive it (CameraViewModel.getShootMode). */
class CameraShootMode {
    companion object {
        /** An AI shot on its way (counting down, running or flying back) holds the shooting mode. */
        fun isSpecialMode(state: AiState?): Boolean = state != null && state != AiState.IDLE
    }
}
