package unnamed;

import kotlin.jvm.functions.Function0;

public interface Transformer3 {
   /**
    * Input and result are untyped Objects, so callers must cast the result.
    */
   Object transform(Object input, Function0 context);
}
