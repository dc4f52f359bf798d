/*
 * Immutable description of a stroked shape: name, animatable color, width, opacity and dash
 * offset, plus a dash pattern, cap, join, miter limit and hidden flag. toContent turns it into a
 * drawable ShapeFillLayer that receives this object. The nested enums convert cap and join to
 * their android.graphics.Paint forms.
 */
package unnamed;

import android.graphics.Paint;

import java.util.List;

public class ShapeStroke implements ContentFactory {

  public final String name;
  public final Animatable color;

  /**
   * A raw List, stored as the same reference that was passed in.
   */
  public final List dashPattern;
  public final AnimatableInteger opacity;
  public final ListAnimator offset;

  public final Animatable width;
  public final LineCap lineCap;
  public final LineJoin2 lineJoin;

  public final float miterLimit;
  public final boolean hidden;

  public ShapeStroke(
      String name,
      Animatable color,
      List dashPattern,
      AnimatableInteger opacity,
      ListAnimator offset,
      Animatable width,
      LineCap lineCap,
      LineJoin2 lineJoin,
      float miterLimit,
      boolean hidden) {
    this.name = name;
    this.color = color;
    this.dashPattern = dashPattern;
    this.opacity = opacity;
    this.offset = offset;
    this.width = width;
    this.lineCap = lineCap;
    this.lineJoin = lineJoin;
    this.miterLimit = miterLimit;
    this.hidden = hidden;
  }

  /**
   * The composition argument is not used; the layer gets the request, the callback and this
   * stroke.
   */
  @Override
  public DrawableContent toContent(Request request, gk3 composition, Callback3 BaseLayer) {
    return new ShapeFillLayer(request, BaseLayer, this);
  }

  public LineCap getLineCap() {
    return lineCap;
  }

  public AnimatableInteger getOpacity() {
    return opacity;
  }

  public Animatable getColor() {
    return color;
  }

  public LineJoin2 getLineJoin() {
    return lineJoin;
  }

  public List getDashPattern() {
    return dashPattern;
  }

  public float getMiterLimit() {
    return miterLimit;
  }

  public String getName() {
    return name;
  }

  public ListAnimator getOffset() {
    return offset;
  }

  public Animatable getWidth() {
    return width;
  }

  public boolean isHidden() {
    return hidden;
  }

  public enum LineCap {
    BUTT,
    ROUND,
    UNKNOWN;

    /**
     * UNKNOWN has no Paint counterpart and falls to the default, so it draws as SQUARE.
     */
    public Paint.Cap toPaintCap() {
      switch (this) {
        case BUTT:
          return Paint.Cap.BUTT;
        case ROUND:
          return Paint.Cap.ROUND;
        default:
          return Paint.Cap.SQUARE;
      }
    }
  }

  public enum LineJoin2 {
    MITER,
    ROUND,
    BEVEL;

    /**
     * Each of the three constants maps to the Paint.Join of the same name.
     */
    public Paint.Join toPaintJoin() {
      switch (this) {
        case BEVEL:
          return Paint.Join.BEVEL;
        case MITER:
          return Paint.Join.MITER;
        case ROUND:
          return Paint.Join.ROUND;
        default:
          return null;
      }
    }
  }
}
