package unnamed

/** How a preview stream refreshes: whole intra frames, or inter-frame (gradual) refresh (header flag 1). */
enum class RefreshMode { INTRA_REFRESH, INTER_FRAME_REFRESH }
