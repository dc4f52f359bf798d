package unnamed

/** A GL texture uploaded from a bitmap (GLRenderUtils.bitmapToTexture): its id and pixel size. */
class ARTexture(val textureId: Int, val width: Int, val height: Int)
