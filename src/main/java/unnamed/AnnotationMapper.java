/*
 * Turns an annotation collection into a qe6 value: an empty collection gives qe6.b.i(), and any
 * other is wrapped in a new hd, passed through tg0.e and then to qe6.b.h.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AnnotationMapper implements oe6 {
   public static final AnnotationMapper INSTANCE = new AnnotationMapper();

   @Override
   public qe6 a(ed annotationDescriptor, af6 renderer,
                                       qy0 by) {
      Intrinsics.checkNotNullParameter(annotationDescriptor, "annotations");
      return annotationDescriptor.isEmpty() ? qe6.b.i() : qe6.b.h(tg0.e(new hd(annotationDescriptor)));
   }
}
