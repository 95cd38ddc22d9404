/*
 * The constructor scrambles a 256-entry permutation with the key, and a(byte[]) XORs each message
 * byte in place with the next keystream byte. The two indices are kept in b and c, so later calls
 * continue the same stream.
 */
package com.google.android.gms.internal;

/**
 * RC4 stream cipher state.
 */
public final class ll {

    private final byte[] a = new byte[256];
    private int b;
    private int c;

    public ll(byte[] key) {
        for (int i = 0; i < 256; i++) {
            a[i] = (byte) i;
        }

        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Adding signed bytes and then masking still gives the sum mod 256; an empty key makes
            // the modulo throw ArithmeticException.
            j = (j + a[i] + key[(i % key.length)]) & 0xff;
            byte tmp = a[i];
            a[i] = a[j];
            a[j] = tmp;
        }
        this.b = 0;
        this.c = 0;
    }

    public final void a(byte[] message) {
        int i = this.b;
        int j = this.c;
        for (int k = 0; k < message.length; k++) {
            i++;
            i &= 0xff;
            j = (j + a[i]) & 0xff;
            byte tmp = a[i];
            a[i] = a[j];
            a[j] = tmp;
            int idx = (a[i] + a[j]) & 0xff;
            message[k] ^= a[idx];
        }
        this.b = i;
        this.c = j;
    }
}
