/*
 * Declares two operations that each take a source node, a target node and a type, and return an
 * Object.
 */
package unnamed;

public interface FlowTransformer extends TransformerBase {
    Object transformFirst(final SourceNode source, final TargetNode target, final AbstractKotlinType type);

    Object transformSecond(final SourceNode source, final TargetNode target, final AbstractKotlinType type);
}
