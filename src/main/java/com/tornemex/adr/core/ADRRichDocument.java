/*
 * Combines a page document and an article document, both built from the same builder. The
 * constructor makes each one once, and the getters always return those same instances.
 */
package com.tornemex.adr.core;

/**
 * A document with pages, from its path, and articles, from its folder.
 */
public class ADRRichDocument extends ADRDocument {

    private final ADRPageDocument pageDocument;
    private final ADRArticleDocument articleDocument;

    ADRRichDocument(Builder builder) {
        super(builder);
        pageDocument = builder.buildPageDocument();
        articleDocument = new ADRArticleDocument(builder);
    }

    public ADRArticleDocument getArticleDocument() {
        return articleDocument;
    }

    public ADRPageDocument getPageDocument() {
        return pageDocument;
    }
}
