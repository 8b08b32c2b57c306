/*
 * Robolectric tests that open a page document and an EPUB through the shared manager, check which
 * screen the start intent names, and then drive that screen through its lifecycle. Each test
 * starts with openScreen, which builds the item and takes the started intent from the application
 * shadow. The activity is then built from that intent, so the manager treats it as the live
 * reader. The Events listener records callbacks in order, and each test ends by comparing the
 * whole log, so the opened and closed events must each come exactly once.
 */
package com.tornemex.adr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.ADRDocument.Builder.DocumentTypes;
import com.tornemex.adr.view.epub.ADREPubActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * One shared manager serves every test, so setUp calls setupAPR with fresh parameters before
     * each test.
     */
    private final ADRManager manager = ADRManager.Singleton.get();
    /**
     * JUnit makes a new test instance per test method, so this log always starts empty.
     */
    private final TestFiles.Events events = new TestFiles.Events();

    @Before
    public void setUp() {
        manager.setupAPR(ADRManagerTest.parameter(application));
    }

    /** Opens the item with its default screen, and gives the screen that was asked for. */
    private Intent openScreen(File path, DocumentTypes type) {
        ADRDocument item = new ADRDocument.Builder(type, path.getPath(), null).build();
        manager.openItem(item, application, true, events, false, 0, true, null);
        // The intent comes from the application shadow, so openItem started the screen from the
        // application context. Android requires FLAG_ACTIVITY_NEW_TASK for that, and the next line
        // checks it.
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    /** The page screen, telling which screen it finished as started for a result. */
    public static class PageScreen extends ADRPageActivity {
        /**
         * Stays -1 until finishActivity is called.
         */
        int finishedRequest = -1;

        @Override
        public void finishActivity(int requestCode) {
            finishedRequest = requestCode;
        }
    }

    @Test
    public void pageScreenHostsTheReaderWhileItLives() throws Exception {
        Intent intent = openScreen(TestFiles.pdf(folder.getRoot(), "a.pdf", 1, null), DocumentTypes.PAGE_DOCUMENT);
        assertEquals(ADRPageActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so it is live when
        // showExternalActivity needs a host.
        ActivityController<PageScreen> screen = Robolectric.buildActivity(PageScreen.class, intent).setup();

        Bundle params = new Bundle();
        params.putString("topic", "help");
        assertTrue(manager.showExternalActivity(Activity.class, params));
        // The two-argument call must start the activity for a result from the reader screen and
        // carry the bundle as extras.
        ShadowActivity.IntentForResult asked = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(Activity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("help", asked.intent.getStringExtra("topic"));
        // With false, the same call must start the activity plainly, with no request code.
        assertTrue(manager.showExternalActivity(Activity.class, null, false));
        assertEquals(Activity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        manager.hideExternalView();
        // hideExternalView must finish the screen started for a result, using the request code
        // captured above.
        assertEquals(asked.requestCode, screen.get().finishedRequest);

        manager.closeReader();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        // The log must hold only these two entries, so closing and destroying reports no page
        // events here.
        assertEquals(Arrays.asList("opened 1", "document closed"), events.log);
        // Once the screen is destroyed there is no host left, and the call must return false.
        assertFalse(manager.showExternalActivity(Activity.class, null));
    }

    @Test
    public void epubScreenClosesTheDocumentWhenDestroyed() throws Exception {
        File epub = TestFiles.epub(folder.getRoot(), 3);
        Intent intent = openScreen(epub, DocumentTypes.EPUB);
        // For EPUB the manager must name ADREPubActivity and pass the file path as an extra.
        assertEquals(ADREPubActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(epub.getPath(), intent.getStringExtra(ADREPubActivity.EXTRA_DOCUMENT_PATH));
        // No closeReader here: destroying the screen alone must close the document. The 3 in
        // "opened 3" is the chapter count written by TestFiles.epub.
        Robolectric.buildActivity(ADREPubActivity.class, intent).setup().destroy();
        assertEquals(Arrays.asList("opened 3", "document closed"), events.log);
    }
}
