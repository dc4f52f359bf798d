package unnamed;

public interface Transformer3 {
   /**
    * Input and result are untyped Objects, so callers must cast the result.
    */
   Object transform(Object input, pb2 context);
}
