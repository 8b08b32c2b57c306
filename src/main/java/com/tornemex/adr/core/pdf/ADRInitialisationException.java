/*
 * Unchecked, so setup and open calls can throw it without declaring it.
 */
package com.tornemex.adr.core.pdf;

/**
 * Thrown when the reader is used before it is set up, or with parameters it can't take.
 */
public class ADRInitialisationException extends RuntimeException {

    public ADRInitialisationException(String message) {
        super(message);
    }
}
