/*
 * Provides a single application-wide instance of OssCenterController, created on first request
 * from the application context, and fills in its inherited collaborators before calling
 * afterInject. Selected methods are overridden to change only the thread they run on. Progress,
 * size and delete-result notices are posted to the UI thread. Wake-lock, upload-start and delete
 * work run on background threads. Every override delegates to the superclass method with the same
 * arguments, and background failures are passed to the thread's default uncaught exception
 * handler.
 */
package com.calnoza.photography.ossmanager;

import android.content.Context;
import android.os.PowerManager;

import com.calnoza.photography.dao.MediaMaterialDao_;
import com.calnoza.photography.listener.MediaSelectedListener;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.listener.ProgressNotice;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OssCenterController_
        extends OssCenterController
{

    private Context context_;
    private PowerManager powerManager_;
    private static OssCenterController_ instance_;

    private OssCenterController_(Context context) {
        context_ = context;
    }

    public static OssCenterController_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set aside while the instance is built and restored
            // afterwards, so that creating the instance does not register with a notifier
            // belonging to whatever screen is active.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored so the long-lived singleton does not keep a
            // reference to the calling activity or service.
            instance_ = new OssCenterController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Every inherited field is assigned before afterInject runs, so afterInject can rely on all of
     * them.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        mediaMaterialDao = MediaMaterialDao_.getInstance_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        context = context_;
        // The power manager is used only by wakeLock, so it must be set before wakeLock is called.
        powerManager_ = ((PowerManager) context_.getSystemService(Context.POWER_SERVICE));
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    @Override
    public void wakeLock() {
        // Runs on the background executor with no delay and no serial, so it may run in parallel
        // with other background tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PowerManager.WakeLock wakeLock_ = null;
                    try {
                        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on and keeps
                        // the device awake while the superclass work runs.
                        wakeLock_ = powerManager_.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyTag");
                        wakeLock_.acquire();
                        OssCenterController_.super.wakeLock();
                    } finally {
                        if (wakeLock_!= null) {
                            // Releasing in finally means the lock is dropped even if the
                            // superclass method throws.
                            wakeLock_.release();
                        }
                    }
                } catch (final Throwable exception) {
                    // Passes the failure to the default handler instead of dropping it silently on
                    // the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void noticeTotalProgress(final ProgressNotice p, final int totalCount, final int currentProgress, final int unfinishedNum) {
        // Posted with zero delay, so the superclass runs on the main thread as soon as possible;
        // the string is the task id the executor uses to group tasks.
        UiThreadExecutor.runTask("testId", new Runnable() {


            @Override
            public void run() {
                OssCenterController_.super.noticeTotalProgress(p, totalCount, currentProgress, unfinishedNum);
            }
        }
                , 0);
    }

    @Override
    void noticeProgressOfOrder(final ProgressNotice p, final int totalCountOfOrder, final int currentProgressOfOrder, final int unfinishedNumOfOrder) {
        UiThreadExecutor.runTask("testIds", new Runnable() {


            @Override
            public void run() {
                OssCenterController_.super.noticeProgressOfOrder(p, totalCountOfOrder, currentProgressOfOrder, unfinishedNumOfOrder);
            }
        }
                , 0);
    }

    @Override
    void afterDeleteMaterialBatch(final BaseModel deleteResult, final MediaSelectedListener listener) {
        // Delete results reach the listener on the UI thread, so the superclass can update views
        // directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OssCenterController_.super.afterDeleteMaterialBatch(deleteResult, listener);
            }
        }
                , 0);
    }

    @Override
    void postSize(final long size) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OssCenterController_.super.postSize(size);
            }
        }
                , 0);
    }

    @Override
    public void startOssUploadRequest(final List<MaterialBean> newUploadList) {
        // The superclass upload start runs on a background thread after a 1000 ms delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000L, "") {


            @Override
            public void execute() {
                try {
                    OssCenterController_.super.startOssUploadRequest(newUploadList);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void deleteMaterial(final int id, final MediaSelectedListener listener, final boolean isActivity, final int activityId) {
        // Deletion runs off the main thread, while its result reaches the UI through
        // afterDeleteMaterialBatch.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OssCenterController_.super.deleteMaterial(id, listener, isActivity, activityId);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

}
