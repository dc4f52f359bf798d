/*
 * Blurs by recording the bitmap into a RenderNode that carries a blur RenderEffect, so blur only
 * prepares that node and draw renders it. On a canvas without hardware acceleration, draw
 * delegates instead to a RenderScriptBlur. That RenderScriptBlur is built lazily from the context
 * given to setContext and uses the radius saved by the last blur call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

public class BlurView2 implements BlurAlgorithm {
  public BlurAlgorithm fallbackBlur;
  public final RenderNode renderNode = RenderNodeFactory.create("BlurViewNode");

  public int lastWidth;
  public int lastHeight;
  public Context context;

  public float blurRadius = 1f;

  @Override
  public Bitmap blur(Bitmap bitmap, float blurRadius) {
    this.blurRadius = blurRadius;

    // The node's bounds are reset only when the size changes, for example from 100x50 to 200x50;
    // frames of the same size keep the earlier position.
    if (bitmap.getHeight() != lastHeight || bitmap.getWidth() != lastWidth) {
      lastHeight = bitmap.getHeight();
      lastWidth = bitmap.getWidth();
      renderNode.setPosition(0, 0, lastWidth, lastHeight);
    }

    var canvas = renderNode.beginRecording();
    canvas.drawBitmap(bitmap, 0, 0, null);
    renderNode.endRecording();

    renderNode.setRenderEffect(RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.MIRROR));

    // The input comes back unchanged, because the blur takes effect only when draw replays the
    // node.
    return bitmap;
  }

  @Override
  public void destroy() {
    renderNode.discardDisplayList();

    if (fallbackBlur != null) {
      fallbackBlur.destroy();
    }
  }

  @Override
  public Bitmap.Config getBitmapConfig() {
    return Bitmap.Config.ARGB_8888;
  }

  @Override
  public float getDefaultRadius() {
    return 6f;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  @Override
  public void draw(Canvas canvas, Bitmap bitmap) {
    if (canvas.isHardwareAccelerated()) {
      canvas.drawRenderNode(renderNode);
    } else {
      // 无硬件加速时改用后备模糊实现
      if (fallbackBlur == null) {
        fallbackBlur = new RenderScriptBlur(context);
      }
      fallbackBlur.blur(bitmap, blurRadius);
      fallbackBlur.draw(canvas, bitmap);
    }
  }
}
