package com.tornemex.adr;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tornemex.adr.core.ADRArticleDocument;
import com.tornemex.adr.core.ADRContentManager;
import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADREPubDocument;
import com.tornemex.adr.core.ADRPageDocument;
import com.tornemex.adr.core.ADRPdfDocument;
import com.tornemex.adr.core.ADRRichDocument;
import com.tornemex.adr.core.ADRTileDocument;
import com.tornemex.adr.core.epub.ADREPubManager;
import com.tornemex.adr.core.event.InitialDataLoadedEvent;
import com.tornemex.adr.core.pdf.ADRInitialisationException;
import com.tornemex.adr.core.pdf._PdfContentLocation;
import com.tornemex.adr.core.pdf._PdfManager;
import com.tornemex.adr.core.pdf._PdfRenderer;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.user_activity.UserActivityInfoManager;
import com.tornemex.adr.utils.APRLogger;
import com.tornemex.adr.view.epub.ADREPubActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;

/**
 * This class acts as the entry point for the ADR module.
 */
public class ADRManager
        implements ADRDocumentManagerListener {

    public static final int MAX_ZOOM_FACTOR = 5;

    public static boolean isVerbose;

    //
    // Attributes
    //
    private ADRListener listener;
    private ADRSetupParameter setupParameter;
    private ADRDocument document;
    private ADRContentManager contentManager = null;

    // A flag to indicate if an issue has already been raised so to avoid raising several
    private boolean issueReported = false;

    /**
     * Hosts are held weakly so that a registered activity is not kept alive by the manager.
     * Collected entries remain in the list and are ignored when dispatching.
     */
    private final ArrayList<WeakReference<ReaderHostListener>> listeners = new ArrayList<>();

    //
    // User Activities
    //
    private final UserActivityInfoManager userActivityManager = new UserActivityInfoManager();

    /**
     * Instances are obtained through Singleton.get() rather than created directly.
     */
    protected ADRManager() {
    }

    /**
     * Gets the document to display on the reader as an article document.
     * This method can be used either the currently displayed document is an {@code ADRArticleDocument}
     * or the currently displayed document is an {@code ADRRichDocument} which contains article.
     *
     * @return ADRArticleDocument The article document; null if we aren't currently
     * displaying an article document or there is no document to display.
     */
    public static ADRArticleDocument getArticleDocument() {
        // Reads the singleton's current document. It returns null when nothing is open or the
        // document is neither an article nor a rich document.
        ADRArticleDocument result = null;
        ADRDocument document = Singleton.get().getDocument();
        if (document != null) {
            if (document instanceof ADRArticleDocument) {
                result = (ADRArticleDocument) document;
            } else if (document instanceof ADRRichDocument) {
                result = ((ADRRichDocument) document).getArticleDocument();
            }
        }
        return result;
    }

    /**
     * Gets the document to display on the reader as an epub document.
     * This method can be used either the currently displayed document is an {@code ADREPubDocument}
     *
     * @return ADREPubDocument The epub document; null if we aren't currently
     * displaying an epub document or there is no document to display.
     */
    public static ADREPubDocument getEPubDocument() {
        ADREPubDocument result = null;
        ADRDocument document = Singleton.get().getDocument();
        if (document != null) {
            if (document instanceof ADREPubDocument) {
                result = (ADREPubDocument) document;
            }
        }
        return result;
    }

    /**
     * Gets the document to display on the reader as a pdf document.
     * This method can be used either the currently displayed document is an {@code ADRPdfDocument}
     * or the currently displayed document is an {@code ADRRichDocument} which contains a pdf.
     *
     * @return ADRPdfDocument The pdf document; null if we aren't currently
     * displaying a pdf document or there is no document to display.
     */
    public static ADRPdfDocument getPdfDocument() {
        // Returns null when nothing is open or the document is neither a PDF nor a rich document
        // with PDF pages.
        ADRPdfDocument result = null;
        ADRDocument document = Singleton.get().getDocument();
        if (document != null) {
            if (document instanceof ADRPdfDocument) {
                result = (ADRPdfDocument) document;
            } else if (document instanceof ADRRichDocument && ((ADRRichDocument) document).getPageDocument() instanceof ADRPdfDocument) {
                result = (ADRPdfDocument) ((ADRRichDocument) document).getPageDocument();
            }
        }
        return result;
    }

    /**
     * Gets the document to display on the reader as a tile document.
     * This method can be used either the currently displayed document is an {@code ADRTileDocument}
     * or the currently displayed document is an {@code ADRRichDocument} which contains a set of images.
     *
     * @return ADRTileDocument The tile document; null if we aren't currently
     * displaying a tile document or there is no document to display.
     */
    public static ADRTileDocument getTileDocument() {
        // Returns null when nothing is open or the document is neither a tile nor a rich document
        // with page images.
        ADRTileDocument result = null;
        ADRDocument document = Singleton.get().getDocument();
        if (document != null) {
            if (document instanceof ADRTileDocument) {
                result = (ADRTileDocument) document;
            } else if (document instanceof ADRRichDocument && ((ADRRichDocument) document).getPageDocument() instanceof ADRTileDocument) {
                result = (ADRTileDocument) ((ADRRichDocument) document).getPageDocument();
            }
        }
        return result;
    }



    /**
     * Returns {@code true} if the ADR is in verbose mode, {@code false} otherwise
     *
     * @return {@code true} if the ADR is in verbose mode, {@code false} otherwise
     */
    public static boolean isVerbose() {
        return isVerbose;
    }

    /**
     * Listeners are matched by identity, and only the first matching entry is removed.
     */
    void unregisterListener(ReaderHostListener listener) {
        WeakReference<ReaderHostListener> elem = null;
        for (WeakReference<ReaderHostListener> registered : listeners) {
            if (registered.get() == listener) {
                elem = registered;
                break;
            }
        }

        if (elem != null) {
            listeners.remove(elem);
        }
    }

    /**
     * Cleanup the ADR.
     */
    public void cleanUp() {
        // After clean up, hasContent returns false and getReaderTitle returns an empty string.
        APRLogger.d("ADRManager", "ADRManager was cleanUp");
        if (contentManager != null) {
            contentManager.cleanUp();
        }
        contentManager = null;
        document = null;
    }

    /**
     * Close the reader
     */
    public void closeReader() {
        // Walking from the end keeps the loop valid if a callback unregisters its own entry during
        // dispatch. Hosts that have already been garbage collected are skipped, not removed.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<ReaderHostListener> listenerWeakReference = listeners.get(i);
            ReaderHostListener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.onCloseAsked();
            }
        }
    }

    /**
     * Return the design parameter
     *
     * @return {@link ADRDesignParameter ADRDesignParameter} the design parameter
     */
    public ADRDesignParameter getDesignParameter() {
        // This requires setupAPR to have run, because setupParameter is null until then.
        return setupParameter.getDesignParameter();
    }

    /**
     * Returns the document being displayed on the reader.
     *
     * @return ADRDocument The document being displayed on the reader
     */
    public ADRDocument getDocument() {
        return document;
    }

    /**
     * Gets the title of the currently displayed document
     *
     * @return String The title of the currently displayed document
     */
    public String getReaderTitle() {
        if (document != null) {
            return document.getTitle();
        }
        return "";
    }

    /**
     * Gets the ADR's SetupParameter object
     *
     * @return ADR SetupParameter
     */
    public ADRSetupParameter getSetupParameter() {
        return setupParameter;
    }

    /**
     * Indicates whether the currently displayed document contains articles or not.
     *
     * @return boolean True if the currently displayed document contains articles; false otherwise.
     */
    public boolean hasArticle() {
        final ADRArticleDocument articleDocument = getArticleDocument();
        // An article document with no loaded articles yet counts as having no article.
        return articleDocument != null && articleDocument.countLoadedArticles() > 0;
    }

    /**
     * Indicates whether a content is currently being displayed.
     *
     * @return boolean True if a content is currently being displayed; false otherwise.
     */
    public boolean hasContent() {
        return document != null;
    }

    /**
     * Hides any external view that may currently be displayed.
     */
    public void hideExternalView() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<ReaderHostListener> listenerWeakReference = listeners.get(i);
            ReaderHostListener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.hideExternalViews();
            }
        }
    }

    /**
     * Indicates whether the document orientation is right to left or not.
     *
     * @return {@code true} if the document orientation is right to left; {@code false} otherwise.
     */
    public boolean isRightToLeft() {
        // This requires an open document, because the document is dereferenced without a null
        // check.
        return document.isRightToLeft();
    }

    /**
     * Callback for handling when the content activity of the reader has been destroyed
     *
     * @param activity The activity
     */
    public void onContentActivityDestroyed(Activity activity) {
        // Only the reader's own content activities end the document session. Other activities are
        // ignored.
        if (activity instanceof ADRPageActivity || activity instanceof ADREPubActivity) {
            onDocumentClosed();
        }
    }

    @Override
    public void onContentClosed(String uuid) {
        try {
            // Uuid-based callbacks are forwarded only when the client listener also implements
            // ADRDocumentManagerListener. An exception thrown by the client is logged and
            // swallowed so the reader keeps running.
            if (listener instanceof ADRDocumentManagerListener) {
                ((ADRDocumentManagerListener) listener).onContentClosed(uuid);
            }
        } catch (Exception e) {
            APRLogger.d("ADRManager", "Issue faced in listener for method onContentDisplayed", e);
        }
    }

    @Override
    public void onContentDisplayed(String uuid) {
        try {
            if (listener instanceof ADRDocumentManagerListener) {
                ((ADRDocumentManagerListener) listener).onContentDisplayed(uuid);
            }
        } catch (Exception e) {
            APRLogger.d("ADRManager", "Issue faced in listener for method onContentDisplayed", e);
        }
    }

    @Override
    public void onDocumentClosed() {
        try {
            if (listener != null) {
                listener.onDocumentClosed();
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
        // Marked closed even when the client callback throws.
        userActivityManager.setItemClosed();
    }

    @Override
    public void onDocumentIssue(String message) {
        try {
            // Only the first document issue per opened item reaches the client, and openItem
            // resets the flag. If the client throws, the flag stays false, so the next issue is
            // forwarded again.
            if (listener != null && !issueReported) {
                listener.onDocumentIssue(message);
                issueReported = true;
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    @Override
    public void onDocumentOpened(String uuid) {
        try {
            if (listener instanceof ADRDocumentManagerListener) {
                ((ADRDocumentManagerListener) listener).onDocumentOpened(uuid);
            }
        } catch (Exception e) {
            APRLogger.d("ADRManager", "Issue faced in listener for method onDocumentOpened", e);
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void onDocumentOpened(int pageCount) {
        try {
            if (listener != null) {
                listener.onDocumentOpened(pageCount);
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    @Override
    public void onEncryptionIssue() {
        try {
            if (listener != null) {
                listener.onEncryptionIssue();
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    @Override
    public void onHandleContentClick(Uri uri, int outlineId) {
        try {
            if (listener != null) {
                listener.onHandleContentClick(uri, outlineId);
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    @Override
    public void onHandleExternalLink(Uri uri) {
        try {
            if (listener != null) {
                listener.onHandleExternalLink(uri);
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    @Override
    public void onIOIssue(String message) {
        try {
            if (listener != null) {
                listener.onIOIssue(message);
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    @Override
    public void onPageClosed(int pageNumber) {
        try {
            // The client receives pageNumber + 1, so an internal page number 0 is reported as page
            // 1.
            int pageId = pageNumber + 1;
            if (listener != null) {
                listener.onPageClosed(pageId);
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    @Override
    public void onPageDisplayed(int pageNumber) {
        try {
            int pageId = pageNumber + 1;
            if (listener != null) {
                listener.onPageDisplayed(pageId);
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    @Override
    public void onPasswordIssue() {
        try {
            if (listener != null) {
                listener.onPasswordIssue();
            }
        } catch (Exception e) {
            APRLogger.d("ADRManager", "Issue faced in listener for method onPasswordIssue", e);
        }
    }

    @Override
    public void onUnknownDocumentIssue(String message) {
        try {
            if (listener != null) {
                listener.onUnknownDocumentIssue(message);
            }
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }


    public void openItem(ADRDocument item, Activity activity, boolean openDefaultActivity, ADRListener listener,
                         boolean trackUserActivity, int zoomLevel) {
        // A null activity falls back to the application from the setup parameter. This overload
        // always saves stats and never passes an item uid.
        if (activity == null) {
            // Then we try with the application context
            openItem(item, setupParameter.getApplication(), openDefaultActivity, listener, trackUserActivity, zoomLevel, true, null);
        } else {
            openItem(item, activity, openDefaultActivity, listener, trackUserActivity, zoomLevel, true, null);
        }
    }

    /**
     * A null parameter is rejected, and validity is checked on the caller's object before it is
     * cloned.
     */
    public void setupAPR(ADRSetupParameter setupParameter) {
        if (setupParameter == null) {
            throw new ADRInitialisationException("Setup parameter is required to initialize the reader");
        }
        setupParameter.checkValidity();
        setupParameter.a(true);

        // Use our own copy of the setup parameter internally
        try {
            // The stored setup parameter is the result of clone(), not the caller's object. If
            // cloning fails the exception is only printed.
            this.setupParameter = (ADRSetupParameter) setupParameter.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // The verbose flag is static, so it applies to every ADRManager and is replaced on each
        // setup.
        ADRManager.isVerbose = this.setupParameter.isVerbose();
    }

    /**
     * Show an activity outside the ADR module
     *
     * @param activityClass the activity to be shows
     * @param params        the arguments to be given to the activity
     * @return {@code true} if there is the ability to display an activity, {@code false} otherwise
     */
    public boolean showExternalActivity(Class<? extends Activity> activityClass, Bundle params) {
        return showExternalActivity(activityClass, params, true);
    }

    /**
     * Shows the next page.
     * This method does nothing if the ADR isn't currently displaying a paged document.
     */
    public void showNextPage() {
        // Does nothing unless the active content manager is an ADRDocumentManager, for example
        // while an epub is shown.
        if (contentManager instanceof ADRDocumentManager) {
            ((ADRDocumentManager) contentManager).showNextPages();
        }
    }

    /**
     * Shows the page with the specified index.
     *
     * @param pageIndex int The index of the page to show.
     */
    public void showPage(int pageIndex) {
        // The index is shifted by one before being handed to the manager, so pageIndex 0 requests
        // page 1.
        if (contentManager instanceof ADRDocumentManager) {
            ((ADRDocumentManager) contentManager).setCurrentPage(pageIndex + 1, true);
        }
    }

    /**
     * Shows the previous page.
     * This method does nothing if the ADR isn't currently displaying a paged document.
     */
    public void showPrevPage() {
        if (contentManager instanceof ADRDocumentManager) {
            ((ADRDocumentManager) contentManager).showPreviousPages();
        }
    }

    /**
     * Show an activity outside the ADR module
     *
     * @param activityClass the activity to be shows
     * @param params        the arguments to be given to the activity
     * @param isForResult   {@code true} if the activity is started for a result, {@code false} otherwise
     * @return {@code true} if there is the ability to display an activity, {@code false} otherwise
     */
    public boolean showExternalActivity(final Class<? extends Activity> activityClass, Bundle params,
                                        final boolean isForResult) {
        boolean result = false;
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<ReaderHostListener> listenerWeakReference = listeners.get(i);
            ReaderHostListener listener = listenerWeakReference.get();

            // The right-hand side of |= is always evaluated, so every live host is asked even
            // after one has accepted. The result is true if any host accepted.
            result |= listener != null && listener.showActivityAsked(activityClass, params, isForResult);
        }
        return result;
    }

    void registerListener(ReaderHostListener listener) {
        WeakReference<ReaderHostListener> elem = new WeakReference<>(listener);
        for (WeakReference<ReaderHostListener> registered : listeners) {
            if (registered.get() == listener) {
                return;
            }
        }
        this.listeners.add(elem);
    }

    @SuppressWarnings("Duplicates")
    public void openItem(ADRDocument item, ContextWrapper wrapper,
                         boolean openDefaultActivity, ADRListener listener,
                         boolean trackUserActivity, int zoomLevel, boolean saveStats, String itemUid) {
        // setupAPR must have run first, because the application, design and manager options all
        // come from the stored setup parameter.
        if (setupParameter == null) {
            throw new ADRInitialisationException("Please setup the reader before opening any content.\n" +
                    "\tTo setup the reader when using the PAX SDK, please use setup method of APXManger\n" +
                    "\tTo setup the reader without the PAX SDK, please use setupADR method of ADRManager");
        }

        if (item == null) {
            throw new ADRInitialisationException("Please provide a non null item when opening the Adaptive Digital Reader)");
        }

        // A context is needed to launch the reader activity.
        if (wrapper == null && openDefaultActivity) {
            throw new ADRInitialisationException("Please provide a host activity to enable the reader activity to be launched");
        }

        // Article and rich documents need a context so their content can be retrieved.
        if (wrapper == null && (item instanceof ADRArticleDocument || item instanceof ADRRichDocument)) {
            throw new ADRInitialisationException("Please provide a host activity to enable the reader to retrieve the content");
        }

        // Reset here so that each newly opened item can report one document issue of its own.
        issueReported = false;

        // The document and client listener are replaced before any content manager is prepared.
        // The static document getters see the new item from this point on.
        document = item;
        this.listener = listener;

        ADRDocument.Builder.DocumentTypes type;

        // First cast the document to the expected type.
        ADRPageDocument pageDocument = null;
        ADRArticleDocument articleDocument = null;
        ADREPubDocument epubDocument = null;
        if (document instanceof ADRArticleDocument) {
            articleDocument = (ADRArticleDocument) document;
            type = ADRDocument.Builder.DocumentTypes.ARTICLE;
        } else if (document instanceof ADRPdfDocument) {
            pageDocument = (ADRPdfDocument) document;
            type = ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT;
        } else if (document instanceof ADRTileDocument) {
            pageDocument = (ADRTileDocument) document;
            type = ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT;
        } else if (document instanceof ADREPubDocument) {
            epubDocument = (ADREPubDocument) document;
            type = ADRDocument.Builder.DocumentTypes.EPUB;
        } else {
            // Any item that is not one of the four concrete types is cast as a rich document. A
            // type that is neither throws ClassCastException here.
            ADRRichDocument rich = (ADRRichDocument) document;
            articleDocument = rich.getArticleDocument();
            pageDocument = rich.getPageDocument();
            type = ADRDocument.Builder.DocumentTypes.RICH;
        }

        // The content id is the folder path of the page or epub document, and stays empty for an
        // article-only item. A non-empty itemUid replaces it for user statistics.
        String contentId = "";
        if (pageDocument != null) {
            contentId = pageDocument.getFolderPath();
        } else if (epubDocument != null) {
            contentId = epubDocument.getFolderPath();
        }
        // If user provides his own item UUID, then we use this one for the user stats
        if (itemUid != null && !TextUtils.isEmpty(itemUid)) {
            contentId = itemUid;
        }

        // Refresh the preference templates
        ADRPreferencesManager.Singleton.get().updateTemplates();

        // Import the preferences provided through an external file
        ADRPreferencesManager.Singleton.get().importFromExternalPreferencesFile(wrapper);

        // Each open hands the user activity manager a new single-thread executor.
        userActivityManager.setup(contentId, trackUserActivity, setupParameter.getSaveStatsMode(), Executors.newSingleThreadExecutor());
        if (articleDocument != null) {
            articleDocument.setUserActivityManager(userActivityManager);

            // getting the full application scope
            Context context = setupParameter.getApplication().getApplicationContext();
            ADRPreferencesManager.Singleton.get().loadPreferences(context);
            articleDocument.loadArticlesAsync();
        }

        // Set when a streamed tile document must wait for its initial data before opening
        boolean needToSetOpenManagerEventHandler = false;
        _PdfRenderer.OpenError openError = null;
        if (pageDocument != null) {
            pageDocument.setUserActivityManager(userActivityManager);
            if (pageDocument instanceof ADRPdfDocument) {
                boolean shouldParseOutlines = setupParameter.isParseOutlinesAllowed();
                // PDF outlines are not parsed when the item already has loaded articles. Otherwise
                // parsing also requires the document itself to enable outlines.
                if (shouldParseOutlines && articleDocument != null && articleDocument.countLoadedArticles() > 0) {
                    shouldParseOutlines = false;
                }

                if (shouldParseOutlines) {
                    shouldParseOutlines = document.isDocumentOutlinesEnabled();
                }

                // Initialize the PDF doc manager
                contentManager = _PdfManager.Singleton.get();
                ((_PdfManager) contentManager).setup(
                        setupParameter.c(),
                        setupParameter.e(),
                        setupParameter.g(),
                        setupParameter.isSavePreviews(),
                        setupParameter.isShouldLoadAllPreviewsInMemory(),
                        setupParameter.f(),
                        setupParameter.isFullPageZoom(),
                        setupParameter.d(),
                        setupParameter.h(),
                        wrapper.getResources().getInteger(R.integer.adaptive_adr_pdf_reader_thumbs_width),
                        shouldParseOutlines,
                        setupParameter.isDetectDocumentLinksAllowed(),
                        setupParameter.getDesignParameter().getLinksHighlightColor()
                );

                // Prepare the pdf document location
                _PdfContentLocation location = new _PdfContentLocation(pageDocument.getDocumentPath(),
                        ((ADRPdfDocument) pageDocument).getPdfContent());
                // Performs real opening tasks
                openError = ((_PdfManager) contentManager).load(location, pageDocument.getEncryptionKey(),
                        zoomLevel, trackUserActivity, wrapper,
                        setupParameter.b(),
                        item.isRightToLeft()
                );
            } else {
                // The tile document is set up and initialised before the stream check, so both the
                // streamed and the direct path start from an initialised document.
                pageDocument.setup(setupParameter.h());
                pageDocument.init();
                final ADRTileDocument tileDocument = (ADRTileDocument) pageDocument;
                if (!tileDocument.isStreamActive()) {
                    openError = tileDocument.loadPages();

                    contentManager = ADRTileManager.Singleton.get();
                    // The tile manager is a singleton and is only set up once. Later opens reuse
                    // its earlier setup.
                    if (!((ADRTileManager) contentManager).isSetup()) {
                        // getting the full application scope
                        Context context = setupParameter.getApplication().getApplicationContext();
                        // Initialize the tile doc manager
                        ((ADRTileManager) contentManager).setup(
                                tileDocument, setupParameter.isSavePreviews(), setupParameter.shouldDownloadAllThumbnailsAtStart(), context
                        );
                    }
                } else {
                    // A streamed tile document cannot report a page count yet. Opening is deferred
                    // until its initial data has loaded, and the tile manager is also set up at
                    // that point.
                    needToSetOpenManagerEventHandler = true;
                }
            }

            if (openError == null) {
                APRLogger.d("ADRManager", "Pdf successfully opened");
            }

        } else if (epubDocument != null) {
            epubDocument.setUserActivityManager(userActivityManager);
            epubDocument.setup(setupParameter.h());
            contentManager = ADREPubManager.Singleton.get();
        }

        // LOADING_DATA is not a failure. A streamed tile document reports it while its data is
        // still arriving, and that case is finished by InitialDataObserver.
        if (openError != null && openError != _PdfRenderer.OpenError.LOADING_DATA) {
            handleOpenError(pageDocument, openError);
        } else if (!needToSetOpenManagerEventHandler) {
            if (contentManager == null) {
                onUnknownDocumentIssue("We can't start the document manager");
            } else {
                // The page count is reported even when no reader activity is launched. The item is
                // only marked opened for user activity when the default activity is started.
                onDocumentOpened(contentManager.getPageCount());
                if (openDefaultActivity) {
                    userActivityManager.setItemOpened(type.name());
                    if (pageDocument != null) {
                        Intent intent = ADRPageActivity.getIntent(wrapper);

                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a context that is not an Activity, such as the application passed in by
                        // the overload above.
                        if (!(wrapper instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        wrapper.startActivity(intent);
                    } else if (epubDocument != null) {
                        Intent intent = ADREPubActivity.getIntent(wrapper, item);
                        if (!(wrapper instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        wrapper.startActivity(intent);
                    } else {
                        APRLogger.e("ADRManager", "We can't open the current item because the type if missing");
                    }
                }
            }
        } else {
            // The observer is registered before loadPages is called, so a load that completes
            // during the call still reaches it. If loadPages returns anything other than
            // LOADING_DATA, including null for an immediate success, the observer is detached and
            // called directly with that result. This means the open path runs exactly once either
            // way.
            final InitialDataObserver observer = new InitialDataObserver(
                    ADRTileManager.Singleton.get(), (ADRTileDocument) pageDocument,
                    wrapper, openDefaultActivity
            );
            pageDocument.addObserver(observer);

            openError = ((ADRTileDocument) pageDocument).loadPages();
            if (openError != _PdfRenderer.OpenError.LOADING_DATA) {
                pageDocument.deleteObserver(observer);
                observer.update(
                        pageDocument, new InitialDataLoadedEvent(openError)
                );
            }
        }
    }

    /**
     * The file existence, readability and size are appended to the message, for example "File
     * exist : true, File readable : true, File size : 2048B". A failure to inspect the file is
     * logged and does not stop the error from being reported.
     */
    private void handleOpenError(ADRPageDocument pageDocument, _PdfRenderer.OpenError currentOpeningError) {
        String additionalInfo = "";
        try {
            File file = new File(pageDocument.getDocumentPath());

            additionalInfo = "File to open information: \n\tFile exist : " + file.exists() + "\n\tFile readable : " + file.canRead() + "\n\tFile size : " + file.length() + "B";
        } catch (Exception e) {
            APRLogger.e("ADRManager", "Issue faced while retrieving file information", e);
        }

        switch (currentOpeningError) {
            case IO_ISSUE:
                onIOIssue(additionalInfo);
                break;
            case NEED_PASSWORD:
                onPasswordIssue();
                break;
            case PDF_ISSUE:
                onDocumentIssue(additionalInfo);
                break;
            case UNKNOWN_ENCRYPTION:
                onEncryptionIssue();
                break;
            default:
                // Any other value, including LOADING_DATA if it arrives here, is reported to the
                // client as an IO issue naming the value.
                onIOIssue("Unexpected value: " + currentOpeningError);
        }
        // The content manager is cleaned up but stays assigned, and the document remains set after
        // a failed open.
        if (contentManager != null) {
            contentManager.cleanUp();
        }
        userActivityManager.cleanup();
    }

    public static String getADRVersion() {
        return "2.11.0";
    }

    private static class InitialDataObserver implements Observer {

        /**
         * The host context is held weakly so that a pending streamed load does not keep the host
         * alive. If the host is gone when data arrives, the open is abandoned.
         */
        private final WeakReference<ContextWrapper> contextRef;
        private final ADRTileDocument tileDocument;
        private final ADRTileManager tileManager;

        private final boolean openDefaultActivity;

        InitialDataObserver(ADRTileManager tileManager,
                            ADRTileDocument tileDocument, ContextWrapper wrapper, boolean openDefaultActivity) {
            this.openDefaultActivity = openDefaultActivity;
            this.tileDocument = tileDocument;
            this.tileManager = tileManager;
            this.contextRef = new WeakReference<>(wrapper);
        }

        @Override
        public void update(Observable observable, Object loadingState) {
            // The observer detaches itself before doing anything else, so each open handles at
            // most one initial-data notification.
            if (tileDocument != null) {
                tileDocument.deleteObserver(this);
            }

            Context context = contextRef.get();
            // A notification from another observable, a loading error, or a host context that has
            // since been collected all end the open through handleOpenError instead of launching
            // the reader; with no loading error, they are reported as an IO issue.
            if ((observable != tileDocument) ||
                    ((InitialDataLoadedEvent) loadingState).loadingError != null
                    || context == null) {
                _PdfRenderer.OpenError loadingError = ((InitialDataLoadedEvent) loadingState).loadingError;
                Singleton.get().handleOpenError(
                        tileDocument, loadingError != null ? loadingError : _PdfRenderer.OpenError.IO_ISSUE
                );
                return;
            }

            if (!tileManager.isSetup()) {
                // Initialize the tile doc manager
                ADRSetupParameter setupParameter = Singleton.get().getSetupParameter();
                tileManager.setup(
                        tileDocument, setupParameter.isSavePreviews(),
                        setupParameter.shouldDownloadAllThumbnailsAtStart(), context
                );
            }

            Singleton.get().contentManager = tileManager;
            if (tileManager != null) {
                Singleton.get().onDocumentOpened(tileManager.getPageCount());
            }

            // As in openItem, the item is marked opened and the reader launched only when asked.
            if (!openDefaultActivity) {
                return;
            }
            Singleton.get().userActivityManager.setItemOpened(
                    ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT.name());
            Intent intent = ADRPageActivity.getIntent(context);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The instance is created lazily on the first call as a plain ADRManager. The Singleton
     * subclass itself is never instantiated here.
     */
    public static class Singleton extends ADRManager {
        private static ADRManager instance;

        public static ADRManager get() {
            if (instance == null) {
                instance = new ADRManager();
            }
            return instance;
        }
    }

    /**
     * Reader host screens implement this and are registered weakly through registerListener.
     */
    interface ReaderHostListener {

        void hideExternalViews();

        boolean showActivityAsked(Class<? extends Activity> activityClass, Bundle params, boolean isForResult);

        void onCloseAsked();
    }

}
