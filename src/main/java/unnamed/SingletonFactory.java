package unnamed;

public final class SingletonFactory extends f83 implements pb2 {
   public static final SingletonFactory INSTANCE = new SingletonFactory();

   public SingletonFactory() {
      super(0);
   }

   /**
    * Each call builds a new manager. Sharing comes only through instanceHolder.
    */
   @Override
   public final A4gLinkManager invoke() {
      return new A4gLinkManager();
   }
}
