/*
 * setup has to run before the item calls, since it sets the content id used in the keys, the save
 * flag and the executor; it also shuts down the executor from any earlier setup. setItemOpened
 * stamps the open time and records the type and that time. setItemClosed records the elapsed
 * milliseconds only while an open is pending, then clears it. Keys are the content id plus a
 * suffix: id book1 gives book1.type, book1.opened and book1.duration.
 */
package com.tornemex.adr.core.user_activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornemex.adr.ADRManager;

import java.util.concurrent.ExecutorService;

/**
 * Records, under the content id, that an item was opened, as which type, and how long it stayed
 * open. When the activity is tracked and the save stats mode saves it, the record is written, on
 * the executor, to the application's SharedPreferences.
 */
public class UserActivityInfoManager {

    public static final String PREFERENCES_NAME = "adr_user_activity";

    private String contentId;
    private boolean save;
    private ExecutorService executor;
    /**
     * -1 means no item is pending; any other value is the open time in epoch milliseconds.
     */
    private long openedAt = -1;

    public void setup(String contentId, boolean trackUserActivity, boolean saveStatsMode, ExecutorService executor) {
        if (this.executor != null) {
            this.executor.shutdown();
        }
        this.contentId = contentId;
        this.save = trackUserActivity && saveStatsMode;
        this.executor = executor;
    }

    public void setItemOpened(String type) {
        openedAt = System.currentTimeMillis();
        // The id and time are copied so that the queued write stores this call's values, even if a
        // later setup changes contentId before the write runs.
        final String id = contentId;
        final long at = openedAt;
        write(() -> preferences().edit().putString(id + ".type", type).putLong(id + ".opened", at).apply());
    }

    public void setItemClosed() {
        if (openedAt < 0) {
            return;
        }
        final String id = contentId;
        // For example, opened at 1000 and closed at 4500 records a duration of 3500 ms.
        final long duration = System.currentTimeMillis() - openedAt;
        openedAt = -1;
        write(() -> preferences().edit().putLong(id + ".duration", duration).apply());
    }

    /**
     * Drops the item that is open, so that no close is recorded for it.
     */
    public void cleanup() {
        openedAt = -1;
    }

    private void write(Runnable record) {
        // When saving is off nothing is queued and the executor is not used, which also holds
        // before any setup while save is still false.
        if (save) {
            executor.execute(record);
        }
    }

    private static SharedPreferences preferences() {
        return ADRManager.Singleton.get().getSetupParameter().getApplication()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
