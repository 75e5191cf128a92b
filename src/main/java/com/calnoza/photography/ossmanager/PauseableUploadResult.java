package com.calnoza.photography.ossmanager;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * The answer to a finished pausable upload: where the object now lies (the address OSS gives when
 * it completes the multipart upload), its bucket, key and ETag.
 */
public class PauseableUploadResult extends OSSResult {

    private String location;
    private String bucketName;
    private String objectKey;
    private String eTag;

    /**
     * Status, headers and request id are copied, so callers read them as from any OSSResult.
     */
    public PauseableUploadResult(CompleteMultipartUploadResult completed) {
        setStatusCode(completed.getStatusCode());
        setResponseHeader(completed.getResponseHeader());
        setRequestId(completed.getRequestId());
        // The address OSS gives the finished object; the callbacks pass it on as the upload's
        // result.
        location = completed.getLocation();
        bucketName = completed.getBucketName();
        objectKey = completed.getObjectKey();
        eTag = completed.getETag();
    }

    public String getLocation() {
        return location;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getETag() {
        return eTag;
    }
}
