package com.drasano.database;

public final class R {

    private R() {
    }
}
