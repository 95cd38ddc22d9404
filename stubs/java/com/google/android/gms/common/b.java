package com.google.android.gms.common;

/**
 * Stand-in for Play Services' client interface, with the one member that every client that
 * implements it here has: connecting.
 */
public interface b {

    void a();
}
