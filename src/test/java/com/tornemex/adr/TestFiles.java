/*
 * Builds small real files in a test folder for the reader tests. These are PDFs made with PDFBox,
 * with a chosen page count and an optional password; a minimal EPUB zip whose spine has one entry
 * per chapter; and folders of one-byte placeholder files. Events implements the client listener by
 * appending one short string per callback to log, so a test can assert the exact order and count
 * of callbacks with a single list comparison.
 */
package com.tornemex.adr;

import android.net.Uri;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Small documents made for the tests, and a client listener that logs what reaches it.
 */
public class TestFiles {

    /**
     * Overwrites any file of the same name. Passing 0 pages gives a document with no pages.
     * Try-with-resources closes the PDDocument even when save throws.
     */
    public static File pdf(File folder, String name, int pages, String password) throws IOException {
        File file = new File(folder, name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            if (password != null) {
                // The password is used as the user password, so opening the file needs it. The
                // owner password is always "owner", and a fresh AccessPermission grants every
                // permission.
                document.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            }
            document.save(file);
        }
        return file;
    }

    public static File epub(File folder, int chapters) throws IOException {
        // The name is fixed, so a second call in the same folder overwrites the first book.
        File file = new File(folder, "book.epub");
        StringBuilder spine = new StringBuilder();
        for (int i = 0; i < chapters; i++) {
            // For example, 2 chapters give <itemref idref="c0"/><itemref idref="c1"/>. The package
            // has no manifest and no chapter files, so a reader can only count these entries.
            spine.append("<itemref idref=\"c").append(i).append("\"/>");
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The full-path here must match the name of the OPF entry written next, or the package
            // is not found.
            put(zip, "META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\"><spine>" + spine + "</spine></package>");
        }
        return file;
    }

    /** A folder holding the named files, with no content that matters. */
    public static File folder(File parent, String name, String... files) throws IOException {
        File folder = new File(parent, name);
        folder.mkdirs();
        for (String file : files) {
            // One byte per file, so each named file exists and is non-empty. An existing file is
            // overwritten.
            Files.write(new File(folder, file).toPath(), new byte[]{1});
        }
        return folder;
    }

    /**
     * Writes the text as UTF-8 into one entry and closes it, so the next call starts a fresh
     * entry.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    public static class Events implements ADRDocumentManagerListener {
        public final List<String> log = new ArrayList<>();

        @Override public void onPasswordIssue() { log.add("password"); }
        @Override public void onEncryptionIssue() { log.add("encryption"); }
        @Override public void onDocumentIssue(String issue) { log.add("document " + issue); }
        @Override public void onIOIssue(String issue) { log.add("io " + issue); }
        @Override public void onUnknownDocumentIssue(String issue) { log.add("unknown " + issue); }
        @Override public void onHandleExternalLink(Uri uri) { log.add("link " + uri); }
        @Override public void onPageClosed(int page) { log.add("closed " + page); }
        @Override public void onPageDisplayed(int page) { log.add("displayed " + page); }
        @Override public void onDocumentClosed() { log.add("document closed"); }
        /**
         * Both onDocumentOpened overloads log "opened " followed by their argument. A page count
         * of 3 and a uuid of "3" give the same entry, so a test cannot tell which one fired.
         */
        @Override public void onDocumentOpened(int pageCount) { log.add("opened " + pageCount); }
        @Override public void onHandleContentClick(Uri uri, int id) { log.add("click " + uri + " " + id); }
        @Override public void onContentClosed(String uuid) { log.add("content closed " + uuid); }
        @Override public void onContentDisplayed(String uuid) { log.add("content displayed " + uuid); }
        @Override public void onDocumentOpened(String uuid) { log.add("opened " + uuid); }
    }
}
