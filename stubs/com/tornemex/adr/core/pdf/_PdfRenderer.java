package com.tornemex.adr.core.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.IOException;

/**
 * Stand-in for the PDF renderer, which is not rebuilt here: it opens a PDF through Apache PDFBox
 * and tells its page count, and draws nothing.
 */
public class _PdfRenderer {

    public enum OpenError {
        IO_ISSUE, NEED_PASSWORD, PDF_ISSUE, UNKNOWN_ENCRYPTION, LOADING_DATA
    }

    private PDDocument document;

    /**
     * @return null when the PDF is open, or why it could not be opened
     */
    public OpenError open(_PdfContentLocation location, String password) {
        if (!location.content.isFile() || !location.content.canRead()) {
            return OpenError.IO_ISSUE;
        }
        try {
            document = Loader.loadPDF(location.content, password == null ? "" : password);
            return null;
        } catch (InvalidPasswordException e) {
            return OpenError.NEED_PASSWORD;
        } catch (IOException e) {
            String message = String.valueOf(e.getMessage());
            return message.startsWith("No security handler") ? OpenError.UNKNOWN_ENCRYPTION : OpenError.PDF_ISSUE;
        }
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    public void close() {
        try {
            document.close();
        } catch (IOException ignored) {
            // Nothing is left to release.
        }
    }
}
