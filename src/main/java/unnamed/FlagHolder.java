/*
 * A mutable boolean box that can be serialized; toString prints only the value.
 */
package unnamed;

import java.io.Serializable;

public final class FlagHolder implements Serializable {
    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
