/*
 * Starts pausable multipart uploads of local files to one OSS bucket, optionally under a folder
 * prefix, and runs each on a background serial queue. The upload id for each file is kept in a
 * string map that the caller supplies, keyed by a hash of the file's content, the bucket, the
 * object name and the part size. This lets a later call for the same file and target reuse the id
 * and continue the upload. Entries are removed when an upload completes or fails with an OSS or
 * I/O error.
 */
package com.calnoza.photography.ossmanager;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.calnoza.photography.listener.TaskCallback;

import java.io.IOException;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class MultiPartUploadManager {

    private OSS oss;
    private String bucket;
    private int partSize;
    private Map<String, String> multiPartStatus;

    private String mFolderName;

    public MultiPartUploadManager(OSS oss, String bucket, int partSize, Map<String, String> unFinish, String folderName) {
        this.oss = oss;
        this.bucket = bucket;
        this.partSize = partSize;
        // The map is shared with the caller, so ids added or removed here are visible to whoever
        // persists it.
        this.multiPartStatus = unFinish;
        mFolderName = folderName;
    }

    /**
     * Returns the task at once, before any network work; the upload id lookup and the upload
     * itself run later on the background executor.
     */
    public PauseableUploadTask asyncUpload(String objectName, final String localFileName, TaskCallback taskCallback,final String finalSerial) {

        final String object;
        if (mFolderName != null) {
            object = mFolderName + "/" + objectName;
        } else {
            object = objectName;
        }

        final String localFile = localFileName;
        final PauseAbleResumableCallback callback = new PauseAbleResumableCallback(taskCallback);

        PauseableUploadRequest request = new PauseableUploadRequest(bucket, object,
                localFile, partSize);
        request.setProgressCallback(callback);

        final PauseableUploadTask task = new PauseableUploadTask(
                oss, request, callback);
        Log.d("AsyncMultiPartUpload", "Begin");
        Log.d("Object", objectName);
        Log.d("LocalFile", localFile);

        // Tasks given the same serial run one after another on the AndroidAnnotations executor, so
        // uploads sharing finalSerial do not overlap.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,finalSerial) {
            @Override
            public void execute() {
                String uploadId = null;
                String md5Key="";
                try {
                    // The upload id is keyed by file content, target and part size so a paused upload can resume
                    String md5 = BinaryUtil.calculateMd5Str(localFile);
                    // Changing any of these four parts gives a new key, so a different part size
                    // or target starts a new upload instead of reusing an id whose parts no longer
                    // match.
                    String key = md5 + bucket + object + String.valueOf(partSize);
                    md5Key = BinaryUtil.calculateMd5Str(key.getBytes());
                    Log.d("MultipartUploadMd5", md5Key);
                    if (multiPartStatus != null) {
                        uploadId = multiPartStatus.get(md5Key);
                    }
                    if (uploadId == null) {
                        // No saved id exists for this key, so a new multipart upload is started
                        // and its id is recorded for later resumption.
                        uploadId = task.initUpload();
                        Log.d("InitUploadId", uploadId);
                        multiPartStatus.put(md5Key, uploadId);
                    } else {
                        Log.d("GetPausedUploadId", uploadId);
                    }
                    task.upload(uploadId);
                    if (task.isComplete()) {
                        if (multiPartStatus != null) {
                            // A finished upload no longer needs its id, so the entry is dropped
                            // and is not persisted.
                            multiPartStatus.remove(md5Key);
                        }
                    }
                } catch (ServiceException | IOException | ClientException e) {
                    if (multiPartStatus != null) {
                        // After an OSS or I/O error the saved id is discarded, so the next attempt
                        // starts a fresh upload instead of resuming.
                        multiPartStatus.remove(md5Key);
                    }
                    e.printStackTrace();
                } catch (Exception e) {
                }

            }
        });

        return task;
    }
}
