/*
 * Base of PDF and tile documents; it adds the builder's password as an encryption key, and an init
 * step that is empty here.
 */
package com.tornemex.adr.core;

/**
 * A document shown page by page: a PDF or a set of page images.
 */
public abstract class ADRPageDocument extends ADRDocument {

    ADRPageDocument(Builder builder) {
        super(builder);
    }

    /**
     * The password that opens the document.
     */
    public String getEncryptionKey() {
        return password;
    }

    /**
     * Prepares the document before its pages are loaded; a PDF needs nothing.
     */
    public void init() {
    }
}
