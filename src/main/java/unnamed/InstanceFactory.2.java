package unnamed;

public final class InstanceFactory extends f83 implements pb2 {

      public static final InstanceFactory INSTANCE = new InstanceFactory();

      public InstanceFactory() {

            super(0);

      }

      @Override

      public final UsbLinkManager invoke() {

            // Builds a new manager; UsbLinkManager.instance is created with this factory.
            return new UsbLinkManager(null);

      }

}
