/*
 * Counts an EPUB's chapters by reading its zip directly: the container file names the package
 * document, and that document's spine entries are counted.
 */
package com.tornemex.adr.core;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * An .epub file.
 */
public class ADREPubDocument extends ADRDocument {

    ADREPubDocument(Builder builder) {
        super(builder);
    }

    /**
     * Counts the chapters: the items of the spine of the package that the container names.
     */
    public int countChapters() throws Exception {
        try (ZipFile zip = new ZipFile(getDocumentPath())) {
            // Only the first rootfile is read; its full-path attribute names an entry inside the
            // same zip.
            Element rootFile = (Element) parse(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
            return parse(zip, rootFile.getAttribute("full-path")).getElementsByTagNameNS("*", "itemref").getLength();
        }
    }

    private static Document parse(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            // zip.getEntry gives null for a missing name, and this turns that into an IOException
            // naming the entry.
            throw new IOException("The EPUB has no " + name);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed so that getElementsByTagNameNS("*", ...) matches elements in any namespace.
        factory.setNamespaceAware(true);
        try (InputStream input = zip.getInputStream(entry)) {
            return factory.newDocumentBuilder().parse(input);
        }
    }
}
