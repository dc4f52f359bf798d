/*
 * Wraps a list of name-to-type pairs and a map built from it for lookup by name. Construction
 * throws when two pairs share a name: the map then keeps fewer entries than the list. Example:
 * three pairs with one repeated name give a map of 2 against a list of 3.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MultiFieldValueClassRepresentation extends ValueClassRepresentation {
    public final List underlyingPropertyNamesToTypes;
    public final Map b;

    public MultiFieldValueClassRepresentation(List list) {
        super(null);
        Intrinsics.checkNotNullParameter(list, "underlyingPropertyNamesToTypes");
        this.underlyingPropertyNamesToTypes = list;
        Map map = MapsKt.toMap(b());
        if (!(map.size() == b().size())) {
            throw new IllegalArgumentException("Some properties have the same names");
        }
        this.b = map;
    }

    /**
     * True when name is one of the property names; a null name throws first.
     */
    @Override
    public boolean a(Name name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.b.containsKey(name);
    }

    @Override
    public List b() {
        return this.underlyingPropertyNamesToTypes;
    }

    public String toString() {
        return "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=" + b() + ")";
    }
}
