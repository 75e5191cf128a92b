/*
 * Provides a single application-wide instance of OssDownloadCenterController, created on first
 * request from the application context. The instance gets its preferences, error handler, DAOs,
 * event bus and REST client before afterInject is called. Its overrides only choose the thread.
 * Progress notices, delete results and order-upload results run on the UI thread. Persisting
 * unfinished tasks, starting uploads and deleting material run on background threads. Each
 * override calls the superclass method with the same arguments, and background failures are passed
 * to the default uncaught exception handler.
 */
package com.calnoza.photography.ossmanager;

import android.content.Context;

import com.calnoza.photography.dao.DownLoadTaskCacheDao_;
import com.calnoza.photography.dao.MediaMaterialDao_;
import com.calnoza.photography.listener.MediaSelectedListener;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.listener.ProgressNotice;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OssDownloadCenterController_
        extends OssDownloadCenterController
{

    private Context context_;
    /**
     * Set once and checked without a lock, so the first caller's context decides which application
     * context is used.
     */
    private static OssDownloadCenterController_ instance_;

    private OssDownloadCenterController_(Context context) {
        context_ = context;
    }

    public static OssDownloadCenterController_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view notifier is detached while the instance is built and reattached
            // afterwards, so building the instance does not register with a notifier belonging to
            // the current screen.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new OssDownloadCenterController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Unlike the upload controller, this one also receives the download task cache DAO and has no
     * power manager.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        mediaMaterialDao = MediaMaterialDao_.getInstance_(context_);
        downLoadTaskCacheDao = DownLoadTaskCacheDao_.getInstance_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        // Called last so afterInject sees every injected field set.
        afterInject();
    }

    @Override
    void noticeTotalProgress(final ProgressNotice p, final int totalCount, final int currentProgress, final int unfinishedNum) {
        // Zero-delay post to the main thread, so progress listeners are updated on the UI thread
        // even when progress is reported from a network thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OssDownloadCenterController_.super.noticeTotalProgress(p, totalCount, currentProgress, unfinishedNum);
            }
        }
                , 0);
    }

    @Override
    void noticeProgressOfOrder(final ProgressNotice p, final int totalCountOfOrder, final int currentProgressOfOrder, final int unfinishedNumOfOrder) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OssDownloadCenterController_.super.noticeProgressOfOrder(p, totalCountOfOrder, currentProgressOfOrder, unfinishedNumOfOrder);
            }
        }
                , 0);
    }

    @Override
    void afterDeleteMaterialBatch(final BaseModel deleteResult, final MediaSelectedListener listener) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OssDownloadCenterController_.super.afterDeleteMaterialBatch(deleteResult, listener);
            }
        }
                , 0);
    }

    @Override
    void afterUploadOrderFinishMaterial(final BaseModelJson<UserMaterialDTO> orderMaterialUpload, final MaterialBean bean) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OssDownloadCenterController_.super.afterUploadOrderFinishMaterial(orderMaterialUpload, bean);
            }
        }
                , 0);
    }

    @Override
    public void persistUnfinishTask() {
        // Saving unfinished tasks touches storage, so it runs on the background executor instead
        // of the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OssDownloadCenterController_.super.persistUnfinishTask();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    public void startOssUploadRequest(final List<MaterialBean> newUploadList) {
        // This upload start is queued with no delay, while OssCenterController_ waits 1000 ms
        // before starting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OssDownloadCenterController_.super.startOssUploadRequest(newUploadList);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void deleteMaterial(final int id, final MediaSelectedListener listener, final boolean isActivity, final int activityId) {
        // Runs with no serial, so several deletions can run at the same time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OssDownloadCenterController_.super.deleteMaterial(id, listener, isActivity, activityId);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

}
