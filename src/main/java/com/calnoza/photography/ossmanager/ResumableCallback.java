/*
 * Turns the SDK's resumable upload events into task callback calls: byte counts become a whole
 * percent, success passes the finished object's address, and any failure prints whatever
 * exceptions came and reports one failure.
 */
package com.calnoza.photography.ossmanager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.calnoza.photography.listener.TaskCallback;

/**
 * Passes the SDK's resumable upload (the one that keeps its own record files) on to the task
 * callback: the percent sent, then success with the address OSS gives the finished object.
 */
public class ResumableCallback implements OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>,
        OSSProgressCallback<ResumableUploadRequest> {

    private TaskCallback taskCallback;

    public ResumableCallback(TaskCallback _taskCallback) {
        this.taskCallback = _taskCallback;
    }

    @Override
    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
        // The count is multiplied by 100 before the division, in long, so small steps are not lost
        // to integer division and large files do not overflow: 512 of 2048 bytes gives 51200 /
        // 2048 = 25. A total of 0 counts as 100.
        int progress = totalSize > 0 ? (int) ((currentSize * 100) / totalSize) : 100;
        taskCallback.uploadProgress(progress);
    }

    @Override
    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        taskCallback.success(true, result.getLocation());
    }

    @Override
    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        // Either exception may be null, so each one is checked on its own, and failure() is still
        // called exactly once.
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        taskCallback.failure();
    }
}
