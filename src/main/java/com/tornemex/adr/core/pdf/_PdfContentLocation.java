/*
 * Pairs a path string with its File; both fields are visible only inside the pdf package.
 */
package com.tornemex.adr.core.pdf;

import java.io.File;

/**
 * Where the renderer reads a PDF from.
 */
public class _PdfContentLocation {

    final String path;
    final File content;

    public _PdfContentLocation(String path, File content) {
        this.path = path;
        this.content = content;
    }
}
