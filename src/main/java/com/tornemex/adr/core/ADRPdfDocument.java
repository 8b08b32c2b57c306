/*
 * A page document backed by a PDF file; each getPdfContent call wraps the document path in a new
 * File and neither opens nor checks it.
 */
package com.tornemex.adr.core;

import java.io.File;

/**
 * A PDF file.
 */
public class ADRPdfDocument extends ADRPageDocument {

    ADRPdfDocument(Builder builder) {
        super(builder);
    }

    /**
     * The file the renderer reads.
     */
    public File getPdfContent() {
        return new File(getDocumentPath());
    }
}
