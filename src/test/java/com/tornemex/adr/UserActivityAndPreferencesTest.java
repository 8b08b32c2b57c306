/*
 * Robolectric tests of two side effects of opening an item: the user activity record kept in one
 * SharedPreferences file and the reading preferences kept in another. Each test opens items
 * through the shared manager with open, which builds a page-document item with a given folder,
 * tracking flag and optional uid. Activity records are written in the background, so checks poll
 * through recorded. The preference test rewrites the external preferences file in the app's files
 * folder before an open, then reads the preferences manager or the stored reading file to see what
 * was imported and what was kept.
 */
package com.tornemex.adr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.ADRDocument.Builder.DocumentTypes;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.core.user_activity.UserActivityInfoManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UserActivityAndPreferencesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application application = RuntimeEnvironment.getApplication();
    private final ADRManager manager = ADRManager.Singleton.get();
    /**
     * Both files are read directly, under the names the managers expose, to see exactly what was
     * written.
     */
    private final SharedPreferences activity = application.getSharedPreferences(UserActivityInfoManager.PREFERENCES_NAME, Context.MODE_PRIVATE);
    private final SharedPreferences reading = application.getSharedPreferences(ADRPreferencesManager.PREFERENCES_NAME, Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        manager.setupAPR(ADRManagerTest.parameter(application));
    }

    private void open(File path, String folder, boolean track, String itemUid) {
        ADRDocument item = new ADRDocument.Builder(DocumentTypes.PAGE_DOCUMENT, path.getPath(), folder).build();
        // A new listener is used on every call, since these tests never inspect its log.
        manager.openItem(item, application, true, new TestFiles.Events(), track, 0, true, itemUid);
    }

    /** Waits for the record that the user activity manager writes in the background. */
    private boolean recorded(String key) throws InterruptedException {
        // Polls up to 50 times at 20 ms, about one second in all, and returns as soon as the key
        // appears. It gives false if the key never shows up.
        for (int i = 0; i < 50 && !activity.contains(key); i++) {
            Thread.sleep(20);
        }
        return activity.contains(key);
    }

    @Test
    public void trackedItemsAreRecordedUnderTheirContentId() throws Exception {
        File pdf = TestFiles.pdf(folder.getRoot(), "a.pdf", 1, null);
        // With no uid, the folder is the content id, so the keys are "/books/a.opened",
        // "/books/a.type" and so on.
        open(pdf, "/books/a", true, null);
        assertTrue(recorded("/books/a.opened"));
        assertEquals("PAGE_DOCUMENT", activity.getString("/books/a.type", null));
        // The duration key is expected only after the document is closed.
        manager.onDocumentClosed();
        assertTrue(recorded("/books/a.duration"));

        // With a uid, the keys use "uid-1" in place of the folder.
        open(pdf, "/books/a", true, "uid-1");
        assertTrue(recorded("uid-1.opened"));
        manager.onDocumentClosed();
        assertTrue(recorded("uid-1.duration"));

        // An item opened with tracking off, and a tracked item whose file does not exist, must
        // leave no keys.
        open(pdf, "/books/untracked", false, null);
        open(new File(folder.getRoot(), "missing.pdf"), "/books/missing", true, null);
        manager.onDocumentClosed();
        // Waiting for this later record gives any earlier background write time to land before the
        // absence check below. The key list is the failure message.
        open(pdf, "/books/last", true, null);
        assertTrue(recorded("/books/last.opened"));
        assertFalse(activity.getAll().keySet().toString(), activity.getAll().keySet().toString().matches(".*(untracked|missing).*"));
    }

    @Test
    public void externalPreferencesAreImportedKeptWhenSavedAndLoadedForArticles() throws Exception {
        File external = new File(application.getFilesDir(), ADRPreferencesManager.EXTERNAL_PREFERENCES_FILE);
        File pdf = TestFiles.pdf(folder.getRoot(), "a.pdf", 1, null);
        Files.write(external.toPath(), "theme=dark\n".getBytes(StandardCharsets.UTF_8));
        // Default parameters do not save preferences, so "theme" is imported and readable through
        // the manager but not written to the reading file.
        open(pdf, null, false, null);
        assertEquals("dark", ADRPreferencesManager.Singleton.get().getPreference("theme"));
        assertFalse(reading.contains("theme"));

        ADRSetupParameter saving = ADRManagerTest.parameter(application);
        saving.setSavePreference(true);
        // setupAPR is called again so that the new saving flag takes effect before the next open.
        manager.setupAPR(saving);
        Files.write(external.toPath(), "fontSize=18\n".getBytes(StandardCharsets.UTF_8));
        open(pdf, null, false, null);
        // With saving on, the imported "fontSize" is stored in the reading file.
        assertEquals("18", reading.getString("fontSize", null));

        external.delete();
        open(pdf, null, false, null);
        // With no external file, the page-document open must not load the stored value, even
        // though "18" is still in the reading file.
        assertEquals(null, ADRPreferencesManager.Singleton.get().getPreference("fontSize"));
        File articles = TestFiles.folder(folder.getRoot(), "articles", "a.html");
        // Opening an ARTICLE (a folder holding a.html) must load the stored reading preferences,
        // so "18" comes back.
        manager.openItem(new ADRDocument.Builder(DocumentTypes.ARTICLE, articles.getPath(), articles.getPath()).build(),
                application, false, new TestFiles.Events(), false, 0, true, null);
        assertEquals("18", ADRPreferencesManager.Singleton.get().getPreference("fontSize"));
    }
}
