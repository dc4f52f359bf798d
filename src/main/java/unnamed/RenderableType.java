/*
 * Base for type objects that can be copied with new attributes or nullability and can print
 * themselves. toString builds text from the annotations, then the constructor, then the arguments
 * with ", ", "<" and ">" as separators, and adds a trailing ? when the type is marked nullable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public abstract class RenderableType extends CanonicalType implements hx5, le6 {

  public RenderableType() {
    super(null);
  }

  public abstract RenderableType withAttributes(qe6 arguments);

  public abstract RenderableType withNullability(boolean newNullability);

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();

    Iterator iterator = getAnnotations().iterator();
    while (iterator.hasNext()) {
      a66.j(
              builder,
              new String[]{
                      "[",
                      RendererKt.render(RendererKt.renderer, (Annotation2) iterator.next(), null, 2, null),
                      "] "
              }
      );
    }
    builder.append(getConstructor());
    // Arguments are appended only when there are some; with none, nothing is added for them.
    if (!getArguments().isEmpty()) {
      ch0.k0(getArguments(), builder, ", ", "<", ">", 0, null, null, 112, null);
    }
    if (isMarkedNullable()) {
      builder.append("?");
    }

    String string = builder.toString();
    Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
    return string;
  }
}
