/*
 * Builds the intent that opens the EPUB screen for a document, and reports this screen's
 * destruction back to the ADRManager singleton.
 */
package com.tornemex.adr.view.epub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRDocument;

/**
 * The EPUB reader screen. Its intent carries the path of the item to read.
 */
public class ADREPubActivity extends Activity {

    public static final String EXTRA_DOCUMENT_PATH = "documentPath";

    public static Intent getIntent(Context context, ADRDocument document) {
        // Only the document path travels in the intent; no other document setting is carried.
        return new Intent(context, ADREPubActivity.class).putExtra(EXTRA_DOCUMENT_PATH, document.getDocumentPath());
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, and only then is the manager told this screen is gone.
        super.onDestroy();
        ADRManager.Singleton.get().onContentActivityDestroyed(this);
    }
}
