package unnamed;

/**
 * Which protobuf syntax revision a schema declares.
 */
public enum ProtoSyntax {
    /**
     * Proto2 syntax.
     */
    PROTO2,

    /**
     * Proto3 syntax.
     */
    PROTO3;
}
