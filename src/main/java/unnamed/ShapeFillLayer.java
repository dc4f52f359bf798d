/*
 * Holds a color animation and an optional color-filter animation, and applies their current values
 * to the inherited field i just before handing the canvas to the superclass's i. When hidden is
 * true it does all of this nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

public class ShapeFillLayer extends zn {
  public final kl owner;
  public final String layerName;
  public final boolean hidden;
  public final il colorAnimation;
  @Nullable
  public il colorFilterAnimation;

  public ShapeFillLayer(hl3 request, kl layerModel, fv5 fill) {
    super(request, layerModel, fill.b().c(), fill.e().c(),
        fill.g(), fill.i(), fill.j(), fill.f(), fill.d());
    this.owner = layerModel;
    layerName = fill.h();
    hidden = fill.k();
    colorAnimation = fill.c().g();
    colorAnimation.a(this);
    layerModel.j(colorAnimation);
  }

  @Override
  public void g(Object property, @Nullable yl3 callback) {
    super.g(property, callback);
    // The superclass handles the property first; rl3.b then routes the callback into
    // colorAnimation, and rl3.K replaces colorFilterAnimation.
    if (property == rl3.b) {
      colorAnimation.o(callback);
    } else if (property == rl3.K) {
      // The previous filter animation goes to owner.H before any replacement is made; a null
      // callback only clears the field.
      if (colorFilterAnimation != null) {
        owner.H(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new rp6(callback);
        colorFilterAnimation.a(this);
        owner.j(colorFilterAnimation);
      }
    }
  }

  @Override
  public String getName() {
    return layerName;
  }

  @Override
  public void i(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }

    // The cast requires colorAnimation to be a dh0.
    i.setColor(((dh0) colorAnimation).q());
    if (colorFilterAnimation != null) {
      i.setColorFilter((ColorFilter) colorFilterAnimation.h());
    }
    super.i(canvas, parentMatrix, parentAlpha);
  }
}
