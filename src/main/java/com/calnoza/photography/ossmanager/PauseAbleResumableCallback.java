package com.calnoza.photography.ossmanager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.calnoza.photography.listener.TaskCallback;

/**
 * Passes a pausable multipart upload's progress, end and failure on to the task callback: the
 * percent sent, then success with the address OSS gives the finished object.
 */
public class PauseAbleResumableCallback implements OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult>,
        OSSProgressCallback<PauseableUploadRequest> {

    private TaskCallback taskCallback;

    public PauseAbleResumableCallback(TaskCallback _taskCallback) {
        this.taskCallback = _taskCallback;
    }

    @Override
    public void onProgress(PauseableUploadRequest request, long currentSize, long totalSize) {
        // Nothing to send counts as all sent.
        int progress = totalSize > 0 ? (int) ((currentSize * 100) / totalSize) : 100;
        // This is called after every part with the bytes so far. A resumed upload starts from the
        // parts already held, so the first percent can be above 0.
        taskCallback.uploadProgress(progress);
    }

    @Override
    public void onSuccess(PauseableUploadRequest request, PauseableUploadResult result) {
        // The location is the address OSS returned when it completed the multipart upload.
        taskCallback.success(true, result.getLocation());
    }

    @Override
    public void onFailure(PauseableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        // No cause is passed on. A paused task never reaches this, because a pause ends without a
        // callback.
        taskCallback.failure();
    }
}
