package com.calnoza.photography.ossmanager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ListPartsRequest;
import com.alibaba.sdk.android.oss.model.ListPartsResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.PartSummary;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * One multipart upload that can stop between two parts and go on later under the same upload id.
 * upload() runs on the caller's thread: it asks OSS which parts the upload id already holds, sends
 * the others one by one and completes the upload. A pause stops it after the part in flight,
 * without a callback; a later task with the same upload id sends only the missing parts.
 */
public class PauseableUploadTask {

    private final OSS oss;
    private final PauseableUploadRequest request;
    private final OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> completedCallback;
    /**
     * Volatile so a pause from another thread is seen by the part loop.
     */
    private volatile boolean paused;
    /**
     * Set only after OSS has accepted the completion.
     */
    private volatile boolean complete;

    public PauseableUploadTask(OSS oss, PauseableUploadRequest request,
                               OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> completedCallback) {
        this.oss = oss;
        this.request = request;
        this.completedCallback = completedCallback;
    }

    /**
     * Starts a multipart upload of the request's object and returns its upload id.
     */
    public String initUpload() throws ClientException, ServiceException {
        InitiateMultipartUploadRequest init = new InitiateMultipartUploadRequest(request.getBucketName(), request.getObjectKey());
        // Keep this id: a later task with it sends only the missing parts.
        return oss.initMultipartUpload(init).getUploadId();
    }

    /**
     * Sends the parts the upload id lacks, then completes the upload. A failure reaches the
     * completed callback (unless the task was paused) and is thrown on.
     */
    public void upload(String uploadId) throws ClientException, ServiceException, IOException {
        try {
            sendParts(uploadId);
        } catch (ClientException e) {
            // The callback hears of the failure first (unless paused), then the caller gets the
            // exception.
            fail(e, null);
            throw e;
        } catch (ServiceException e) {
            fail(null, e);
            throw e;
        } catch (IOException e) {
            // An IOException reaches the callback wrapped as a ClientException, but is thrown on
            // unwrapped.
            fail(new ClientException(e), null);
            throw e;
        }
    }

    private void sendParts(String uploadId) throws ClientException, ServiceException, IOException {
        // Paused before the start: this returns with no callback and no exception.
        if (paused) {
            return;
        }
        File file = new File(request.getUploadFilePath());
        long fileLength = file.length();
        int partSize = request.getPartSize();
        // An empty file still goes up as one (empty) part.
        int partCount = (int) Math.max(1, (fileLength + partSize - 1) / partSize);

        // Parts the upload id already holds, from an earlier task that was paused.
        TreeMap<Integer, PartETag> done = new TreeMap<>();
        long sent = 0;
        ListPartsResult listed = oss.listParts(new ListPartsRequest(request.getBucketName(), request.getObjectKey(), uploadId));
        if (listed.getParts() != null) {
            for (PartSummary part : listed.getParts()) {
                // A listed part is kept only if its number fits and its size matches the current
                // file's layout. Others are sent again, for example after the file or the part
                // size changed.
                if (part.getPartNumber() <= partCount && part.getSize() == partLength(part.getPartNumber(), fileLength, partSize)) {
                    done.put(part.getPartNumber(), new PartETag(part.getPartNumber(), part.getETag()));
                    sent += part.getSize();
                }
            }
        }
        // The first report carries the bytes OSS already holds.
        progress(sent, fileLength);

        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            for (int partNumber = 1; partNumber <= partCount; partNumber++) {
                // The pause is checked between parts, so a part already in flight still finishes.
                if (paused) {
                    return;
                }
                if (done.containsKey(partNumber)) {
                    continue;
                }
                byte[] content = new byte[(int) partLength(partNumber, fileLength, partSize)];
                // The offset is computed in long, so offsets past 2 GiB don't overflow.
                in.seek((long) (partNumber - 1) * partSize);
                // If the file shrank since partLength was worked out, this throws EOFException.
                in.readFully(content);
                UploadPartRequest part = new UploadPartRequest(request.getBucketName(), request.getObjectKey(), uploadId, partNumber);
                part.setPartContent(content);
                UploadPartResult result = oss.uploadPart(part);
                done.put(partNumber, new PartETag(partNumber, result.getETag()));
                sent += content.length;
                progress(sent, fileLength);
            }
        } finally {
            // This runs on the pause returns and on exceptions too.
            in.close();
        }
        // If the pause came during the last part, the upload is left open under its id and not
        // completed.
        if (paused) {
            return;
        }

        // The TreeMap yields the parts in ascending part number, the order the completion list
        // takes.
        List<PartETag> partETags = new ArrayList<>(done.values());
        CompleteMultipartUploadResult completed = oss.completeMultipartUpload(
                new CompleteMultipartUploadRequest(request.getBucketName(), request.getObjectKey(), uploadId, partETags));
        complete = true;
        if (completedCallback != null) {
            completedCallback.onSuccess(request, new PauseableUploadResult(completed));
        }
    }

    /** Length of a part: partSize, except for the last one, which holds the rest. */
    private static long partLength(int partNumber, long fileLength, int partSize) {
        long offset = (long) (partNumber - 1) * partSize;
        // File 10, part size 4, part 3: offset 8, so min(4, 2) = 2. A part past the end, or any
        // part of an empty file, has length 0.
        return Math.max(0, Math.min(partSize, fileLength - offset));
    }

    private void progress(long sent, long total) {
        if (request.getProgressCallback() != null) {
            request.getProgressCallback().onProgress(request, sent, total);
        }
    }

    private void fail(ClientException clientException, ServiceException serviceException) {
        // A paused task gets no failure callback, even when the exception is thrown on.
        if (!paused && completedCallback != null) {
            completedCallback.onFailure(request, clientException, serviceException);
        }
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Stops the upload after the part in flight. The upload id stays valid, so the upload can go
     * on later.
     */
    public void pause() {
        // Only a flag: the part in flight is not cut off, and nothing is cancelled on OSS.
        paused = true;
    }
}
