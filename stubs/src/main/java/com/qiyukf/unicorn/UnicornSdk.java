// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.unicorn;

/** The options the chat SDK was started with. */
public final class UnicornSdk {
    private static Options options = new Options();

    private UnicornSdk() {
    }

    public static void setOptions(Options o) {
        options = o != null ? o : new Options();
    }

    public static Options getOptions() {
        return options;
    }

    public static class Options {
        public Address unicornAddress;
    }

    /** The chat service host and the data-collection host. */
    public static class Address {
        public String defaultUrl;
        public String daUrl;
    }
}
