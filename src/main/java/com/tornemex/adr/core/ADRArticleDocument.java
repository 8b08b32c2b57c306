/*
 * Finds an article set's .html files on a background thread and publishes them as one sorted list.
 */
package com.tornemex.adr.core;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A set of articles: the .html files of the document's folder.
 */
public class ADRArticleDocument extends ADRDocument {

    private volatile List<File> articles = Collections.emptyList();

    ADRArticleDocument(Builder builder) {
        super(builder);
    }

    /**
     * Loads the articles in the background.
     */
    public void loadArticlesAsync() {
        new Thread(() -> {
            File[] files = getFolderPath() == null ? null
                    : new File(getFolderPath()).listFiles((dir, name) -> name.toLowerCase().endsWith(".html"));
            if (files != null) {
                Arrays.sort(files);
                articles = Arrays.asList(files);
            }
        }).start();
    }

    public int countLoadedArticles() {
        // Zero until the thread finishes, and zero when no files were found.
        return articles.size();
    }
}
