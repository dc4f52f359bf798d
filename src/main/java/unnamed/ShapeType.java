/*
 * Three shape constants whose ordinals follow declaration order from 0.
 */
package unnamed;

public enum ShapeType {
    CIRCLE,
    SQUARE,
    DIAMOND
}
