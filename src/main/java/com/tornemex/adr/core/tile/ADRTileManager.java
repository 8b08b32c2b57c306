/*
 * Reports the page count of whichever tile document ADRManager has open, and tracks only whether
 * setup was called. setup sets the flag that isSetup reads, and cleanUp clears it before running
 * the parent cleanup. The page count does not depend on setup: it is read fresh from the open tile
 * document on every call and is 0 when none is open.
 */
package com.tornemex.adr.core.tile;

import android.content.Context;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRTileDocument;

/**
 * Shows a tile document. It is set up once, and the setup serves until it is cleaned up.
 */
public class ADRTileManager extends ADRDocumentManager {

    private boolean setup;

    public boolean isSetup() {
        return setup;
    }

    /**
     * The preview and thumbnail options serve the drawing, which is not done here, so none is kept.
     */
    public void setup(ADRTileDocument document, boolean savePreviews, boolean downloadAllThumbnailsAtStart, Context context) {
        setup = true;
    }

    /**
     * The page count of the tile document that is open.
     */
    @Override
    public int getPageCount() {
        ADRTileDocument document = ADRManager.getTileDocument();
        return document == null ? 0 : document.getPageCount();
    }

    @Override
    public void cleanUp() {
        setup = false;
        super.cleanUp();
    }

    public static class Singleton {
        private static ADRTileManager instance;

        public static ADRTileManager get() {
            if (instance == null) {
                instance = new ADRTileManager();
            }
            return instance;
        }
    }
}
