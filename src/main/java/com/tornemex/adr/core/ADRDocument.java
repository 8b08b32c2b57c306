/*
 * Builds reader documents from a path, a folder and a type name, and holds what every kind shares.
 * Builder.build chooses the subclass by type, and page documents are split further by file
 * extension. After building, the fields are fixed; the user activity manager is the one field set
 * later.
 */
package com.tornemex.adr.core;

import com.tornemex.adr.core.user_activity.UserActivityInfoManager;

import java.io.File;
import java.util.Observable;

/**
 * An item the reader opens. Observers are told when its data changes.
 */
public abstract class ADRDocument extends Observable {

    private final String path;
    private final String folder;
    /**
     * Package-private so ADRPageDocument can hand it out as the encryption key; null when the
     * builder got no password.
     */
    final String password;
    private final boolean rightToLeft;
    protected UserActivityInfoManager userActivityManager;

    ADRDocument(Builder builder) {
        this.path = builder.path;
        this.folder = builder.folder;
        this.password = builder.password;
        this.rightToLeft = builder.rightToLeft;
    }

    public String getDocumentPath() {
        return path;
    }

    public String getFolderPath() {
        return folder;
    }

    /**
     * The last name of the document's path.
     */
    public String getTitle() {
        // For "/books/issue.pdf" this gives "issue.pdf"; a null path makes the File constructor
        // throw NullPointerException.
        return new File(path).getName();
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public boolean isDocumentOutlinesEnabled() {
        return true;
    }

    public void setUserActivityManager(UserActivityInfoManager userActivityManager) {
        this.userActivityManager = userActivityManager;
    }

    /**
     * Nothing here reads the option that ADRManager hands on.
     */
    public void setup(boolean h) {
    }

    public static class Builder {

        public enum DocumentTypes {
            PAGE_DOCUMENT, ARTICLE, EPUB, RICH
        }

        private final DocumentTypes type;
        private final String path;
        private final String folder;
        private String password;
        private String identifier;
        private boolean rightToLeft;

        /**
         * @param bookType the name of a {@link DocumentTypes} value
         */
        public Builder(String path, String bookType, String folder) {
            // Enum.valueOf needs the exact name, such as "EPUB"; "epub" or an unknown name throws
            // IllegalArgumentException.
            this(DocumentTypes.valueOf(bookType), path, folder);
        }

        public Builder(DocumentTypes type, String path, String folder) {
            this.type = type;
            this.path = path;
            this.folder = folder;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder rightToLeft(Boolean rightToLeft) {
            // A null Boolean counts as false.
            this.rightToLeft = Boolean.TRUE.equals(rightToLeft);
            return this;
        }

        public ADRDocument build() {
            // A null type throws NullPointerException here, as any switch on a null enum does.
            switch (type) {
                case ARTICLE:
                    return new ADRArticleDocument(this);
                case EPUB:
                    return new ADREPubDocument(this);
                case RICH:
                    return new ADRRichDocument(this);
                default:
                    // PAGE_DOCUMENT is the only case left for the default branch.
                    return buildPageDocument();
            }
        }

        ADRPageDocument buildPageDocument() {
            // The extension test ignores case: "Issue.PDF" gives a PDF document, and any path not
            // ending in .pdf gives a tile document.
            return path.toLowerCase().endsWith(".pdf") ? new ADRPdfDocument(this) : new ADRTileDocument(this);
        }
    }
}
