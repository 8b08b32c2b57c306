/*
 * Exposes a React Native module whose main entry point, openSimpleItemUsingReader, opens a
 * document in the ADR reader library and reports the outcome through a JavaScript promise. The
 * method first rejects a null path. It then builds setup parameters from the licence key, an
 * optional locale and an optional JSON customization string, and hands them to the ADRManager
 * singleton. Only after that does it build the document and call openItem. The result arrives
 * later through LocalListener callbacks, which resolve the promise with the opened book id or
 * reject it on a password, encryption, document, IO or unknown issue.
 */
package com.prilavex;

import android.graphics.Color;
import android.net.Uri;

import com.tornemex.adr.ADRListener;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRSetupParameter;
import com.tornemex.adr.core.ADRDocument;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.prilavex.request.CustomizationRequest;

import java.util.Locale;

@ReactModule(name = AdaptivePaxPressModuleModule.NAME)
public class AdaptivePaxPressModuleModule extends ReactContextBaseJavaModule {
  /**
   * Module name under which JavaScript looks up this module; getName returns it, so the annotation
   * and the registered name stay the same.
   */
  public static final String NAME = "AdaptivePaxPressModule";

  public AdaptivePaxPressModuleModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }


  @ReactMethod
  public void multiply(double a, double b, Promise promise) {
    // Resolves with the plain product of the two doubles, for example 3 and 4 resolve 12; it does
    // not touch the reader library.
    promise.resolve(a * b);
  }


  /**
   * Builds a fresh setup parameter object for each call, so nothing from an earlier call carries
   * over. It reads the application from the current activity; if there is none, the call throws
   * and the caller's catch rejects the promise. A null forcedLocale keeps the library default, and
   * a null customization leaves every design color untouched.
   */
  private ADRSetupParameter getSetupCustomization(String licenceKey, String forcedLocale, String customization) {
    ADRSetupParameter setupParameter = ADRSetupParameter.getNewSetupParameter();
    // The application the library runs in.
    setupParameter.setApplication(getCurrentActivity().getApplication());
    // Enable the verbose mode of the library.
    setupParameter.setVerbose(true);
    // Save the user's reading preferences.
    setupParameter.setSavePreference(true);
    // The key to activate the library.
    setupParameter.setLicenceKey(licenceKey);
    // Optional forced locale.
    if (forcedLocale != null) {
      // The string is passed as the language argument of the one-argument Locale constructor, so a
      // value such as "fr" yields a French locale with no country.
      setupParameter.setForcedLocale(new Locale(forcedLocale));
    }


    // Customization request.
    if (customization != null) {
      // Gson maps the JSON keys onto CustomizationRequest fields. Any key absent from the JSON
      // leaves its getter null, and the matching block below is skipped, so the caller can
      // override only the colors it names.
      CustomizationRequest customizationRequest = new Gson().fromJson(customization, CustomizationRequest.class);

      if (customizationRequest.getGlobalFirstColor() != null) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color. For example, "#FF0000"
        // becomes the int 0xFFFF0000. A string it cannot parse throws IllegalArgumentException,
        // which ends setup and makes the caller reject the promise.
        setupParameter.getDesignParameter().setGlobalFirstColorInt(Color.parseColor(customizationRequest.getGlobalFirstColor()));
      }

      if (customizationRequest.getGlobalSecondColor() != null) {
        setupParameter.getDesignParameter().setGlobalSecondColorInt(Color.parseColor(customizationRequest.getGlobalSecondColor()));
      }

      if (customizationRequest.getGlobalThirdColor() != null) {
        setupParameter.getDesignParameter().setGlobalThirdColorInt(Color.parseColor(customizationRequest.getGlobalThirdColor()));
      }

      if (customizationRequest.getGlobalTextColor() != null) {
        setupParameter.getDesignParameter().setGlobalTextColorInt(Color.parseColor(customizationRequest.getGlobalTextColor()));
      }

      if (customizationRequest.getGlobalHighlightedTextColor() != null) {
        setupParameter.getDesignParameter().setGlobalHighlightedTextColorInt(Color.parseColor(customizationRequest.getGlobalHighlightedTextColor()));
      }

      if (customizationRequest.getGlobalTopMenuBackgroundColor() != null) {
        setupParameter.getDesignParameter().setGlobalTopMenuBackgroundColorInt(Color.parseColor(customizationRequest.getGlobalTopMenuBackgroundColor()));
      }

      if (customizationRequest.getGlobalTopMenuUnderlineColor() != null) {
        setupParameter.getDesignParameter().setGlobalTopMenuUnderlineColorInt(Color.parseColor(customizationRequest.getGlobalTopMenuUnderlineColor()));
      }

      if (customizationRequest.getGlobalTopMenuTextColor() != null) {
        // Same parse-and-apply step as the blocks above; this setter takes the parsed int even
        // though its name lacks the Int suffix.
        setupParameter.getDesignParameter().setGlobalTopMenuTextColor(Color.parseColor(customizationRequest.getGlobalTopMenuTextColor()));

      }

      if (customizationRequest.getGlobalBottomMenuBackgroundStartColor() != null) {
        setupParameter.getDesignParameter().setGlobalBottomMenuBackgroundStartColorInt(Color.parseColor(customizationRequest.getGlobalBottomMenuBackgroundStartColor()));

      }

      if (customizationRequest.getGlobalBottomMenuBackgroundEndColor() != null) {
        setupParameter.getDesignParameter().setGlobalBottomMenuBackgroundEndColorInt(Color.parseColor(customizationRequest.getGlobalBottomMenuBackgroundEndColor()));

      }

      if (customizationRequest.getLinksHighlightColor() != null) {
        // Parsed the same way as the other colors and passed as an int to the links highlight
        // setter.
        setupParameter.getDesignParameter().setLinksHighlightColor(Color.parseColor(customizationRequest.getLinksHighlightColor()));

      }

      if (customizationRequest.getPdfScreenBackgroundColor() != null) {
        setupParameter.getDesignParameter().setPdfScreenBackgroundColorInt(Color.parseColor(customizationRequest.getPdfScreenBackgroundColor()));

      }

      if (customizationRequest.getPdfScreenArticleCTAAvailableColor() != null) {
        setupParameter.getDesignParameter().setPdfScreenArticleCTAAvailableColorInt(Color.parseColor(customizationRequest.getPdfScreenArticleCTAAvailableColor()));

      }

      if (customizationRequest.getPdfScreenSeekbarMinColor() != null) {
        setupParameter.getDesignParameter().setPdfScreenSeekbarMinColorInt(Color.parseColor(customizationRequest.getPdfScreenSeekbarMinColor()));

      }

      if (customizationRequest.getPdfScreenSeekbarMaxColor() != null) {
        setupParameter.getDesignParameter().setPdfScreenSeekbarMaxColorInt(Color.parseColor(customizationRequest.getPdfScreenSeekbarMaxColor()));

      }

      if (customizationRequest.getPdfBookmarkOnTextColor() != null) {
        setupParameter.getDesignParameter().setPdfBookmarkOnTextColorInt(Color.parseColor(customizationRequest.getPdfBookmarkOnTextColor()));

      }

      if (customizationRequest.getArticleScreenNextViewCTAColor() != null) {
        setupParameter.getDesignParameter().setArticleScreenNextViewCTAColorInt(Color.parseColor(customizationRequest.getArticleScreenNextViewCTAColor()));

      }

      if (customizationRequest.getArticleScreenBottomMenuBackgroundStartColor() != null) {
        setupParameter.getDesignParameter().setArticleScreenBottomMenuBackgroundStartColorInt(Color.parseColor(customizationRequest.getArticleScreenBottomMenuBackgroundStartColor()));

      }

      if (customizationRequest.getArticleScreenBottomMenuBackgroundEndColor() != null) {
        setupParameter.getDesignParameter().setArticleScreenBottomMenuBackgroundEndColorInt(Color.parseColor(customizationRequest.getArticleScreenBottomMenuBackgroundEndColor()));

      }

      if (customizationRequest.getArticleScreenBottomMenuTextColor() != null) {
        setupParameter.getDesignParameter().setArticleScreenBottomMenuTextColorInt(Color.parseColor(customizationRequest.getArticleScreenBottomMenuTextColor()));

      }

      if (customizationRequest.getPreferencesBackgroundColor() != null) {
        setupParameter.getDesignParameter().setPreferencesBackgroundColorInt(Color.parseColor(customizationRequest.getPreferencesBackgroundColor()));

      }

      if (customizationRequest.getPreferencesSeparatorsColor() != null) {
        setupParameter.getDesignParameter().setPreferencesSeparatorsColorInt(Color.parseColor(customizationRequest.getPreferencesSeparatorsColor()));

      }

      if (customizationRequest.getGlobalNoBookmarkBackgroundColor() != null) {
        setupParameter.getDesignParameter().setGlobalNoBookmarkBackgroundColorInt(Color.parseColor(customizationRequest.getGlobalNoBookmarkBackgroundColor()));

      }

      if (customizationRequest.getTocBackgroundColor() != null) {
        setupParameter.getDesignParameter().setTocBackgroundColorInt(Color.parseColor(customizationRequest.getTocBackgroundColor()));

      }

      if (customizationRequest.getTocMyBookmarksBackgroundColor() != null) {
        // The three table-of-contents setters starting here take the parsed int directly, like the
        // other blocks.
        setupParameter.getDesignParameter().setTocMyBookmarksBackgroundColor(Color.parseColor(customizationRequest.getTocMyBookmarksBackgroundColor()));

      }

      if (customizationRequest.getTocInactiveHeaderBackgroundColor() != null) {
        setupParameter.getDesignParameter().setTocInactiveHeaderBackgroundColor(Color.parseColor(customizationRequest.getTocInactiveHeaderBackgroundColor()));

      }

      if (customizationRequest.getTocActiveHeaderBackgroundColor() != null) {
        setupParameter.getDesignParameter().setTocActiveHeaderBackgroundColor(Color.parseColor(customizationRequest.getTocActiveHeaderBackgroundColor()));

      }

      if (customizationRequest.getTocArticleSeparatorColor() != null) {
        setupParameter.getDesignParameter().setTocArticleSeparatorColorInt(Color.parseColor(customizationRequest.getTocArticleSeparatorColor()));

      }

      if (customizationRequest.getTocArticleCellCategoryBackgroundColor() != null) {
        setupParameter.getDesignParameter().setTocArticleCellCategoryBackgroundColorInt(Color.parseColor(customizationRequest.getTocArticleCellCategoryBackgroundColor()));

      }

      if (customizationRequest.getTocArticleCellCategoryTextColor() != null) {
        setupParameter.getDesignParameter().setTocArticleCellCategoryTextColorInt(Color.parseColor(customizationRequest.getTocArticleCellCategoryTextColor()));

      }

      if (customizationRequest.getTocArticleCellPageNumberTextColor() != null) {
        setupParameter.getDesignParameter().setTocArticleCellPageNumberTextColorInt(Color.parseColor(customizationRequest.getTocArticleCellPageNumberTextColor()));

      }

      if (customizationRequest.getTocArticleCellTitleColor() != null) {
        setupParameter.getDesignParameter().setTocArticleCellTitleColorInt(Color.parseColor(customizationRequest.getTocArticleCellTitleColor()));

      }

      if (customizationRequest.getTocArticleCellAbstractColor() != null) {
        setupParameter.getDesignParameter().setTocArticleCellAbstractColorInt(Color.parseColor(customizationRequest.getTocArticleCellAbstractColor()));

      }
    }


    // Returns the parameters with every supplied color already applied; the caller passes them to
    // setupAPR before opening anything.
    return setupParameter;
  }


  @ReactMethod
  public void openSimpleItemUsingReader(
    String pdfPath,
    String bookType,
    String licence,
    String password,
    String folder,
    String identifier,
    Boolean rightToLeft,
    String forcedLocale,
    String customization,
    Promise promise
  ) {
    // A null path is rejected at once with a null error code, before any library setup, so no
    // listener is created for this call.
    if (pdfPath == null) {
      promise.reject(null, "The pdfPath can't be null");
      return;
    }

    try {
      // Set up the library.
      final ADRSetupParameter setupParameter = getSetupCustomization(licence, forcedLocale, customization);
      // Setup has to come before openItem so that the licence, locale and colors are in place when
      // the document is opened.
      ADRManager.Singleton.get().setupAPR(setupParameter);

      ADRDocument.Builder builder;
      // A caller-supplied bookType string goes straight to the builder with the path and folder.
      // Otherwise the branch below uses the PAGE_DOCUMENT type.
      if (bookType != null) {
        builder =
          new ADRDocument.Builder(
            pdfPath,
            bookType,
            folder
          );
      } else {
        // Default when no bookType is given; note that this constructor takes the type first and
        // the path second, the reverse of the branch above.
        builder =
          new ADRDocument.Builder(
            ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT,
            pdfPath,
            folder
          );
      }
      // Applies the password, identifier and reading direction as passed from JavaScript; the
      // builder receives them unchanged.
      builder.password(password).identifier(identifier).rightToLeft(rightToLeft);

      // Opens the built document with the React application context. The promise is not settled
      // here; it waits for the LocalListener created for this call.
      ADRManager.Singleton.get().openItem(builder.build(),
        getReactApplicationContext(),
        true,
        new LocalListener(promise),
        true,
        0,
        true,
        null);


    } catch (Exception exception) {
      // Prints the stack trace to standard error before rejecting, so the failure also shows up in
      // the device log.
      exception.printStackTrace();
      // Exceptions thrown while setting up, building or opening the document reject the promise.
      promise.reject(exception.getCause() != null ? exception.getCause() : exception);
    }
  }





  /**
   * Adapts the library's callbacks to one promise. Each open call gets its own instance, so
   * concurrent opens do not share a promise.
   */
  private class LocalListener implements ADRListener {
    /**
     * Promise of the open call that created this listener; issue callbacks reject it and
     * onDocumentOpened resolves it.
     */
    private Promise promise;

    public LocalListener(Promise promise) {
      this.promise = promise;
    }

    @Override
    public void onPasswordIssue() {
      // Rejects with a fixed message naming the callback, since this callback carries no detail
      // string.
      promise.reject(new Throwable("onPasswordIssue"));
    }

    @Override
    public void onEncryptionIssue() {
      // Same pattern as the password case, with a fixed message naming the encryption callback.
      promise.reject(new Throwable("onEncryptionIssue"));
    }

    @Override
    public void onDocumentIssue(String documentIssue) {
      // Passes the library's message through unchanged as the rejection text.
      promise.reject(new Throwable(documentIssue));
    }

    @Override
    public void onIOIssue(String ioIssue) {
      // Passes the IO message through unchanged as the rejection text.
      promise.reject(new Throwable(ioIssue));
    }

    @Override
    public void onUnknownDocumentIssue(String unknownIssue) {
      // Adds a prefix to the message so JavaScript can tell this case apart, for example
      // "onUnknownDocumentIssue: bad header".
      promise.reject(new Throwable("onUnknownDocumentIssue: " + unknownIssue));
    }

    /**
     * This callback and the page, close and content-click ones below do nothing and never touch
     * the promise.
     */
    @Override
    public void onHandleExternalLink(Uri uri) {
    }

    @Override
    public void onPageClosed(int page) {
    }

    @Override
    public void onPageDisplayed(int page) {
    }

    @Override
    public void onDocumentClosed() {
    }

    @Override
    public void onDocumentOpened(int bookId) {
      // The numeric book id reported by the library is what the JavaScript caller receives as the
      // resolved value.
      promise.resolve(bookId);
    }

    @Override
    public void onHandleContentClick(Uri uri, int currentContentId) {
    }
  }

}
