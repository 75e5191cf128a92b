/*
 * Public-field record for one download: its remote source and object key, the local save path,
 * byte counts and a state code.
 */
package com.calnoza.photography.ossmanager;

public class DownLoadTaskItem {
    public String objectKey;
    public String remoteFileUrl;
    public int downLoadState;
    public long totalLength;
    public String localSavePath;
    public String orderNo;
    public long currentLength;
    public String key;
}
