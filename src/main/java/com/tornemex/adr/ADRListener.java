/*
 * Declares callbacks for opening and closing a document, for pages being shown or closed, for
 * external links and content clicks, and a separate one for each kind of issue.
 */
package com.tornemex.adr;

import android.net.Uri;

/**
 * The client's listener: ADRManager forwards the reader's events to it.
 */
public interface ADRListener {

    void onPasswordIssue();

    void onEncryptionIssue();

    void onDocumentIssue(String documentIssue);

    void onIOIssue(String IOIssue);

    void onUnknownDocumentIssue(String unknownIssue);

    void onHandleExternalLink(Uri uri);

    void onPageClosed(int page);

    void onPageDisplayed(int page);

    void onDocumentClosed();

    void onDocumentOpened(int pageCount);

    void onHandleContentClick(Uri uri, int currentContentId);
}
