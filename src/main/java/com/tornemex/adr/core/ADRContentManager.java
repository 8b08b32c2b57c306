/*
 * ADRDocumentManager bounds its page numbers by getPageCount and resets its page on cleanUp.
 */
package com.tornemex.adr.core;

/**
 * Shows the content of the document that is open.
 */
public interface ADRContentManager {

    int getPageCount();

    void cleanUp();
}
