/*
 * Registers itself with the ADRManager singleton when created and leaves it when destroyed,
 * answering the manager's requests in between. A close request finishes the activity, and external
 * screens are started from it. Every screen started for a result uses the same request code, which
 * lets hideExternalViews close them all at once.
 */
package com.tornemex.adr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The page reader screen, for PDF and tile documents. While it lives it is a reader host of
 * ADRManager: it closes when asked, and starts and hides the external screens asked of it.
 */
public class ADRPageActivity extends Activity implements ADRManager.ReaderHostListener {

    private static final int EXTERNAL_ACTIVITY_REQUEST = 1;

    public static Intent getIntent(Context context) {
        return new Intent(context, ADRPageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADRManager.Singleton.get().registerListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ADRManager.Singleton.get().unregisterListener(this);
        ADRManager.Singleton.get().onContentActivityDestroyed(this);
    }

    @Override
    public void hideExternalViews() {
        // finishActivity closes only screens started for a result with this code; a screen started
        // with isForResult false stays open.
        finishActivity(EXTERNAL_ACTIVITY_REQUEST);
    }

    @Override
    public boolean showActivityAsked(Class<? extends Activity> activityClass, Bundle params, boolean isForResult) {
        Intent intent = new Intent(this, activityClass);
        if (params != null) {
            intent.putExtras(params);
        }
        if (isForResult) {
            startActivityForResult(intent, EXTERNAL_ACTIVITY_REQUEST);
        } else {
            startActivity(intent);
        }
        // Reports the request as handled every time, with or without params.
        return true;
    }

    @Override
    public void onCloseAsked() {
        finish();
    }
}
