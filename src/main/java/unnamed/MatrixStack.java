/*
 * Keeps a stack of 4x4 float matrices in one flat array, with the top found at stackOffset. Every
 * load, multiply, projection and transform writes the top matrix in place through
 * android.opengl.Matrix. The *Fixed variants first turn 16.16 fixed-point ints into floats. push
 * copies the top into the next slot and pop steps back down, with both bounded by
 * checkStackBounds. tempMatrix is shared scratch space, so calls must not overlap across threads.
 */
package unnamed;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class MatrixStack {
   /**
    * Holds depth*16 floats, one column-major 4x4 matrix for each slot.
    */
   public float[] matrices;
   /**
    * Has two 16-float slots. Slot 0 gets a copy of the top or a rotation, and slot 16 gets the
    * incoming operand.
    */
   public float[] tempMatrix;
   /**
    * This is the index of the top matrix's first float, always a multiple of 16 from the start.
    */
   public int stackOffset = 0;

   public MatrixStack() {
      // A depth of 32 gives 512 floats, so offsets run from 0 to 496.
      this.allocate(32);
   }

   public final void adjustOffset(int count) {
      // Moves the offset by whole matrices. For example, -1 subtracts 16. No bounds check is made
      // here.
      this.stackOffset += count * 16;
   }

   public final void allocate(int depth) {
      this.matrices = new float[depth * 16];
      this.tempMatrix = new float[32];
      // Only the slot at the current stackOffset is set to identity, and allocate does not reset
      // the offset.
      this.loadIdentity();
   }

   // Converts a 16.16 fixed-point value to float
   public final float fixedToFloat(int value) {
      // The factor is 1/65536. For example, 65536 becomes 1.0f and 32768 becomes 0.5f.
      return (float)value * 1.5258789E-5F;
   }

   public void copyTopTo(float[] dest, int destOffset) {
      System.arraycopy(this.matrices, this.stackOffset, dest, destOffset, 16);
   }

   public void frustum(float left, float right, float bottom, float top, float near, float far) {
      Matrix.frustumM(this.matrices, this.stackOffset, left, right, bottom, top, near, far);
   }

   public void frustumFixed(int left, int right, int bottom, int top, int near, int far) {
      this.frustum(
         this.fixedToFloat(left),
         this.fixedToFloat(right),
         this.fixedToFloat(bottom),
         this.fixedToFloat(top),
         this.fixedToFloat(near),
         this.fixedToFloat(far)
      );
   }

   public void loadIdentity() {
      Matrix.setIdentityM(this.matrices, this.stackOffset);
   }

   public void loadFromBuffer(FloatBuffer buffer) {
      // A bulk get reads 16 floats and advances the buffer position by 16.
      buffer.get(this.matrices, this.stackOffset, 16);
   }

   public void loadFrom(float[] source, int sourceOffset) {
      System.arraycopy(source, sourceOffset, this.matrices, this.stackOffset, 16);
   }

   public void loadFixedFromBuffer(IntBuffer buffer) {
      for (int i = 0; i < 16; i++) {
         // Each get() consumes one int, so the buffer must have 16 remaining.
         this.matrices[this.stackOffset + i] = this.fixedToFloat(buffer.get());
      }
   }

   public void loadFixed(int[] source, int sourceOffset) {
      for (int i = 0; i < 16; i++) {
         this.matrices[this.stackOffset + i] = this.fixedToFloat(source[sourceOffset + i]);
      }
   }

   public void multiplyByBuffer(FloatBuffer buffer) {
      // Slot 16 is used because multiply copies the top into slot 0.
      buffer.get(this.tempMatrix, 16, 16);
      this.multiply(this.tempMatrix, 16);
   }

   public void multiply(float[] matrix, int matrixOffset) {
      // The top is copied first because multiplyMM's result is undefined if it overlaps an input.
      // The result is old top times matrix.
      System.arraycopy(this.matrices, this.stackOffset, this.tempMatrix, 0, 16);
      Matrix.multiplyMM(this.matrices, this.stackOffset, this.tempMatrix, 0, matrix, matrixOffset);
   }

   public void multiplyFixedBuffer(IntBuffer buffer) {
      for (int i = 0; i < 16; i++) {
         this.tempMatrix[16 + i] = this.fixedToFloat(buffer.get());
      }

      this.multiply(this.tempMatrix, 16);
   }

   public void multiplyFixed(int[] matrix, int matrixOffset) {
      for (int i = 0; i < 16; i++) {
         this.tempMatrix[16 + i] = this.fixedToFloat(matrix[matrixOffset + i]);
      }

      this.multiply(this.tempMatrix, 16);
   }

   public void ortho(float left, float right, float bottom, float top, float near, float far) {
      Matrix.orthoM(this.matrices, this.stackOffset, left, right, bottom, top, near, far);
   }

   public void orthoFixed(int left, int right, int bottom, int top, int near, int far) {
      this.ortho(
         this.fixedToFloat(left),
         this.fixedToFloat(right),
         this.fixedToFloat(bottom),
         this.fixedToFloat(top),
         this.fixedToFloat(near),
         this.fixedToFloat(far)
      );
   }

   public void pop() {
      // Underflow is checked before moving. The popped slot's contents stay in the array.
      this.checkStackBounds(-1);
      this.adjustOffset(-1);
   }

   public void push() {
      this.checkStackBounds(1);
      float[] matrices = this.matrices;
      int offset = this.stackOffset;
      // Duplicates the top into the next slot, so later changes act on the copy and pop restores
      // the old matrix.
      System.arraycopy(matrices, offset, matrices, offset + 16, 16);
      this.adjustOffset(1);
   }

   public void rotate(float angle, float x, float y, float z) {
      // The rotation is built in slot 0 and the current top is copied to slot 16, so the result is
      // top times rotation.
      Matrix.setRotateM(this.tempMatrix, 0, angle, x, y, z);
      System.arraycopy(this.matrices, this.stackOffset, this.tempMatrix, 16, 16);
      float[] temp = this.tempMatrix;
      Matrix.multiplyMM(this.matrices, this.stackOffset, temp, 16, temp, 0);
   }

   public void rotateFixed(int angle, int x, int y, int z) {
      this.rotate(this.fixedToFloat(angle), this.fixedToFloat(x), this.fixedToFloat(y), this.fixedToFloat(z));
   }

   public void scale(float x, float y, float z) {
      Matrix.scaleM(this.matrices, this.stackOffset, x, y, z);
   }

   public void scaleFixed(int x, int y, int z) {
      this.scale(this.fixedToFloat(x), this.fixedToFloat(y), this.fixedToFloat(z));
   }

   public void translate(float x, float y, float z) {
      Matrix.translateM(this.matrices, this.stackOffset, x, y, z);
   }

   public void translateFixed(int x, int y, int z) {
      this.translate(this.fixedToFloat(x), this.fixedToFloat(y), this.fixedToFloat(z));
   }

   public final void checkStackBounds(int count) {
      // This is the offset the top would have after moving count slots.
      count = this.stackOffset + count * 16;
      if (count < 0) {
         throw new IllegalArgumentException("stack underflow");
      } else if (count + 16 > this.matrices.length) {
         throw new IllegalArgumentException("stack overflow");
      }
   }
}
