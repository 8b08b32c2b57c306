/*
 * Carries the outcome of a background load to observers; ADRTileDocument posts it on the main
 * thread once its page-list read ends.
 */
package com.tornemex.adr.core.event;

import com.tornemex.adr.core.pdf._PdfRenderer;

/**
 * Tells the observers of a streamed document that its initial data has loaded: loadingError is
 * null, or why it could not load.
 */
public class InitialDataLoadedEvent {

    public final _PdfRenderer.OpenError loadingError;

    public InitialDataLoadedEvent(_PdfRenderer.OpenError loadingError) {
        this.loadingError = loadingError;
    }
}
