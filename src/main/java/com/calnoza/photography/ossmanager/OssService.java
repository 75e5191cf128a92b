/*
 * Wraps an OSS client and bucket for downloads, single-request uploads, pausable multipart uploads
 * and record-based resumable uploads, placing object keys under an optional folder prefix.
 * Multipart upload ids are kept in a map keyed by a content hash. The constructor loads this map
 * from a serialized file on external storage, and the same map instance is handed to
 * MultiPartUploadManager. persistUnFinishTask writes it back, so resumable multipart ids survive a
 * restart when persistUnFinishTask is called before the process ends. Download progress and
 * results go to the caller's TaskCallback through DownCommonCallback.
 */
package com.calnoza.photography.ossmanager;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.Range;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.calnoza.photography.dao.DownLoadTask;
import com.calnoza.photography.listener.TaskCallback;
import com.calnoza.photography.tools.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssService {
    private OSS oss;
    private String bucket;
    /**
     * The resumable-upload API stores its checkpoint records in this directory.
     */
    String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/oss_record/";
    /**
     * Holds the serialized map of unfinished multipart upload ids between runs.
     */
    String unFinishrecordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/oss_pauseable_record/unfinish.bin";
    private Map<String, String> multiPartStatus= new ConcurrentHashMap<>();
    /**
     * 256 * 1024 = 262144 bytes per part. The part size is part of the multipart hash key, so
     * changing it stops earlier saved ids from matching.
     */
    private static final int partSize=256*1024;
    private String callbackAddress;
    private MultiPartUploadManager multiPartUploadManager;
    File recordDir=new File(recordDirectory);

    private String mFolderName;

    public OssService(OSS _oss, String _bucket, String _folderName) {
        this.oss = _oss;
        this.bucket = _bucket;
        mFolderName = _folderName;
        // A stored map replaces the empty default only when it could be read; otherwise the
        // uploads start with no saved ids.
        Map<String, String> unfinish=initUnfinishTas();
        if (unfinish!=null)
        {
            multiPartStatus=unfinish;
        }
        // The manager gets the bucket, client and map as they stand now.
        multiPartUploadManager=new MultiPartUploadManager(oss,bucket, partSize,multiPartStatus, _folderName);


    }

    public void SetBucketName(String _bucket)
    {
        // Only this class's later requests use the new bucket; multiPartUploadManager keeps the
        // bucket it received in the constructor.
        bucket = _bucket;
    }

    public void InitOss(OSS _oss) {
        // Multipart uploads still go through the client passed to the manager at construction.
        oss = _oss;
    }

    public void setCallbackAddress(String address)
    {
        this.callbackAddress = address;
    }

    /**
     * Returns null when the remote URL is empty, without calling the callback.
     */
    public OSSAsyncTask downloadFile(DownLoadTask downLoadTask,final TaskCallback callback) {
        OSSAsyncTask task = null;
        if (TextUtils.isEmpty(downLoadTask.getRemoteFileUrl())){
            Log.w("AsyncGetImage", "ObjectNull");
        } else {
            GetObjectRequest get = new GetObjectRequest(bucket, mFolderName + "/" + downLoadTask.getObjectKey());
            long totalLength = downLoadTask.getTotalLength();
            long currentLength = downLoadTask.getCurrentLength();
            // A resume requests only the missing bytes: with total 1000 and 400 saved, the range
            // is 400..999 (600 bytes), which DownCommonCallback appends to the partial file.
            if (totalLength != 0) {
                get.setRange(new Range(currentLength, totalLength - 1));
            }
            DownCommonCallback resultCallback=new DownCommonCallback(callback,downLoadTask.getLocalSavePath(),currentLength,totalLength);
            task = oss.asyncGetObject(get, resultCallback);
        }
        return task;
    }


    /**
     * On an empty object name or a missing local file, this logs and returns without notifying
     * taskCallback.
     */
    public void asyncPutImage(String object, String localFile, TaskCallback taskCallback) {
        if (object.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return;
        }

        File file = new File(localFile);
        if (!file.exists()){
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", localFile);
            return;
        }

        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);

        if (callbackAddress!=null) {
            // OSS replaces ${object} with the uploaded key before posting this body to the
            // callback URL.
            put.setCallbackParam(new HashMap<String, String>() {{
                put("callbackUrl", callbackAddress);
                put("callbackBody", "filename=${object}");
            }});
        }

        // The same object receives both progress updates and the completion result.
        final CommonCallback commonCallback=new CommonCallback(taskCallback);
        put.setProgressCallback(commonCallback);
        oss.asyncPutObject(put, commonCallback);
    }

    /**
     * Returns null instead of a task when the object name is empty or the file does not exist.
     */
    public PauseableUploadTask asyncMultiPartUpload(String object, final String localFile, final TaskCallback taskCallback,final String finalSerial) {
        PauseableUploadTask task = null;
        if ("".equals(object)) {
            Log.w("AsyncMultiPartUpload", "ObjectNull");
            return task;
        }

        File file = new File(localFile);
        if (!file.exists()){
            Log.w("AsyncMultiPartUpload", "FileNotExist");
            Log.w("LocalFile", localFile);
            return task;
        }
        Log.d("MultiPartUpload", localFile);
        task = multiPartUploadManager.asyncUpload(object, localFile, taskCallback,finalSerial);
        return task;
    }


    public OSSAsyncTask resumableUploadWithRecord(String object, String localFile, final TaskCallback taskCallback) {

        // The record directory is created on first use, before the request that writes checkpoints
        // there is built.
        if (!recordDir.exists()){
            recordDir.mkdirs();
        }
        final ResumableCallback resumableCallback=new ResumableCallback(taskCallback);
        ResumableUploadRequest request;
        if (mFolderName != null) {
            request = new ResumableUploadRequest(bucket, mFolderName + "/" + object, localFile, recordDirectory);
        } else {
            request = new ResumableUploadRequest(bucket, object, localFile, recordDirectory);
        }
        request.setProgressCallback(resumableCallback);
        return oss.asyncResumableUpload(request, resumableCallback);
    }

    public void persistUnFinishTask() {
        // The file is created even when no entries are written below.
        if(!FileUtils.exists(unFinishrecordDirectory)){
            FileUtils.createFile(unFinishrecordDirectory);
        }
        try{
            // An empty map does not overwrite the file, so entries written earlier stay on disk
            // and are loaded again at the next start.
            if(multiPartStatus!=null&&multiPartStatus.size()>0)
            {
                ObjectOutputStream objectOut=new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(unFinishrecordDirectory)));
                objectOut.writeObject(multiPartStatus);
                objectOut.close();
            }

        }catch(IOException e){
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the record file is missing or cannot be read, which makes the constructor
     * keep its empty map.
     */
    private Map<String, String> initUnfinishTas() {
        Map<String, String> unfinish=null;
        if(FileUtils.exists(unFinishrecordDirectory)){
            try{
                ObjectInputStream objectIn=new ObjectInputStream(new BufferedInputStream(new FileInputStream(unFinishrecordDirectory))) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        // Only String and java.util.concurrent classes, including their arrays,
                        // may be read; any other class in the stream stops the read with
                        // InvalidClassException.
                        if (!name.equals(String.class.getName())
                                && !name.startsWith("java.util.concurrent.")
                                && !name.startsWith("[Ljava.util.concurrent.")) {
                            throw new InvalidClassException(name, "Unexpected class in unfinished task record");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        // The stored map never needs dynamic proxies, so any proxy descriptor is
                        // refused.
                        throw new InvalidClassException("Unexpected proxy class in unfinished task record");
                    }
                };
                // The cast expects the ConcurrentHashMap that persistUnFinishTask writes.
                unfinish=(ConcurrentHashMap<String, String>) objectIn.readObject();
            }catch(IOException e){
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return unfinish;
    }
}
