package com.torneren.rsaencryption;

public final class R {
    private R() {} // never instantiated
}
