/*
 * Wraps a map from QualifierTarget to QualifierInfo and answers lookups for one target at a time.
 */
package unnamed;

import java.util.EnumMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultQualifiers {

    @NotNull
    public final EnumMap<QualifierTarget, QualifierInfo> qualifiers;

    @Nullable
    public final QualifierInfo getQualifier(@NotNull QualifierTarget target) {
        // Returns null for a target with no entry.
        return (QualifierInfo)this.qualifiers.get(target);
    }

    @NotNull
    public final EnumMap<QualifierTarget, QualifierInfo> getQualifiers() {
        return this.qualifiers;
    }

    public DefaultQualifiers(@NotNull EnumMap<QualifierTarget, QualifierInfo> defaultQualifiers) {
        Intrinsics.checkNotNullParameter(defaultQualifiers, "defaultQualifiers");

        // Keeps the caller's map itself, so later changes to it show through both getters.
        this.qualifiers = defaultQualifiers;
    }
}
