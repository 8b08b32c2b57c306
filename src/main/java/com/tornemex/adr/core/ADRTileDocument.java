/*
 * Holds the page file names of an image-page document and fills them in one of two ways: at once
 * from a local folder, or later from a page list fetched over http or https. loadPages only
 * appends to the list and init empties it, so a second load without init adds to the earlier
 * pages. For a stream, getPageCount stays 0 until the main-thread post adds the fetched lines, and
 * observers learn of that through an InitialDataLoadedEvent.
 */
package com.tornemex.adr.core;

import android.os.Handler;
import android.os.Looper;

import com.tornemex.adr.core.event.InitialDataLoadedEvent;
import com.tornemex.adr.core.pdf._PdfRenderer;
import com.tornemex.adr.utils.APRLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A document made of page images: a folder of them, or an http(s) address whose page list, one
 * page a line, is streamed.
 */
public class ADRTileDocument extends ADRPageDocument {

    /**
     * Page names in display order. For a stream, the background thread fills its own list, and
     * these are added only in the post to the main looper.
     */
    private final List<String> pages = new ArrayList<>();

    ADRTileDocument(Builder builder) {
        super(builder);
    }

    public boolean isStreamActive() {
        return getDocumentPath().startsWith("http://") || getDocumentPath().startsWith("https://");
    }

    @Override
    public void init() {
        pages.clear();
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * Reads the pages: null once they are read, IO_ISSUE when they can't be. A stream answers
     * LOADING_DATA at once, reads its page list in the background, then tells its observers on the
     * main thread with an InitialDataLoadedEvent.
     */
    public _PdfRenderer.OpenError loadPages() {
        if (!isStreamActive()) {
            // The case-insensitive pattern keeps names with at least one character before a png,
            // jpg, jpeg, webp, gif or bmp extension. For example, 1.png, 2.JPG and 3.jpeg pass and
            // notes.txt does not. File.list returns null when the path is not a readable folder,
            // which becomes IO_ISSUE.
            String[] names = new File(getDocumentPath()).list((dir, name) -> name.matches("(?i).+\\.(png|jpe?g|webp|gif|bmp)"));
            if (names == null) {
                return _PdfRenderer.OpenError.IO_ISSUE;
            }
            // Sorting is by String order, so 10.png comes before 2.png.
            Arrays.sort(names);
            pages.addAll(Arrays.asList(names));
            return null;
        }
        new Thread(() -> {
            List<String> list = new ArrayList<>();
            _PdfRenderer.OpenError error = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new URL(getDocumentPath()).openStream(), StandardCharsets.UTF_8))) {
                String line;
                // Blank lines are skipped and the other lines are trimmed, so the body "p1.png\n\n
                // p2.png \n" gives [p1.png, p2.png].
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        list.add(line.trim());
                    }
                }
            } catch (IOException e) {
                APRLogger.e("ADRTileDocument", "Issue faced while loading the page list", e);
                error = _PdfRenderer.OpenError.IO_ISSUE;
            }
            // Copied into a final local because the lambda cannot capture error, which is
            // reassigned in the catch.
            final _PdfRenderer.OpenError loadingError = error;
            // The post runs even after a failure. In that case, any lines read before the
            // IOException are still added and the event carries IO_ISSUE.
            new Handler(Looper.getMainLooper()).post(() -> {
                pages.addAll(list);
                setChanged();
                notifyObservers(new InitialDataLoadedEvent(loadingError));
            });
        }).start();
        // This returns before the thread has read anything; the real outcome reaches observers
        // only through the event.
        return _PdfRenderer.OpenError.LOADING_DATA;
    }
}
