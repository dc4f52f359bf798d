package unnamed;

public final class UsbLinkManagerFactory extends f83 implements pb2 {

      public static final UsbLinkManagerFactory INSTANCE = new UsbLinkManagerFactory();

      public UsbLinkManagerFactory() {

            super(0);

      }

      @Override

      public final UsbLinkManager invoke() {

            // Builds a new manager; UsbLinkManager.instance is created with this factory.
            return new UsbLinkManager(null);

      }

}
