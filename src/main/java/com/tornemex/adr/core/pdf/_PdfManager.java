package com.tornemex.adr.core.pdf;

import android.content.ContextWrapper;

import com.tornemex.adr.core.ADRDocumentManager;

/**
 * Shows a PDF document, opened through the renderer.
 */
public class _PdfManager extends ADRDocumentManager {

    private _PdfRenderer renderer;
    private boolean c;
    private boolean e;
    private boolean g;
    private boolean savePreviews;
    private boolean loadAllPreviewsInMemory;
    private boolean f;
    private boolean fullPageZoom;
    private boolean d;
    private boolean h;
    private int thumbsWidth;
    private boolean parseOutlines;
    private boolean detectLinks;
    private int linksHighlightColor;

    public void setup(boolean c, boolean e, boolean g, boolean savePreviews, boolean loadAllPreviewsInMemory,
                      boolean f, boolean fullPageZoom, boolean d, boolean h, int thumbsWidth,
                      boolean parseOutlines, boolean detectLinks, int linksHighlightColor) {
        this.c = c;
        this.e = e;
        this.g = g;
        this.savePreviews = savePreviews;
        this.loadAllPreviewsInMemory = loadAllPreviewsInMemory;
        this.f = f;
        this.fullPageZoom = fullPageZoom;
        this.d = d;
        this.h = h;
        this.thumbsWidth = thumbsWidth;
        this.parseOutlines = parseOutlines;
        this.detectLinks = detectLinks;
        this.linksHighlightColor = linksHighlightColor;
    }

    /**
     * Opens the PDF at the location, in place of the one open.
     *
     * @return null when it is open, or why it could not be
     */
    public _PdfRenderer.OpenError load(_PdfContentLocation location, String key, int zoomLevel, boolean trackUserActivity,
                                       ContextWrapper wrapper, boolean b, boolean rightToLeft) {
        cleanUp();
        _PdfRenderer opened = new _PdfRenderer();
        _PdfRenderer.OpenError error = opened.open(location, key);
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
