/*
 * Describes a rectangular region of a BitMatrix by four corner points and the integer extents
 * taken from them. The five-argument constructor can rebuild a missing left or right edge from the
 * image border. merge joins the left edge of one box to the right edge of another.
 * extendVertically pushes one edge up or down. Every field is final, and both operations return a
 * new box rather than changing this one.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.ResultPoint;

public final class BoundingBox {
    public final ResultPoint bottomLeft;
    public final ResultPoint bottomRight;
    /**
     * The extents are derived from the corners when a box is built. The float coordinates are
     * truncated by the int cast, so 12.7 becomes 12.
     */
    public final int maxX;
    public final int maxY;
    public final int minX;
    public final int minY;
    public final BitMatrix image;
    public final ResultPoint topLeft;
    public final ResultPoint topRight;

    /**
     * This copy shares the same image and ResultPoint objects as the source and copies the extents
     * as stored, without deriving them again.
     */
    public BoundingBox(BoundingBox boundingBox) {
        this.image = boundingBox.image;
        this.topLeft = boundingBox.topLeft;
        this.bottomLeft = boundingBox.bottomLeft;
        this.topRight = boundingBox.topRight;
        this.bottomRight = boundingBox.bottomRight;
        this.minX = boundingBox.minX;
        this.maxX = boundingBox.maxX;
        this.minY = boundingBox.minY;
        this.maxY = boundingBox.maxY;
    }

    // A missing left or right edge is filled in from the image border at the other edge's heights.
    public BoundingBox(BitMatrix bitMatrix, ResultPoint topLeft, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint bottomRight) throws NotFoundException {
        boolean leftMissing = topLeft == null || bottomLeft == null;
        boolean rightMissing = topRight == null || bottomRight == null;
        // A box needs at least one complete edge. With neither side complete there is nothing to
        // build from, so NotFoundException is thrown.
        if (leftMissing && rightMissing) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (leftMissing) {
            // If only one left point was null, both are still replaced. They are placed at x=0 at
            // the right edge's heights. For example, topRight (120, 30) and bottomRight (118, 90)
            // give (0, 30) and (0, 90).
            topLeft = new ResultPoint(0.0f, topRight.getY());
            bottomLeft = new ResultPoint(0.0f, bottomRight.getY());
        } else if (rightMissing) {
            // The right edge sits on the last column. With width 200 the new points have x=199 and
            // the left edge's y values.
            topRight = new ResultPoint(bitMatrix.getWidth() - 1, topLeft.getY());
            bottomRight = new ResultPoint(bitMatrix.getWidth() - 1, bottomLeft.getY());
        }
        this.image = bitMatrix;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        // minX uses only the left points, maxX only the right points, minY only the top points and
        // maxY only the bottom points.
        this.minX = (int) Math.min(topLeft.getX(), bottomLeft.getX());
        this.maxX = (int) Math.max(topRight.getX(), bottomRight.getX());
        this.minY = (int) Math.min(topLeft.getY(), topRight.getY());
        this.maxY = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
    }

    /**
     * If either box is null the other is returned as is, so two nulls return null. Otherwise the
     * image comes from leftBox, and the constructor derives new extents.
     */
    public static BoundingBox merge(BoundingBox leftBox, BoundingBox rightBox) throws NotFoundException {
        if (leftBox == null) {
            return rightBox;
        }
        if (rightBox == null) {
            return leftBox;
        }
        return new BoundingBox(leftBox.image, leftBox.topLeft, leftBox.bottomLeft, rightBox.topRight, rightBox.bottomRight);
    }

    // Moves the top and bottom of the left or right edge outward by the given rows, clamped to the image.
    public BoundingBox extendVertically(int rowsAbove, int rowsBelow, boolean isLeft) throws NotFoundException {
        ResultPoint newTopLeft = this.topLeft;
        ResultPoint newBottomLeft = this.bottomLeft;
        ResultPoint newTopRight = this.topRight;
        ResultPoint newBottomRight = this.bottomRight;
        if (rowsAbove > 0) {
            ResultPoint top;
            if (isLeft) {
                top = this.topLeft;
            } else {
                top = this.topRight;
            }
            // The y value is truncated before the subtraction and clamped at row 0. For example, y
            // 5.6 with rowsAbove 10 gives 5 - 10 = -5, which becomes 0. A value of zero or less
            // leaves the top unchanged.
            int newTopY = (int) top.getY() - rowsAbove;
            if (newTopY < 0) {
                newTopY = 0;
            }
            ResultPoint newTop = new ResultPoint(top.getX(), newTopY);
            if (isLeft) {
                newTopLeft = newTop;
            } else {
                newTopRight = newTop;
            }
        }
        if (rowsBelow > 0) {
            ResultPoint bottom;
            if (isLeft) {
                bottom = this.bottomLeft;
            } else {
                bottom = this.bottomRight;
            }
            int newBottomY = (int) bottom.getY() + rowsBelow;
            // The bottom is clamped to the last row. For example, height 100, y 95 and rowsBelow
            // 10 gives 105, which becomes 99.
            if (newBottomY >= this.image.getHeight()) {
                newBottomY = this.image.getHeight() - 1;
            }
            ResultPoint newBottom = new ResultPoint(bottom.getX(), newBottomY);
            if (isLeft) {
                newBottomLeft = newBottom;
            } else {
                newBottomRight = newBottom;
            }
        }
        // Only the points on the chosen side move. The constructor then derives the extents again
        // from the new corners.
        return new BoundingBox(this.image, newTopLeft, newBottomLeft, newTopRight, newBottomRight);
    }

    public ResultPoint getBottomLeft() {
        return this.bottomLeft;
    }

    public ResultPoint getBottomRight() {
        return this.bottomRight;
    }

    public int getMaxX() {
        return this.maxX;
    }

    public int getMaxY() {
        return this.maxY;
    }

    public int getMinX() {
        return this.minX;
    }

    public int getMinY() {
        return this.minY;
    }

    public ResultPoint getTopLeft() {
        return this.topLeft;
    }

    public ResultPoint getTopRight() {
        return this.topRight;
    }
}
