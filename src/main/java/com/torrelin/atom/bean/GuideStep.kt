package com.torrelin.atom.bean

/**
 * Ordinals follow declaration order: MODEL_NOTE=0, GUIDE_NOTE=1, PAIR_NOTE=2.
 */
enum class GuideStep {
    MODEL_NOTE,  // 机型说明步骤
    GUIDE_NOTE,  // 指引步骤
    PAIR_NOTE    // 配对说明页面
}
