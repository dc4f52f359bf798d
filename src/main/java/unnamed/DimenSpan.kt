package unnamed

import android.text.style.AbsoluteSizeSpan

/** Text size span given a dimension already in pixels. */
class DimenSpan(sizePx: Int) : AbsoluteSizeSpan(sizePx)
