/*
 * Robolectric tests of the React Native module's openSimpleItemUsingReader call. Each call
 * resolves or rejects a recording promise and, on success, starts a reader screen that must carry
 * FLAG_ACTIVITY_NEW_TASK. The tests cover PDF, EPUB and image-folder opens, link colours taken
 * from the customization JSON, the open errors turned into rejection messages, and the checks that
 * reject a call before the reader setup is replaced.
 */
package com.prilavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRPageActivity;
import com.tornemex.adr.ADRSetupParameter;
import com.tornemex.adr.TestFiles;
import com.tornemex.adr.view.epub.ADREPubActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdaptivePaxPressModuleTest {

  /**
   * A fresh temporary folder for each test; its path is also passed to every open call.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Application application = RuntimeEnvironment.getApplication();
  private AdaptivePaxPressModuleModule module;

  @Before
  public void setUp() {
    ReactApplicationContext reactContext = new ReactApplicationContext(application);
    // Resuming the host with a started activity gives the module a current activity. The last test
    // builds a module without this step to see the call rejected.
    reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
    // The first native module the package creates is taken to be this module.
    module = (AdaptivePaxPressModuleModule) new AdaptivePaxPressModulePackage().createNativeModules(reactContext).get(0);
  }

  private RecordingPromise open(File path, String bookType, String licence, String password, String customization) {
    RecordingPromise promise = new RecordingPromise();
    // The remaining arguments stay fixed: the temporary folder path, "item", false and "fr". A
    // null File becomes a null path, which is passed straight through.
    module.openSimpleItemUsingReader(path == null ? null : path.getPath(), bookType, licence, password,
      folder.getRoot().getPath(), "item", false, "fr", customization, promise);
    return promise;
  }

  private String startedScreen() {
    // Takes the next queued start from the shadow application. The bitwise AND is nonzero only
    // when FLAG_ACTIVITY_NEW_TASK is set.
    Intent intent = shadowOf(application).getNextStartedActivity();
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    return intent.getComponent().getClassName();
  }

  @Test
  public void multiplyResolvesTheProduct() {
    RecordingPromise promise = new RecordingPromise();
    module.multiply(3, 4, promise);
    // The product resolves as a double, so 3 times 4 is compared with 12.0.
    assertEquals(12.0, promise.value);
  }

  @Test
  public void pdfOpensWithTheGivenColoursAndResolvesItsPageCount() throws Exception {
    File pdf = TestFiles.pdf(folder.getRoot(), "a.pdf", 3, null);
    // The ARGB text #80FF0000 becomes the int 0x80FF0000: alpha 0x80, then red FF, green 00, blue
    // 00.
    assertEquals("resolved with 3", open(pdf, null, "KEY", null, "{\"linksHighlightColor\":\"#80FF0000\"}").toString());
    assertEquals(0x80FF0000, ADRManager.Singleton.get().getDesignParameter().getLinksHighlightColor());
    assertEquals(ADRPageActivity.class.getName(), startedScreen());

    // A second open whose customization omits linksHighlightColor leaves it at 0, so the colour
    // from the first open does not carry over.
    assertEquals("resolved with 3", open(pdf, null, "KEY", null, "{\"globalFirstColor\":\"#00FF00\"}").toString());
    assertEquals(0, ADRManager.Singleton.get().getDesignParameter().getLinksHighlightColor());
  }

  @Test
  public void aBookTypeOpensThatKindOfDocument() throws Exception {
    // The bookType string picks the document kind. EPUB resolves with its 2 chapters and starts
    // the EPUB screen; PAGE_DOCUMENT on a folder of four images resolves with 4 and starts the
    // page screen.
    assertEquals("resolved with 2", open(TestFiles.epub(folder.getRoot(), 2), "EPUB", "KEY", null, null).toString());
    assertEquals(ADREPubActivity.class.getName(), startedScreen());
    File pages = TestFiles.folder(folder.getRoot(), "pages", "1.png", "2.png", "3.png", "4.png");
    assertEquals("resolved with 4", open(pages, "PAGE_DOCUMENT", "KEY", null, null).toString());
    assertEquals(ADRPageActivity.class.getName(), startedScreen());
  }

  @Test
  public void openErrorsRejectThePromise() throws Exception {
    // A null path rejects with no code and a fixed message.
    RecordingPromise noPath = open(null, null, "KEY", null, null);
    assertNull(noPath.code);
    assertEquals("The pdfPath can't be null", noPath.message);

    File locked = TestFiles.pdf(folder.getRoot(), "locked.pdf", 1, "secret");
    // No password and a wrong one both reject with onPasswordIssue; only the right password opens
    // the file.
    assertEquals("onPasswordIssue", open(locked, null, "KEY", null, null).message);
    assertEquals("onPasswordIssue", open(locked, null, "KEY", "wrong", null).message);
    assertEquals("resolved with 1", open(locked, null, "KEY", "secret", null).toString());

    // I/O rejections describe the file: a missing one reports File exist : false, and the two
    // bytes "no" report that the file exists with size 2B.
    String missing = open(new File(folder.getRoot(), "missing.pdf"), null, "KEY", null, null).message;
    assertTrue(missing, missing.contains("File exist : false"));
    File text = new File(folder.getRoot(), "text.pdf");
    Files.write(text.toPath(), new byte[]{'n', 'o'});
    String notPdf = open(text, null, "KEY", null, null).message;
    assertTrue(notPdf, notPdf.contains("File exist : true") && notPdf.contains("File size : 2B"));
  }

  @Test
  public void badCustomizationNoLicenceOrNoActivityRejectsBeforeTheReaderIsSetUp() throws Exception {
    File pdf = TestFiles.pdf(folder.getRoot(), "a.pdf", 1, null);
    ADRSetupParameter before = ADRManager.Singleton.get().getSetupParameter();
    // Malformed JSON, an unknown colour name and a missing licence each reject, and so does a
    // module built on a context with no resumed activity. assertSame shows that none of them
    // replaced the setup parameter.
    assertTrue(open(pdf, null, "KEY", null, "{linksHighlightColor:").rejected);
    assertEquals("Unknown color", open(pdf, null, "KEY", null, "{\"tocBackgroundColor\":\"red-ish\"}").message);
    assertEquals("The licence key is required to setup the reader", open(pdf, null, null, null, null).message);
    module = new AdaptivePaxPressModuleModule(new ReactApplicationContext(application));
    assertTrue(open(pdf, null, "KEY", null, null).rejected);
    assertSame(before, ADRManager.Singleton.get().getSetupParameter());
  }
}
