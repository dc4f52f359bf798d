/*
 * Holds the shared ANCHOR_PROVIDER label and a helper that reads that capability from a
 * ModuleDescriptor and passes it to ValueSink.accept.
 */
package unnamed;

public abstract class ResolutionAnchors {
   public static final Label ANCHOR_PROVIDER;

   static {
      ANCHOR_PROVIDER = new Label("ResolutionAnchorProvider");
   }

   public static final ModuleDescriptor ensureAnchor(ModuleDescriptor $this$ensureAnchor) {
      ValueSink.accept($this$ensureAnchor.getCapability(ANCHOR_PROVIDER));
      return null;
   }
}
