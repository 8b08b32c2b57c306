/*
 * Gives the reader the chapter count of the EPUB that ADRManager has open, cached for one document
 * instance. The count is recomputed only when the open document changes by reference. cleanUp
 * drops the cache, so the next call reads the chapters again.
 */
package com.tornemex.adr.core.epub;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRContentManager;
import com.tornemex.adr.core.ADREPubDocument;
import com.tornemex.adr.utils.APRLogger;

/**
 * Shows an EPUB document, a chapter a page.
 */
public class ADREPubManager implements ADRContentManager {

    /**
     * The document the cached count belongs to; it is compared with != (by reference), not with
     * equals.
     */
    private ADREPubDocument document;
    private int chapterCount;

    /**
     * The chapter count of the EPUB that is open; 0 when it can't be read.
     */
    @Override
    public int getPageCount() {
        ADREPubDocument open = ADRManager.getEPubDocument();
        if (open != document) {
            document = open;
            // Zeroed before counting, so a countChapters that throws leaves 0 rather than the
            // previous document's count.
            chapterCount = 0;
            try {
                chapterCount = open == null ? 0 : open.countChapters();
            } catch (Exception e) {
                APRLogger.e("ADREPubManager", "Issue faced while reading the EPUB chapters", e);
            }
        }
        return chapterCount;
    }

    @Override
    public void cleanUp() {
        document = null;
        chapterCount = 0;
    }

    public static class Singleton {
        private static ADREPubManager instance;

        public static ADREPubManager get() {
            if (instance == null) {
                instance = new ADREPubManager();
            }
            return instance;
        }
    }
}
