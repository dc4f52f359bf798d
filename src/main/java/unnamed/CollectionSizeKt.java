package unnamed;

public abstract class CollectionSizeKt {
    /**
     * The size is the number of entries returned by getParameters on the given Invocable.
     */
    public static final int getSize(Invocable $this$size) {
        mq2.i($this$size, "<this>");
        return $this$size.getParameters().size();
    }
}
