package com.tornemex.adr;

/**
 * A client listener that is also told of contents by their uuid.
 */
public interface ADRDocumentManagerListener extends ADRListener {

    void onContentClosed(String uuid);

    void onContentDisplayed(String uuid);

    void onDocumentOpened(String uuid);
}
