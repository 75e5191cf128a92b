/*
 * Copies the body of a completed OSS GetObject call into a local file, appending to any bytes
 * already there, and reports percentage progress and the final outcome through a TaskCallback. The
 * constructor receives the byte count already on disk and the full object length, so a ranged
 * resume keeps counting from where it stopped. When the full length is zero, the response's
 * content length is used as the total.
 */
package com.calnoza.photography.ossmanager;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.calnoza.photography.listener.TaskCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownCommonCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    private String filePath;
    private OSSProgressCallback progressCallback;
    private InputStream stream;
    private TaskCallback taskCallback;
    /**
     * Starts at the length already saved locally and grows by each chunk written, so progress
     * covers the whole object and not just this response.
     */
    private long mCurrentSize=0;
    private long mTotalLength=0;
    private long step=1;
    public DownCommonCallback(TaskCallback _taskCallback,String path,long currentLength,long totalLength) {
        this.taskCallback = _taskCallback;
        filePath=path;
        mCurrentSize=currentLength;
        mTotalLength=totalLength;
    }


    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {

        FileOutputStream outStream = null;
        InputStream inputStream= null;
        try {
            // Append so a resumed range download continues the partial file
            outStream = new FileOutputStream(filePath,true);
            inputStream= result.getObjectContent();
            long sumLength;
            // OssService only requests a byte range when the stored total is non-zero, so a zero
            // total means the response holds the whole object and its own length is the total.
            if (mTotalLength==0)
            {
                sumLength=result.getContentLength();
            } else {
                sumLength=mTotalLength;
            }

            byte[] buffer = new byte[2048];
            int len;
            while ((len = inputStream.read(buffer,0,buffer.length)) != -1) {
                outStream.write(buffer,0,len);
                mCurrentSize+=len;
                // Multiplies before dividing to keep integer precision, for example 512000 bytes
                // of 1024000 gives 51200000 / 1024000 = 50.
                int p= (int) ((mCurrentSize*100)/(sumLength));
                taskCallback.downloadProgress(p, sumLength);
                Log.d("asyncGetObjectSample", "read length: " + len);
            }
            outStream.close();
            // Reports success only after the whole stream has been copied and the output closed.
            taskCallback.success(true,filePath);

            try {
                inputStream.close();
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("asyncGetObjectSample", "download success.");
        } catch (IOException e) {
            try {
                if(inputStream!=null){inputStream.close();}
                if(outStream!=null){outStream.close();}
            }  catch (IOException e1) {
                e1.printStackTrace();
            }
            // On a read or write error the listener gets both success(false, path) and failure(),
            // in that order.
            taskCallback.success(false,filePath);
            taskCallback.failure();
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // The client and service exceptions are not passed on; the listener only learns that the
        // request failed.
        taskCallback.failure();
    }

}
