package com.google.android.gms.common;

/**
 * Stand-in for Play Services' connection failure listener.
 */
public interface d {

    /** The client could not connect, for the reason the error code gives. */
    void a(int errorCode);
}
