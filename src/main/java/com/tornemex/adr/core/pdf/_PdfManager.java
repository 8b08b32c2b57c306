/*
 * Keeps at most one open _PdfRenderer and reports its page count. load closes whatever is open
 * first, then keeps the new renderer only if it opened. After a failed load nothing is open and
 * getPageCount gives 0. cleanUp closes and drops the renderer before running the parent's cleanUp.
 */
package com.tornemex.adr.core.pdf;

import android.content.ContextWrapper;

import com.tornemex.adr.core.ADRDocumentManager;

/**
 * Shows a PDF document, opened through the renderer.
 */
public class _PdfManager extends ADRDocumentManager {

    private _PdfRenderer renderer;

    /**
     * The display options (previews, zoom, thumbnails, outlines, links) serve the drawing, which
     * the renderer here does not do, so none is kept.
     */
    public void setup(boolean c, boolean e, boolean g, boolean savePreviews, boolean loadAllPreviewsInMemory,
                      boolean f, boolean fullPageZoom, boolean d, boolean h, int thumbsWidth,
                      boolean parseOutlines, boolean detectLinks, int linksHighlightColor) {
    }

    /**
     * Opens the PDF at the location, in place of the one open.
     *
     * @return null when it is open, or why it could not be
     */
    public _PdfRenderer.OpenError load(_PdfContentLocation location, String key, int zoomLevel, boolean trackUserActivity,
                                       ContextWrapper wrapper, boolean b, boolean rightToLeft) {
        // Runs before the new open, so the earlier document is closed even when the new one fails
        // to open.
        cleanUp();
        _PdfRenderer opened = new _PdfRenderer();
        _PdfRenderer.OpenError error = opened.open(location, key);
        // Only a successful open replaces the field; either way the error, or null on success,
        // goes back to the caller.
        if (error == null) {
            renderer = opened;
        }
        return error;
    }

    @Override
    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public void cleanUp() {
        if (renderer != null) {
            renderer.close();
            // Nulled so that a later cleanUp or load does not close the same renderer a second
            // time.
            renderer = null;
        }
        super.cleanUp();
    }

    public static class Singleton {
        private static _PdfManager instance;

        public static _PdfManager get() {
            if (instance == null) {
                instance = new _PdfManager();
            }
            return instance;
        }
    }
}
