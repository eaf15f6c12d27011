/*
 * Throws IllegalArgumentException carrying the message when the object is null.
 */
package com.dradario.library.util;

public final class Preconditions {

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
