/*
 * Receives the intents built by DatabaseUpdateManager and routes each, by its UpdateAction, to one
 * of five handlers. Each handler pairs a worker task (download, update or check) with a completion
 * Runnable from this package, submits the worker, and schedules a matching timeout guard. The
 * completion actions call back into sendBroadcasts and read the notifier and preferences fields,
 * which onHandleIntent sets before it dispatches.
 */
package com.github.quavira.volan.services.update;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;
import com.github.quavira.volan.model.UpdateAction;
import com.github.quavira.volan.services.update.tasks.CheckUpdateTask;
import com.github.quavira.volan.services.update.tasks.DownloadDatabaseTask;
import com.github.quavira.volan.services.update.tasks.UpdateTask;
import com.github.quavira.volan.settings.AppPreferences;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches update actions received as intents. Each action runs its work on its own two-thread
 * scheduler and gives it 30 seconds before cancelling it; the scheduler is shut down once both are
 * submitted, so its threads end after the timeout has run.
 */
public class UpdateIntentService extends IntentService {

    private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(UpdateIntentService.class);

    /**
     * Package-private so completion actions running on pool threads can use them; both are fetched
     * again at the start of each intent.
     */
    UpdateNotifier notifier;
    AppPreferences preferences;

    public UpdateIntentService() {
        super(UpdateIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        preferences = AppPreferences.getInstance(getApplication());
        notifier = UpdateNotifier.getInstance(getApplication());
        // Throws IllegalArgumentException when the intent has no Action extra; an action that
        // matches no branch below is ignored.
        UpdateAction action = getAction(intent);
        logger.debug("onHandleIntent");

        if (UpdateAction.PERFORM_SILENT_UPDATE.equals(action)) {
            logger.debug("PERFORM_SILENT_UPDATE");
            performSilentUpdate(intent);
        } else if (UpdateAction.PERFORM_UPDATE.equals(action)) {
            logger.debug("PERFORM_UPDATE");
            performUpdate(intent);
        } else if (UpdateAction.CHECK_SILENT_UPDATE.equals(action)) {
            logger.debug("CHECK_UPDATE");
            checkSilentUpdate(intent);
        } else if (UpdateAction.CHECK_UPDATE.equals(action)) {
            logger.debug("CHECK_UPDATE");
            checkUpdate(intent);
        } else if (UpdateAction.PERFORM_DOWNLOAD.equals(action)) {
            logger.debug("PERFORM_DOWNLOAD");
            performDownload(intent);
        }
    }

    /**
     * DatabaseUpdateManager.downloadDatabase always sets the databaseName extra; if another sender
     * leaves it out, null is passed on to DownloadDatabaseTask.
     */
    private void performDownload(Intent intent) {
        ScheduledExecutorService schedule = Executors.newScheduledThreadPool(2);
        String databaseName = intent.getStringExtra("databaseName");
        final BroadcastAndRefreshTask completeAction = new BroadcastAndRefreshTask(this, intent);
        Future future = schedule.submit(new DownloadDatabaseTask(getApplication(),
                databaseName, completeAction));
        schedule.schedule(new TimeoutCancelTask(this, future), 30000, TimeUnit.MILLISECONDS);
        schedule.shutdown();
    }

    /**
     * Same pattern as performDownload, but the completion action also notifies and resets the
     * update-received preference, and the timeout guard cancels without refreshing the UI.
     */
    private void performUpdate(Intent intent) {
        ScheduledExecutorService schedule = Executors.newScheduledThreadPool(2);
        final DownloadCompleteTask completeAction = new DownloadCompleteTask(this, intent);
        String databaseName = intent.getStringExtra("databaseName");
        Future future = schedule.submit(new UpdateTask(getApplication(),
                completeAction, databaseName));
        schedule.schedule(new FutureCancelTask(this, future), 30000, TimeUnit.MILLISECONDS);
        schedule.shutdown();
    }

    /**
     * Runs UpdateTask without a database name. Intents from startSilentUpdate carry no broadcast
     * list, so SilentUpdateTask's sendBroadcasts sends nothing for them.
     */
    public void performSilentUpdate(Intent intent) {
        ScheduledExecutorService schedule = Executors.newScheduledThreadPool(2);
        final SilentUpdateTask completeAction = new SilentUpdateTask(this, intent);
        Future future = schedule.submit(new UpdateTask(getApplication(), completeAction));
        schedule.schedule(new ScheduleMonitorTask(this, schedule, future),
                30000, TimeUnit.MILLISECONDS);
        schedule.shutdown();
    }

    private void checkUpdate(Intent intent) {
        // Runs on the intent-handling thread, so the title is set before the check is submitted.
        MainFragmentHelper.setTitle(getApplication(), R.string.database_update_title);
        ScheduledExecutorService schedule = Executors.newScheduledThreadPool(2);
        final UpdateBroadcastTask completeAction = new UpdateBroadcastTask(this, intent);
        Future future = schedule.submit(
                new CheckUpdateTask(getApplication(), completeAction));
        schedule.schedule(new ExpiryCancelTask(this, future), 30000, TimeUnit.MILLISECONDS);
        schedule.shutdown();
    }

    /**
     * Silent counterpart of checkUpdate: no title change, completion only broadcasts, and the
     * timeout cancels without touching the UI.
     */
    private void checkSilentUpdate(Intent intent) {
        ScheduledExecutorService schedule = Executors.newScheduledThreadPool(2);
        final BroadcastOnlyTask completeAction = new BroadcastOnlyTask(this, intent);
        Future future = schedule.submit(new CheckUpdateTask(getApplication(), completeAction));
        schedule.schedule(new FutureCanceller(this, future), 30000, TimeUnit.MILLISECONDS);
        schedule.shutdown();
    }

    private UpdateAction getAction(Intent intent) {
        // Expects an UpdateAction stored as Serializable; a value of any other type makes the cast
        // below throw ClassCastException.
        Serializable action = intent.getSerializableExtra("Action");
        if (null == action) {
            throw new IllegalArgumentException("No such action available");
        }
        return (UpdateAction) action;
    }

    private String[] getSendBroadcasts(Intent intent) {
        String[] broadcasts = intent.getStringArrayExtra("SEND_BROADCASTS");
        // A missing extra yields an empty array, so sendBroadcasts can loop without a null check.
        return broadcasts == null ? new String[]{} : broadcasts;
    }

    /**
     * Sends one local broadcast per listed action name, in array order, each as a bare intent with
     * no extras. For example, a single-entry storage-change list sends one broadcast.
     */
    final void sendBroadcasts(Intent intent) {
        for (String broadcast : getSendBroadcasts(intent)) {
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent(broadcast));
        }
    }

}
