/*
 * Robolectric tests of ADRManager as the reader's entry point. They cover setup validation,
 * openItem for PDF, image-folder, streamed, EPUB, rich and article documents, page navigation, how
 * errors and events reach the listener, and cleanUp. Every test starts from a valid setup followed
 * by cleanUp, so nothing stays open from an earlier test. TestFiles.Events records each listener
 * callback in its log as a short line such as "opened 3", and most checks compare that ordered
 * log.
 */
package com.tornemex.adr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tornemex.adr.core.ADRArticleDocument;
import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.ADRDocument.Builder.DocumentTypes;
import com.tornemex.adr.core.ADRRichDocument;
import com.tornemex.adr.core.pdf.ADRInitialisationException;
import com.tornemex.adr.core.pdf._PdfManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADRManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The shared singleton, so what one test sets stays for the next unless cleanUp or setUp
     * resets it.
     */
    private final ADRManager manager = ADRManager.Singleton.get();
    private final TestFiles.Events events = new TestFiles.Events();

    /**
     * The smallest parameter setupAPR accepts: an application and a licence key. Calling it with a
     * null application produces the invalid parameter used by the refusal checks.
     */
    static ADRSetupParameter parameter(Application application) {
        ADRSetupParameter parameter = ADRSetupParameter.getNewSetupParameter();
        parameter.setApplication(application);
        parameter.setLicenceKey("LICENCE_KEY");
        return parameter;
    }

    @Before
    public void setUp() {
        // A valid setup followed by cleanUp, so no document from an earlier test is still open.
        manager.setupAPR(parameter(application));
        manager.cleanUp();
    }

    private List<String> open(ADRDocument document) {
        // Fixed arguments: the application as context, false, the shared listener, false, 0, true
        // and null. As the streamed test shows by contrast, false in the third place starts no
        // reader screen. The log is returned so the caller can compare it right away.
        manager.openItem(document, application, false, events, false, 0, true, null);
        return events.log;
    }

    /**
     * This overload takes the type first, then the path and the folder; only rich and article
     * documents here pass a folder.
     */
    private ADRDocument build(DocumentTypes type, File path, File folder) {
        return new ADRDocument.Builder(type, path.getPath(), folder == null ? null : folder.getPath()).build();
    }

    /** Runs the main thread until the streamed document has told its listener. */
    private List<String> awaitEvent() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds. Each round idles the main looper so
        // the notification posted from the stream thread can run and reach the listener.
        for (int i = 0; i < 100 && events.log.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.log;
    }

    @Test
    public void setupRefusesNullAndInvalidParametersAndKeepsACopy() {
        // A null parameter, a missing licence key and a missing application each throw.
        assertThrows(ADRInitialisationException.class, () -> manager.setupAPR(null));
        ADRSetupParameter noKey = parameter(application);
        noKey.setLicenceKey(null);
        assertThrows(ADRInitialisationException.class, () -> manager.setupAPR(noKey));
        assertThrows(ADRInitialisationException.class, () -> manager.setupAPR(parameter(null)));

        ADRSetupParameter parameter = parameter(application);
        parameter.setVerbose(true);
        manager.setupAPR(parameter);
        assertTrue(ADRManager.isVerbose());
        // setupAPR keeps its own copy, so later changes to the caller's object do not reach the
        // manager.
        assertNotSame(parameter, manager.getSetupParameter());
        manager.cleanUp();
        manager.setupAPR(parameter(application));
        // A new setup without verbose turns the flag off again, so it follows the latest
        // parameter.
        assertFalse(ADRManager.isVerbose());
        manager.cleanUp();
        // Across these setups and cleanups, exactly one line is logged under the ADRManager tag.
        assertEquals(1, ShadowLog.getLogsForTag("ADRManager").size());
    }

    @Test
    public void openingIsRefusedWithoutSetupItemOrContext() throws Exception {
        ADRDocument pdf = build(DocumentTypes.PAGE_DOCUMENT, TestFiles.pdf(folder.getRoot(), "a.pdf", 1, null), null);
        // A new ADRManager that was never set up refuses to open anything.
        assertThrows(ADRInitialisationException.class, () -> new ADRManager().openItem(pdf, application, false, events, false, 0, true, null));
        assertThrows(ADRInitialisationException.class, () -> manager.openItem(null, application, false, events, false, 0, true, null));
        // A null context is refused when the third argument is true, and for an article it is
        // refused even when that argument is false.
        assertThrows(ADRInitialisationException.class, () -> manager.openItem(pdf, null, true, events, false, 0, true, null));
        ADRDocument article = build(DocumentTypes.ARTICLE, folder.getRoot(), folder.getRoot());
        assertThrows(ADRInitialisationException.class, () -> manager.openItem(article, null, false, events, false, 0, true, null));
    }

    @Test
    public void builderMakesEachTypeFromItsName() {
        // This overload takes the path, the type name and the folder, in that order. An unknown
        // name such as BOOK throws at construction, before build is reached.
        assertTrue(new ADRDocument.Builder("a", "ARTICLE", "articles").build() instanceof ADRArticleDocument);
        ADRRichDocument rich = (ADRRichDocument) new ADRDocument.Builder("a.pdf", "RICH", "articles").build();
        assertEquals("a.pdf", rich.getPageDocument().getDocumentPath());
        assertEquals("articles", rich.getArticleDocument().getFolderPath());
        assertThrows(IllegalArgumentException.class, () -> new ADRDocument.Builder("a", "BOOK", null));
    }

    @Test
    public void openedPdfIsReportedAndAnswersWhatIsOpen() throws Exception {
        File pdf = TestFiles.pdf(folder.getRoot(), "first.pdf", 3, null);
        // The rightToLeft flag set on the builder is what isRightToLeft reports once the document
        // is open.
        ADRDocument document = new ADRDocument.Builder(DocumentTypes.PAGE_DOCUMENT, pdf.getPath(), null).rightToLeft(true).build();
        assertEquals(Collections.singletonList("opened 3"), open(document));
        assertSame(document, ADRManager.getPdfDocument());
        assertNull(ADRManager.getTileDocument());
        assertNull(ADRManager.getEPubDocument());
        assertTrue(manager.hasContent());
        assertTrue(manager.isRightToLeft());
        // The title is the file name alone, without its folders.
        assertEquals("first.pdf", manager.getReaderTitle());

        // The activity overload falls back to the application.
        manager.openItem(build(DocumentTypes.PAGE_DOCUMENT, TestFiles.pdf(folder.getRoot(), "second.pdf", 2, null), null),
                (Activity) null, false, events, false, 0);
        // The second open is reported after the first, with its own page count of 2.
        assertEquals(Arrays.asList("opened 3", "opened 2"), events.log);
    }

    @Test
    public void pagesAreReportedFromOneAndNothingHappensOutOfRange() throws Exception {
        open(build(DocumentTypes.PAGE_DOCUMENT, TestFiles.pdf(folder.getRoot(), "a.pdf", 3, null), null));
        events.log.clear();
        // showPage takes a zero-based index, while events name pages from one. showPage(1) moves
        // from page 1 to page 2. The second showNextPage and showPage(3) fall past page 3 and log
        // nothing, and so does the third showPrevPage, which falls before page 1.
        manager.showPage(1);
        manager.showNextPage();
        manager.showNextPage();
        manager.showPage(3);
        manager.showPrevPage();
        manager.showPrevPage();
        manager.showPrevPage();
        assertEquals(Arrays.asList("closed 1", "displayed 2", "closed 2", "displayed 3", "closed 3", "displayed 2",
                "closed 2", "displayed 1"), events.log);

        open(build(DocumentTypes.EPUB, TestFiles.epub(folder.getRoot(), 2), null));
        events.log.clear();
        // For an open EPUB, these navigation calls produce no page events.
        manager.showNextPage();
        manager.showPage(1);
        assertEquals(Collections.emptyList(), events.log);
    }

    @Test
    public void eachOpenErrorReachesTheClient() throws Exception {
        File locked = TestFiles.pdf(folder.getRoot(), "locked.pdf", 1, "secret");
        open(build(DocumentTypes.PAGE_DOCUMENT, locked, null));
        open(new ADRDocument.Builder(DocumentTypes.PAGE_DOCUMENT, locked.getPath(), null).password("wrong").build());
        // A missing password and a wrong one both reach the client as the password callback.
        assertEquals(Arrays.asList("password", "password"), events.log);
        events.log.clear();
        open(new ADRDocument.Builder(DocumentTypes.PAGE_DOCUMENT, locked.getPath(), null).password("secret").build());
        assertEquals(Collections.singletonList("opened 1"), events.log);

        byte[] bytes = Files.readAllBytes(locked.toPath());
        // ISO 8859-1 maps each byte to one char and back, so the edit changes only /Standard into
        // /Standarx. That gives an encryption handler the reader does not know, reported as an
        // encryption issue.
        String text = new String(bytes, StandardCharsets.ISO_8859_1).replace("/Standard", "/Standarx");
        File unknown = new File(folder.getRoot(), "unknown.pdf");
        Files.write(unknown.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        File broken = new File(folder.getRoot(), "broken.pdf");
        Files.write(broken.toPath(), "not a pdf".getBytes(StandardCharsets.UTF_8));
        events.log.clear();
        open(build(DocumentTypes.PAGE_DOCUMENT, unknown, null));
        open(build(DocumentTypes.PAGE_DOCUMENT, new File(folder.getRoot(), "missing.pdf"), null));
        open(build(DocumentTypes.PAGE_DOCUMENT, broken, null));
        assertEquals("encryption", events.log.get(0));
        // The missing file gives an io line with File exist : false, and the nine-byte text "not a
        // pdf" gives a document line with size 9B.
        assertTrue(events.log.get(1), events.log.get(1).startsWith("io ") && events.log.get(1).contains("File exist : false"));
        assertTrue(events.log.get(2), events.log.get(2).startsWith("document ") && events.log.get(2).contains("File size : 9B"));
        // No renderer is kept after these failed opens, so the PDF manager reports 0 pages.
        assertEquals(0, _PdfManager.Singleton.get().getPageCount());
    }

    @Test
    public void eventsReachTheClientAndOnlyOneDocumentIssueAnItem() throws Exception {
        open(build(DocumentTypes.PAGE_DOCUMENT, TestFiles.pdf(folder.getRoot(), "a.pdf", 1, null), null));
        // Each manager callback is forwarded to the listener in call order. Of the two document
        // issues for one item, only the first is passed on.
        manager.onHandleExternalLink(Uri.parse("https://example.org"));
        manager.onHandleContentClick(Uri.parse("content://a"), 7);
        manager.onContentDisplayed("u1");
        manager.onContentClosed("u1");
        manager.onDocumentOpened("u2");
        manager.onDocumentIssue("first");
        manager.onDocumentIssue("second");
        manager.onUnknownDocumentIssue("odd");
        assertEquals(Arrays.asList("opened 1", "link https://example.org", "click content://a 7", "content displayed u1",
                "content closed u1", "opened u2", "document first", "unknown odd"), events.log);

        // A plain client is not told of uuids, and a client that throws does not stop the reader.
        TestFiles.Events plain = new TestFiles.Events() {
            @Override
            public void onIOIssue(String issue) {
                throw new IllegalStateException(issue);
            }
        };
        // The proxy implements only ADRListener, so the manager sees a plain listener rather than
        // the Events type, and uuid callbacks are not sent to it. Each call is forwarded to plain
        // by reflection.
        ADRListener client = (ADRListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ADRListener.class}, (proxy, method, args) -> method.invoke(plain, args));
        // Opening a missing file makes onIOIssue throw. The reader carries on and still delivers
        // the later document issue.
        manager.openItem(build(DocumentTypes.PAGE_DOCUMENT, new File("missing.pdf"), null), application, false, client, false, 0, true, null);
        manager.onContentDisplayed("u3");
        manager.onDocumentIssue("third");
        // The u3 display is not passed to a plain listener, and the throwing onIOIssue logged
        // nothing, so only the document issue remains.
        assertEquals(Collections.singletonList("document third"), plain.log);
    }

    @Test
    public void tileFolderOpensWithItsImagesAndAMissingFolderIsAnIOIssue() throws Exception {
        // notes.txt does not match the image pattern, so the folder opens with three pages.
        File pages = TestFiles.folder(folder.getRoot(), "pages", "1.png", "2.jpg", "3.jpeg", "notes.txt");
        assertEquals(Collections.singletonList("opened 3"), open(build(DocumentTypes.PAGE_DOCUMENT, pages, null)));
        assertTrue(ADRManager.getTileDocument() != null);
        open(build(DocumentTypes.PAGE_DOCUMENT, new File(folder.getRoot(), "none"), null));
        // The missing folder is reported second in the log, as an io line with File exist : false.
        assertTrue(events.log.get(1), events.log.get(1).startsWith("io ") && events.log.get(1).contains("File exist : false"));
    }

    @Test
    public void streamedTileListOpensWhenLoadedAndAFailedStreamOrNoHostIsAnIOIssue() throws Exception {
        // Port 0 picks a free port. Only /pages.txt has a handler, answering two lines, so a
        // request for /none.txt fails to open its stream and becomes an io issue.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pages.txt", exchange -> {
            byte[] body = "p1.png\np2.png\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            manager.openItem(new ADRDocument.Builder(DocumentTypes.PAGE_DOCUMENT, base + "/pages.txt", null).build(),
                    application, true, events, false, 0, true, null);
            // openItem returns before the list is read. The open is reported only once awaitEvent
            // idles the main looper, and true as the third argument starts the page screen.
            assertEquals(Collections.singletonList("opened 2"), awaitEvent());
            assertEquals(ADRPageActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
            manager.showPage(1);
            // showPage(1) moves from page 1 to page 2 of the two streamed pages.
            assertEquals(Arrays.asList("opened 2", "closed 1", "displayed 2"), events.log);

            events.log.clear();
            manager.openItem(new ADRDocument.Builder(DocumentTypes.PAGE_DOCUMENT, base + "/none.txt", null).build(),
                    application, true, events, false, 0, true, null);
            assertTrue(awaitEvent().get(0).startsWith("io "));

            events.log.clear();
            manager.openItem(new ADRDocument.Builder(DocumentTypes.PAGE_DOCUMENT, base + "/pages.txt", null).build(),
                    application, false, events, false, 0, true, null);
            assertEquals(Collections.singletonList("opened 2"), awaitEvent());
            assertNull(shadowOf(application).getNextStartedActivity());

            events.log.clear();
            // With a null context, the failure arrives through the same asynchronous event path as
            // an io issue.
            manager.openItem(new ADRDocument.Builder(DocumentTypes.PAGE_DOCUMENT, base + "/pages.txt", null).build(),
                    null, false, events, false, 0, true, null);
            assertTrue(awaitEvent().get(0).startsWith("io "));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void epubRichAndArticleDocumentsOpenAsTheManagerSays() throws Exception {
        open(build(DocumentTypes.EPUB, TestFiles.epub(folder.getRoot(), 4), null));
        assertTrue(ADRManager.getEPubDocument() != null);

        File articles = TestFiles.folder(folder.getRoot(), "articles", "a.html", "b.html", "c.css");
        File pdf = TestFiles.pdf(folder.getRoot(), "rich.pdf", 2, null);
        // The rich document's page part becomes the open PDF and its article part becomes the open
        // article document.
        ADRRichDocument rich = (ADRRichDocument) build(DocumentTypes.RICH, pdf, articles);
        open(rich);
        assertSame(rich.getPageDocument(), ADRManager.getPdfDocument());
        assertNull(ADRManager.getTileDocument());
        assertSame(rich.getArticleDocument(), ADRManager.getArticleDocument());
        // The articles finish loading after openItem returns, so this waits up to about two
        // seconds for hasArticle.
        for (int i = 0; i < 100 && !manager.hasArticle(); i++) {
            Thread.sleep(20);
        }
        // Only the two html files count as articles; c.css does not.
        assertEquals(2, rich.getArticleDocument().countLoadedArticles());

        manager.cleanUp();
        open(build(DocumentTypes.ARTICLE, articles, articles));
        // After cleanUp, opening an article document alone is reported as the unknown issue text,
        // though the article document is still recorded as open.
        assertEquals(Arrays.asList("opened 4", "opened 2", "unknown We can't start the document manager"), events.log);
        assertTrue(ADRManager.getArticleDocument() != null);
    }

    @Test
    public void cleanUpDropsTheDocumentAndCleansTheManager() throws Exception {
        open(build(DocumentTypes.PAGE_DOCUMENT, TestFiles.pdf(folder.getRoot(), "a.pdf", 2, null), null));
        manager.cleanUp();
        assertFalse(manager.hasContent());
        // After cleanUp the title is empty and no PDF pages remain.
        assertEquals("", manager.getReaderTitle());
        assertEquals(0, _PdfManager.Singleton.get().getPageCount());
    }
}
