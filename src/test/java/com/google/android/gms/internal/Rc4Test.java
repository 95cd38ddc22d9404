/*
 * Checks that ll encrypts arrays in place and carries its keystream from one call to the next, so
 * the second array is enciphered with the stream bytes that follow the ones used for the first
 * array.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The bundled RC4 cipher {@link ll}, against a published test vector. */
public class Rc4Test {

    @Test
    public void twoCallsOnOneInstanceContinueOneKeystream() {
        ll cipher = new ll("Key".getBytes(StandardCharsets.US_ASCII));
        byte[] first = "Plain".getBytes(StandardCharsets.US_ASCII);
        byte[] second = "text".getBytes(StandardCharsets.US_ASCII);
        // Both arrays are checked only after both calls, so reversing these two calls would change
        // both expected results.
        cipher.a(first);
        cipher.a(second);
        assertArrayEquals(new byte[] {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9},
                first);
        assertArrayEquals(new byte[] {0x40, (byte) 0xAF, 0x0A, (byte) 0xD3}, second);
    }
}
