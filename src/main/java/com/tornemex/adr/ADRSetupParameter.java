/*
 * Collects what the reader needs before setup: the application, a licence key and many feature
 * switches, plus a design parameter for colours. checkValidity is the check that must pass first.
 * The copy made by clone is shallow, so the clone and the original share one ADRDesignParameter,
 * while the booleans are copied by value.
 */
package com.tornemex.adr;

import android.app.Application;
import android.text.TextUtils;

import com.tornemex.adr.core.pdf.ADRInitialisationException;

import java.util.Locale;

/**
 * The reader's setup, handed to ADRManager.setupAPR, which keeps a copy of it.
 */
public class ADRSetupParameter implements Cloneable {

    private Application application;
    private boolean verbose;
    private boolean savePreference;
    private String licenceKey;
    private Locale forcedLocale;
    /**
     * Created with each parameter and never replaced, since there is no setter; colours are set on
     * the object that getDesignParameter returns.
     */
    private ADRDesignParameter designParameter = new ADRDesignParameter();
    /**
     * The only switch that starts true; every other boolean starts false.
     */
    private boolean saveStatsMode = true;
    private boolean parseOutlinesAllowed;
    private boolean savePreviews;
    private boolean shouldLoadAllPreviewsInMemory;
    private boolean fullPageZoom;
    private boolean detectDocumentLinksAllowed;
    private boolean downloadAllThumbnailsAtStart;
    private boolean a;
    private boolean b;
    private boolean c;
    private boolean d;
    private boolean e;
    private boolean f;
    private boolean g;
    private boolean h;

    public static ADRSetupParameter getNewSetupParameter() {
        return new ADRSetupParameter();
    }

    /**
     * Refuses a parameter without an application or a licence key.
     */
    public void checkValidity() {
        // The application is checked first, so a parameter lacking both reports the application.
        if (application == null) {
            // Thrown with no throws clause, so ADRInitialisationException is unchecked.
            throw new ADRInitialisationException("The application is required to setup the reader");
        }
        // TextUtils.isEmpty is true for null and for an empty string, so both are refused.
        if (TextUtils.isEmpty(licenceKey)) {
            throw new ADRInitialisationException("The licence key is required to setup the reader");
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one, so designParameter, application and
        // forcedLocale end up shared with the original.
        return super.clone();
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isSavePreference() {
        return savePreference;
    }

    public void setSavePreference(boolean savePreference) {
        this.savePreference = savePreference;
    }

    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
    }

    public void setForcedLocale(Locale forcedLocale) {
        this.forcedLocale = forcedLocale;
    }

    public ADRDesignParameter getDesignParameter() {
        return designParameter;
    }

    /**
     * Whether the user activity that is tracked is saved.
     */
    public boolean getSaveStatsMode() {
        return saveStatsMode;
    }

    public boolean isParseOutlinesAllowed() {
        return parseOutlinesAllowed;
    }

    public boolean isSavePreviews() {
        return savePreviews;
    }

    public boolean isShouldLoadAllPreviewsInMemory() {
        return shouldLoadAllPreviewsInMemory;
    }

    public boolean isFullPageZoom() {
        return fullPageZoom;
    }

    public boolean isDetectDocumentLinksAllowed() {
        return detectDocumentLinksAllowed;
    }

    public boolean shouldDownloadAllThumbnailsAtStart() {
        return downloadAllThumbnailsAtStart;
    }

    public void a(boolean a) {
        this.a = a;
    }

    public boolean b() {
        return b;
    }

    public boolean c() {
        return c;
    }

    public boolean d() {
        return d;
    }

    public boolean e() {
        return e;
    }

    public boolean f() {
        return f;
    }

    public boolean g() {
        return g;
    }

    public boolean h() {
        return h;
    }

    public boolean isVerbose() {
        return verbose;
    }
}
