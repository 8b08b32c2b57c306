/*
 * Keeps the shown page as a zero-based index, while callers pass pages counted from 1. On each
 * change the manager hears of the closed index first and then the displayed index.
 */
package com.tornemex.adr.core;

import com.tornemex.adr.ADRManager;

/**
 * A content manager that shows one page at a time, and tells ADRManager of each change of page.
 */
public abstract class ADRDocumentManager implements ADRContentManager {

    private int currentPage;

    /**
     * Shows a page, counted from 1. A page out of range, or the one shown, changes nothing.
     */
    public void setCurrentPage(int page, boolean animated) {
        int index = page - 1;
        if (index < 0 || index >= getPageCount() || index == currentPage) {
            return;
        }
        ADRManager.Singleton.get().onPageClosed(currentPage);
        currentPage = index;
        ADRManager.Singleton.get().onPageDisplayed(currentPage);
    }

    public void showNextPages() {
        // From index 2 this asks for page 4, which is index 3, the next page.
        setCurrentPage(currentPage + 2, true);
    }

    public void showPreviousPages() {
        // Page currentPage is index currentPage minus 1, the previous page; on the first page that
        // index is -1, so nothing moves.
        setCurrentPage(currentPage, true);
    }

    @Override
    public void cleanUp() {
        currentPage = 0;
    }
}
