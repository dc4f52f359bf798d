/*
 * Sizes a container around at most one child and, when a child exists, ties the first stored
 * child's four sides to itself. G1 adds the child's Y() and z() to summed edge values, then raises
 * the results to K() and J() before applying the modes. g runs the parent step first, then links
 * the child side by side.
 */
package unnamed;

public class WrapperConstraintWidget extends mz6 {
   @Override
   public void G1(int widthMode, int widthSize, int heightMode, int heightSize) {
      int left = this.D1();
      int right = this.E1();
      int top = this.F1();
      int bottom = this.C1();
      int width = left + right;
      int height = top + bottom;
      int count = this.W0;
      if (count > 0) {
         width += this.V0[0].Y();
         height += this.V0[0].z();
      }

      // For example, edge values summing to 10, a child Y() of 50 and a K() of 40 give minWidth
      // 60.
      int minWidth = Math.max(this.K(), width);
      int minHeight = Math.max(this.J(), height);
      // A mode of 1073741824 keeps the given size. MIN_VALUE caps it at the minimum, so 60 against
      // 100 gives 60. Mode 0 uses the minimum, and any other mode gives 0.
      if (widthMode != 1073741824) {
         if (widthMode == Integer.MIN_VALUE) {
            widthSize = Math.min(minWidth, widthSize);
         } else if (widthMode == 0) {
            widthSize = minWidth;
         } else {
            widthSize = 0;
         }
      }

      if (heightMode != 1073741824) {
         if (heightMode == Integer.MIN_VALUE) {
            heightSize = Math.min(minHeight, heightSize);
         } else if (heightMode == 0) {
            heightSize = minHeight;
         } else {
            heightSize = 0;
         }
      }

      this.L1(widthSize, heightSize);
      this.o1(widthSize);
      this.P0(heightSize);
      boolean hasWidgets;
      if (this.W0 > 0) {
         hasWidgets = true;
      } else {
         hasWidgets = false;
      }

      this.K1(hasWidgets);
   }

   @Override
   public void g(LinearSystem system, boolean optimize) {
      super.g(system, optimize);
      // Without a stored child, only the parent step runs.
      if (this.W0 > 0) {
         CallbackResult widget = this.V0[0];
         widget.w0();
         an0.b type = an0.b.LEFT;
         widget.j(type, this, type);
         type = an0.b.RIGHT;
         widget.j(type, this, type);
         type = an0.b.TOP;
         widget.j(type, this, type);
         type = an0.b.BOTTOM;
         widget.j(type, this, type);
      }
   }
}
