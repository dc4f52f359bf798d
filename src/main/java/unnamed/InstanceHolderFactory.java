package unnamed;

public final class InstanceHolderFactory extends f83 implements pb2 {
    public static final InstanceHolderFactory INSTANCE = new InstanceHolderFactory();

    public InstanceHolderFactory() {
        super(0);
    }

    @Override
    public final EventBus2 invoke() {
        return new EventBus2();
    }
}
