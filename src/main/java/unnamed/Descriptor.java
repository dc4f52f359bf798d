/*
 * Declares a callable member description that can be copied with a new owner, modality, visibility
 * and kind. It also tracks the descriptors it overrides and the descriptor it came from.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface Descriptor extends MemberDeclarationInfo, CallableDeclarationInfo {

    public void setOverriddenDescriptors(@NotNull Collection<? extends Descriptor> overriddenDescriptors);

    @NotNull
    public Descriptor.Kind getKind();

    @NotNull
    @Override
    public Collection<Descriptor> getOverriddenDescriptors();

    @NotNull
    public Descriptor getOriginal();

    @NotNull
    public Descriptor copy(@NotNull Expression owner, @NotNull MemberModality modality, @NotNull MemberVisibility visibility, @NotNull Descriptor.Kind kind, boolean copyOverrides);

    public static enum Kind {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        /**
         * Only FAKE_OVERRIDE counts as not real. The other three kinds return true.
         */
        public final boolean isReal() {
            return this != FAKE_OVERRIDE;
        }
    }
}
