package com.calnoza.photography.ossmanager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calnoza.photography.listener.TaskCallback;

/**
 * Passes a single put (one request for the whole file) on to the task callback: the percent sent,
 * then success with the key of the object put. A put's answer carries no address, so the caller
 * that knows the client turns the key into one.
 */
public class CommonCallback implements OSSProgressCallback<PutObjectRequest>, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    private TaskCallback taskCallback;

    public CommonCallback(TaskCallback _taskCallback) {
        this.taskCallback = _taskCallback;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // The percent is rounded down, so 512 of 2048 bytes gives 25. The product is taken in
        // long, so large files don't overflow. A total of 0 counts as done and never reaches the
        // division.
        int progress = totalSize > 0 ? (int) ((currentSize * 100) / totalSize) : 100;
        taskCallback.uploadProgress(progress);
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // This passes on the object key, not an address.
        taskCallback.success(true, request.getObjectKey());
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        // failure() gets no cause; the exceptions only reach the log.
        taskCallback.failure();
    }
}
