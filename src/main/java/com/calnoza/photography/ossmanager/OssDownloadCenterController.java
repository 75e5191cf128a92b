/*
 * Singleton AndroidAnnotations bean that moves media through object storage for orders. It
 * downloads each order item's file from its sample URL into the local video folder with resumable
 * progress, and it uploads selected album media per order with pause, resume, retry and delete.
 * Download tasks sit in allTask, keyed by order number plus file name, with live OSS handles in
 * uploadingArrayMap, and every state change is written to downLoadTaskCacheDao. Upload beans move
 * between the per-order selection, uploading, paused and failed maps, while live multipart tasks
 * sit in pauseAbleRequestMap, and each change is mirrored in mediaMaterialDao rows keyed by order
 * material name. Progress callbacks recompute the overall and current-order percentages and push
 * them to the registered listeners on the UI thread. setOrderNo selects the current order, which
 * most upload getters and the totals read.
 */
package com.calnoza.photography.ossmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.DownLoadTask;
import com.calnoza.photography.dao.DownLoadTaskCacheDao;
import com.calnoza.photography.dao.MediaMaterial;
import com.calnoza.photography.dao.MediaMaterialDao;
import com.calnoza.photography.listener.ItemStateChangeListener;
import com.calnoza.photography.listener.MediaSelectedListener;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.listener.ProgressNotice;
import com.calnoza.photography.listener.TaskCallback;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.PathUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EBean(scope = EBean.Scope.Singleton)
public class OssDownloadCenterController {
    /**
     * Bucket name passed to the upload service and used in the public URL prefix below.
     */
    public static final String BUCKET_USERMATERIAL = "calnoza";
    /**
     * Built once in afterInject; every upload, download and persist call goes through it, so none
     * of them can run before injection completes.
     */
    protected OssService userMaterialService;
    /** the client built by initOSS */
    protected OSS oss;
    private static final String ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com/";
    /**
     * Public URL prefix for uploaded material. With no server system property it is the
     * virtual-host bucket URL on the default endpoint; with the property it is that server
     * followed by the bucket as a path segment. It is read once at class load, so setting the
     * property later has no effect.
     */
    public static final String ENDPOINT_USERMATERIAL = System.getProperty("calnoza.server") == null ? "https://" + BUCKET_USERMATERIAL + ".oss-cn-shenzhen.aliyuncs.com/usermaterial/" : System.getProperty("calnoza.server") + "/" + BUCKET_USERMATERIAL + "/usermaterial/";
    private OSSCredentialProvider credentialProvider;

    {
        // Instance initializer runs before injection, so the credential provider already exists
        // when afterInject passes it to initOSS.
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
        credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
    }

    @RestService
    MyRestClient myRestClient;

    @RootContext
    Context context;
    @Pref
    MyPrefs_ pre;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    DownLoadTaskCacheDao downLoadTaskCacheDao;
    @Bean
    MediaMaterialDao mediaMaterialDao;

    /**
     * Progress listeners. Every access synchronizes on the list itself, because
     * calculateTotalPercent iterates it while other threads may add or remove entries.
     */
    private List<ProgressNotice> noticeList = new ArrayList<>();

    @Bean
    protected OttoBus ottoBus;


    /**
     * Download tasks keyed by order number plus object key. afterInject replaces the map wholesale
     * with the cached rows, and initTask adds new entries after that.
     */
    private ArrayMap<String, DownLoadTask> allTask = new ArrayMap<String, DownLoadTask>();
    /**
     * Live OSS download handles under the same key. An entry means a transfer was started and has
     * not yet been ended, paused or failed through updateDownLoadStateDB; prepareDownLoadTask uses
     * this to refuse a second start.
     */
    private ArrayMap<String ,OSSAsyncTask> uploadingArrayMap = new ArrayMap<String, OSSAsyncTask>();
    /**
     * Tasks restored from the cache at startup that have not yet restarted or finished;
     * updateDownLoadStateDB removes an entry on state 1 or 2.
     */
    private ArrayMap<String ,DownLoadTask> lastUploadingTask = new ArrayMap<String, DownLoadTask>();

    /**
     * AndroidAnnotations calls this once all fields are injected, so the context, DAOs and REST
     * client are usable here. The local endpoint takes the server system property when it is set,
     * else the public default, and gets a trailing slash in both cases.
     */
    @AfterInject
    void afterInject(){
                        String ENDPOINT = System.getProperty("calnoza.server", "https://oss-cn-shenzhen.aliyuncs.com") + "/";
                        String SAMPLE_DESC = "editorsample";
                        userMaterialService = initOSS(context, ENDPOINT, BUCKET_USERMATERIAL, SAMPLE_DESC);

                        myRestClient.setRestErrorHandler(myErrorHandler);

                        // Restores persisted download tasks. This has to follow DAO injection and
                        // come before any download call, because allTask is the lookup for every
                        // key.
                        allTask = downLoadTaskCacheDao.queryAll();
                        initLastUploadingTask(allTask);
    }

    /**
     * Copies each restored task into lastUploadingTask under its own key; a null or empty map
     * leaves it untouched.
     */
    private void initLastUploadingTask(ArrayMap<String, DownLoadTask> allTask) {
        if(allTask != null && allTask.size() > 0){
            for(DownLoadTask item : allTask.values()){
                lastUploadingTask.put(item.getKey(),item);
            }
        }
    }

    /**
     * Fills an order item's download state and percent from the task whose key matches. With no
     * matching task the item keeps its own state.
     */
    public void orderDownLoadTaskStateInfo(OrderItem orderItem){
        String objectKey = getObjectKey(orderItem);
        String key = orderItem.getOrderNo()+objectKey;
        if(allTask.size() > 0){
            for(DownLoadTask item : allTask.values()){
                if(key.equals(item.getKey())){
                    orderItem.setDownloadState(item.getDownLoadState());
                    int currentProgess = item.getCurrentProgress();
                    long currentLength = item.getCurrentLength();
                    long totalLength = item.getTotalLength();
                    item.setCurrentProgress(currentProgess);
                    // While the total is still 0 the stored progress is used unchanged, which
                    // avoids dividing by zero.
                    if(0 != totalLength){
                        objectKey = getObjectKey(orderItem);
                        key = orderItem.getOrderNo()+objectKey;
                        String filePath = PathUtil.getInstance().getVideoPath()+"/"+key;
                        File localFile= new File(filePath);
                        // The percent is recomputed from the bytes already on disk rather than the
                        // cached length, so it reflects what a resumed download has written.
                        if(localFile.exists()){
                            currentLength = localFile.length();
                        }
                        // The product is taken as long before dividing so large files do not
                        // overflow. For example, a 250-byte local file with a total of 1000 gives
                        // (250*100)/1000 = 25.
                        currentProgess = (int) ((currentLength *100L)/totalLength);
                        item.setCurrentProgress(currentProgess);
                    }
                    orderItem.setCurrentPercent(item.getCurrentProgress());
                    break;
                }
            }
        }
        // A state of -1 is normalised to 0 with 0 percent, so the item shows as not started.
        if(-1 == orderItem.getDownloadState()){
            orderItem.setDownloadState(0);
            orderItem.setCurrentPercent(0);
        }
    }

    /**
     * Takes the text after the last slash of the sample URL, so ".../v/clip.mp4" gives "clip.mp4".
     * A URL with no slash yields the whole string, because lastIndexOf returns -1 and the
     * substring starts at 0; an empty or null URL yields "". Prefixed with the order number, the
     * result is the key for every download map and local file name.
     */
    private String getObjectKey(OrderItem orderItem) {
        String objectKey = "";
        String remoteFileUrl = orderItem.getSampleUrl();
        if(!TextUtils.isEmpty(remoteFileUrl)){
             objectKey = remoteFileUrl.substring(remoteFileUrl.lastIndexOf("/")+1);
        }
        return objectKey;
    }

    /**
     * Looks up or creates the task for an item and points it at a file in the video folder named
     * by the key. A missing file is created empty, so its length is a valid resume offset: 0 for a
     * fresh download. If creation fails, the error is only printed and the length reads as 0.
     */
    private DownLoadTask initTask(OrderItem orderItem){
        String objectKey = getObjectKey(orderItem);
        String key = orderItem.getOrderNo()+objectKey;
        DownLoadTask task = allTask.get(key);
        String filePath = PathUtil.getInstance().getVideoPath()+"/"+key;

        File localFile = new File(filePath);
        if(!localFile.exists()){
            try {
                localFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(task == null){
            task = new DownLoadTask();
            task.setKey(key);
            task.setOrderNo(orderItem.getOrderNo());
            task.setDownLoadState(0);
            task.setObjectKey(objectKey);
            task.setRemoteFileUrl(orderItem.getSampleUrl());
            task.setLocalSavePath(filePath);

            allTask.put(key, task);
        }
        // This runs for existing tasks too, so the saved path and current length reflect the file
        // as it is now, not as it was cached.
        task.setLocalSavePath(localFile.getAbsolutePath());
        long startPoint = localFile.length();
        task.setCurrentLength(startPoint);
        return task;
    }

    /**
     * Null items are ignored. The download starts only when prepareDownLoadTask accepts the task,
     * and the start runs under the controller's lock, which the upload starts also use.
     */
    public void startDownLoadTask(OrderItem _data) {
        if(_data != null){
            boolean isOk = prepareDownLoadTask(_data);
            if(isOk){
                synchronized (this){
                    downloading(_data);
                }
            }
        }
    }

    /**
     * By Java precedence the test reads as: the state is neither 1 nor 2, or the state is 1 with
     * no live handle. So new (0), paused (3) and failed (4) tasks start, and finished (2) ones
     * never do. A task saved as downloading (1) restarts only when no handle exists, as after a
     * process restart. Each accepted item gets a fresh callback that drives its progress and
     * state.
     */
    private boolean prepareDownLoadTask(final OrderItem _data) {
        boolean isOk = false;
        final DownLoadTask task = initTask(_data);
        if(2 != task.getDownLoadState()
                && 1 != task.getDownLoadState()
                ||(1 == task.getDownLoadState() && !uploadingArrayMap.containsKey(task.getKey()))){
            isOk = true;
            _data.setTaskCallback(new TaskCallback() {

                @Override
                public void downloadProgress(int progress, long total) {
                    _data.setProgress(progress);
                    // The first reported total is kept. orderDownLoadTaskStateInfo later divides
                    // by it, so it must not stay 0 once bytes arrive.
                    if(task.getTotalLength() == 0){
                        task.setTotalLength(total);
                    }
                    if(_data.getItemProgressListener() != null){
                        _data.getItemProgressListener().onStateChange(_data.getPosition(), progress);
                    }
                    if (_data.getProgressControllerStateChangeListener() != null) {
                        _data.getProgressControllerStateChangeListener().onStateChange(_data.getPosition(), progress);
                    }
                    // At 100 percent the task is marked finished both in memory and in the cache,
                    // which also drops its live handle and startup entry.
                    if (progress >= 100) {
                        _data.setProgress(progress);
                        task.setDownLoadState(2);
                        OssDownloadCenterController.this.updateDownLoadStateDB(_data, 2);
                    }

                }

                @Override
                public void uploadProgress(int progress) {
                }

                @Override
                public void success(boolean isOk, String ossMaterialPath) {
                    // A false result records state 4, which removes the live handle so the item
                    // can be started again.
                    if(isOk){
                        OssDownloadCenterController.this.updateDownLoadStateDB(_data,2);
                    }else{
                        OssDownloadCenterController.this.updateDownLoadStateDB(_data,4);
                    }
                }

                @Override
                public void failure() {
                    // Failure only notifies the item listener and posts the item on the event bus;
                    // it does not change the stored state.
                    if(_data != null){
                        synchronized (this){
                            Logger.i("heaven", "上传失败--" +_data.toString());
                            if(_data.getItemProgressListener() != null){
                                _data.getItemProgressListener().uploadFail(_data.getPosition());
                            }
                            ottoBus.post(_data);
                        }
                    }
                }
            });
        }
        return isOk;
    }

    //状态：1下载中 2完成 3暂停 4失败
    public void updateDownLoadStateDB(OrderItem orderItem,int state) {
        // Writes the new state to the cache, then adjusts the maps. States 4 and 3 drop the live
        // handle, 2 drops both the live handle and the startup entry, and 1 drops only the startup
        // entry. A key with no task changes nothing, not even the cache.
        String objectKey = getObjectKey(orderItem);
        String key = orderItem.getOrderNo()+objectKey;
        DownLoadTask task = allTask.get(key);
        if(task != null){
            task.setDownLoadState(state);
            downLoadTaskCacheDao.createOrUpdate(task);
            String item_key = task.getKey();
            if(!TextUtils.isEmpty(item_key)){
                if(4 == state){
                    uploadingArrayMap.remove(item_key);
                }else if(2 == state){
                    uploadingArrayMap.remove(item_key);
                    lastUploadingTask.remove(item_key);
                } else if(3 == state){
                    uploadingArrayMap.remove(item_key);
                } else if(1 == state){
                    lastUploadingTask.remove(item_key);
                }
            }
        }
    }

    /**
     * Starts the OSS download for the item's prepared task and records the handle before writing
     * state 1. The task must already be in allTask; startDownLoadTask makes sure of this by
     * calling initTask first.
     */
    private void downloading( OrderItem _data) {
        String objectKey = getObjectKey(_data);
        String key = _data.getOrderNo() + objectKey;
        DownLoadTask item = allTask.get(key);
        OSSAsyncTask task = downloadFile(item, _data.getTaskCallback());
        uploadingArrayMap.put(key,task);
        _data.setDownloadState(1);
        // Each progress tick also recomputes the upload totals through calculateTotalPercent.
        _data.setProgressControllerStateChangeListener(new ItemStateChangeListener() {
            @Override
            public void onStateChange(int position, int progress) {
                OssDownloadCenterController.this.calculateTotalPercent();
            }

            @Override
            public void uploadFail(int position) {

            }
        });
        updateDownLoadStateDB(_data, 1);
    }

    /**
     * Cancels only a live download; with no handle nothing changes. State 3 then drops the handle.
     * The partly written file stays, so initTask reads its length as the current length on the
     * next start.
     */
    public void pauseDownloadingTask(OrderItem orderItem){
        String objectKey = getObjectKey(orderItem);
        String key = orderItem.getOrderNo()+objectKey;
        OSSAsyncTask item = uploadingArrayMap.get(key);
        DownLoadTask task = allTask.get(key);
        if(item != null){
            item.cancel();
            if(task != null){
                updateDownLoadStateDB(orderItem, 3);
            }
        }
    }

    @Background
    public void persistUnfinishTask() {
        if(allTask.size() > 0){
            for(DownLoadTask item : allTask.values()){
                downLoadTaskCacheDao.createOrUpdate(item);
            }
        }
        userMaterialService.persistUnFinishTask();
    }

    /**
     * Drops an item's live handle and startup entry without writing the cache.
     */
    private void taskFinished(OrderItem _data) {
        String objectKey = getObjectKey(_data);
        String  key = _data.getOrderNo()+objectKey;
        uploadingArrayMap.remove(key);
        lastUploadingTask.remove(key);
    }



    //设置为二维结构 第一层为orderNo 第二层为以orderNo + MediaName
    protected HashMap<String, HashMap<String, MaterialBean>> albumSelectMap = new HashMap<>();
    /**
     * Selections made while no order is set. setOrderNo moves them into the new order's selection
     * map and empties the list.
     */
    protected ArrayList<MaterialBean> unrelationOrder = new ArrayList<>();
    /**
     * Started uploads per order, keyed by order material name (order number plus file name). Beans
     * leave on completion or deletion, or when the current order's total reaches 100 percent.
     */
    protected HashMap<String , HashMap<String, MaterialBean>> uploadingMap = new HashMap<>();
    /**
     * Beans deleted while uploading; detectFailOrDeleteTask purges them from the current order's
     * map by identity.
     */
    private ArrayList<MaterialBean> deleteUploadingList = new ArrayList<>();
    /**
     * Failed uploads per order, keyed by order material name. Failure callbacks fill it, and so do
     * failed rows reloaded in setOrderNo.
     */
    protected HashMap<String , HashMap<String, MaterialBean>> uploadingFailMap = new HashMap<>();
    /**
     * Beans paused by cancelAllUploadingTask across all orders; restartAllPauseTask resumes
     * exactly these.
     */
    private HashMap<String, MaterialBean> uploadingPauseMap = new HashMap<>();
    /**
     * All paused uploads per order, whether the pause was active or came from
     * cancelAllUploadingTask.
     */
    protected HashMap<String, HashMap<String, MaterialBean>> uploadingPauseMapOrder = new HashMap<>();
    /**
     * The current order; most getters and the progress totals read only its entries.
     */
    protected String orderNo;

    /**
     * Setting the same order again does nothing, so reloads happen only on a real change. A new
     * order rebuilds the paused, failed and unfinished views from the database, then takes the
     * pending unrelated selections. An empty or null value clears the order, the pending
     * selections and the unfinished tasks.
     */
    public void setOrderNo(String newOrderNo) {
        if(!TextUtils.isEmpty(newOrderNo)){
            if (!newOrderNo.equals(orderNo)) {
                orderNo = newOrderNo;
                lastUnFinishTask.clear();
                initActivePauseFailTask();
                initUnfinishedTask();
                if(unrelationOrder.size() > 0){
                for (MaterialBean map : unrelationOrder) {
                    // This runs after orderNo is assigned, so putAlbumSelectedMedia keys each bean
                    // under the new order.
                    putAlbumSelectedMedia(map);
                }
                unrelationOrder.clear();
                }
            }
        }else{
            orderNo = null;
            unrelationOrder.clear();
            lastUnFinishTask.clear();
        }
    }

    /**
     * Makes sure the current order has an uploading map, then turns its database rows in states 3
     * and 4 into new beans. Failed rows go to the fail map. Paused rows go through
     * addUploadPauseMapForOrder, which also writes their state back. Calling this again for the
     * same order replaces the earlier beans under the same keys.
     */
    void initActivePauseFailTask() {
        HashMap<String, MaterialBean> uploadingActivePauseMap = uploadingMap.get(orderNo);
        if (uploadingActivePauseMap == null) {
            uploadingActivePauseMap = new HashMap<>();
            uploadingMap.put(orderNo, uploadingActivePauseMap);
        }
        List<MediaMaterial> activePauseFailList = new ArrayList<>();
            List<MediaMaterial> activePauseList = mediaMaterialDao.getMediaMaterials(orderNo, 3);
            List<MediaMaterial> activeFailList = mediaMaterialDao.getMediaMaterials(orderNo, 4);
            activePauseFailList.addAll(activePauseList);
            activePauseFailList.addAll(activeFailList);

        if ( activePauseFailList.size() > 0) {
            for (MediaMaterial pause : activePauseFailList) {
                MaterialBean bean = new MaterialBean();
                bean.setOrderNo(pause.getOrderNo());
                bean.setOssMaterialLocation(pause.getRemoteUrl());
                bean.setOrderMaterialName(pause.getBucketName());
                bean.setPath(pause.getFilePath());
                bean.setName(pause.getFileName());
                bean.setDuration(pause.getDuration());
                bean.setProgress(pause.getCurrentProgress());
                bean.setUpdateState(pause.getState());
                bean.setCompleted(false);
                bean.setVideo(pause.getMaterialType() == 1);
                if(4 == pause.getState()){
                    uploadingFail(bean);
                }else{
                    addUploadPauseMapForOrder(bean);
                }
            }
        }
    }

    /**
     * Unfinished uploads of the current order from an earlier run, keyed by bucket name, which
     * insertUploadingTaskToDB sets to the order material name. A concurrent map, since uploading()
     * removes entries from background threads.
     */
    public ConcurrentHashMap<String, MaterialBean> lastUnFinishTask = new ConcurrentHashMap<>();
    /**
     * Reloads rows still in state 1, meaning the upload was running when last saved. The beans get
     * state 0, which lets prepareUploadTask accept them again.
     */
    void initUnfinishedTask() {
        lastUnFinishTask.clear();
        List<MediaMaterial> unFinish = mediaMaterialDao.getMediaMaterials(orderNo, 1);
        for(MediaMaterial unfinish : unFinish){
            MaterialBean bean = new MaterialBean();
            bean.setOrderNo(unfinish.getOrderNo());
            bean.setOssMaterialLocation(unfinish.getRemoteUrl());
            bean.setOrderMaterialName(unfinish.getBucketName());
            bean.setPath(unfinish.getFilePath());
            bean.setName(unfinish.getFileName());
            bean.setDuration(unfinish.getDuration());
            bean.setProgress(unfinish.getCurrentProgress());
            bean.setUpdateState(0);
            bean.setCompleted(false);
            bean.setVideo(unfinish.getMaterialType() == 1);
            lastUnFinishTask.put(unfinish.getBucketName(), bean);
        }
    }

    /**
     * Returns the unfinished beans that are not already in the current order's uploading map,
     * matched by order material name; the list is empty when none remain.
     */
    public ArrayList<MaterialBean> getLastUnfinishedTask() {
        ArrayList<MaterialBean> newUnfinishTask = new ArrayList<>();
        if(lastUnFinishTask != null && lastUnFinishTask.size() > 0){
            HashMap<String, MaterialBean> uploadingMapTemp = uploadingMap.get(orderNo);
            for(MaterialBean item : lastUnFinishTask.values()){
            if(uploadingMapTemp == null || !uploadingMapTemp.containsKey(item.getOrderMaterialName())){
                newUnfinishTask.add(item);
            }
            }
        }
        return newUnfinishTask;
    }

    /**
     * Applies the same uploading-map filter to the current order's paused beans.
     */
    public ArrayList<MaterialBean> getLastActivePauseTask() {
        ArrayList<MaterialBean> lastActivePauseTaskList = new ArrayList<>();
        HashMap<String, MaterialBean> activePauseMap = uploadingPauseMapOrder.get(orderNo);
        HashMap<String, MaterialBean> uploadingMapTemp = uploadingMap.get(orderNo);
        if (activePauseMap != null && activePauseMap.size() > 0) {
            for(String key : activePauseMap.keySet()){
                MaterialBean bean = activePauseMap.get(key);
                if(uploadingMapTemp == null || !uploadingMapTemp.containsKey(bean.getOrderMaterialName())){
                    lastActivePauseTaskList.add(bean);
                }
            }
        }
        return lastActivePauseTaskList;
    }

    /**
     * Applies the same uploading-map filter to the current order's failed beans.
     */
    public ArrayList<MaterialBean> getLastFailTask() {
        ArrayList<MaterialBean> lastFailTaskList = new ArrayList<>();
        HashMap<String, MaterialBean> lastFailMap = uploadingFailMap.get(orderNo);
        HashMap<String, MaterialBean> uploadingMapTemp = uploadingMap.get(orderNo);
        if(lastFailMap != null && lastFailMap.size() > 0){
            for(String key : lastFailMap.keySet()){
                MaterialBean bean = lastFailMap.get(key);
                if(uploadingMapTemp == null || !uploadingMapTemp.containsKey(bean.getOrderMaterialName())){
                    lastFailTaskList.add(bean);
                }
            }
        }
        return lastFailTaskList;
    }

    /**
     * Removes a bean from its own order's uploading map under the controller lock.
     */
    protected void removeUploadingMap(MaterialBean bean) {
        synchronized (this){
        HashMap<String, MaterialBean> uploadingMedia = uploadingMap.get(bean.getOrderNo());
        if(uploadingMedia != null && uploadingMedia.size() > 0){
            uploadingMedia.remove(bean.getOrderMaterialName());
        }
        }
    }

    /**
     * Drops the bean from its own order's fail map; a missing order or key is ignored.
     */
    protected void removeUploadFailTask(MaterialBean bean) {
        if(uploadingFailMap.size() > 0){
            HashMap<String, MaterialBean> faileMap = uploadingFailMap.get(bean.getOrderNo());
            if(faileMap != null){
                if(faileMap.containsKey(bean.getOrderMaterialName())){
                    faileMap.remove(bean.getOrderMaterialName());
                }
            }
        }
    }

    /**
     * Drops the bean from its own order's paused map; a null bean or missing map is ignored.
     */
    protected void removeLastActivePauseTask(MaterialBean activePause) {
        if(activePause != null){
            HashMap<String, MaterialBean> activePauseMap = uploadingPauseMapOrder.get(activePause.getOrderNo());
            if (activePauseMap != null && activePauseMap.size() > 0) {
                activePauseMap.remove(activePause.getOrderMaterialName());
            }
        }
    }

    /**
     * True only when a live multipart task is registered under the name.
     */
    private boolean existInUploadingRequestQueue(String materialName){
        boolean isExit = false;
        if(pauseAbleRequestMap != null && pauseAbleRequestMap.size() > 0){
            isExit = pauseAbleRequestMap.containsKey(materialName);
        }
        return isExit;
    }

    /**
     * Builds the OSS client with five-minute connection and socket timeouts (5*60*1000 = 300000
     * ms), up to ten concurrent requests and two retries, and turns on SDK logging. The client is
     * also kept in oss, so each call replaces it.
     */
    protected OssService initOSS(final Context context, final String endpoint, final String bucket, final String folderName) {

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(5 * 60*1000); // 连接超时
        conf.setSocketTimeout(5 * 60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        return new OssService(oss, bucket, folderName);
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Without an order the bean is queued in unrelationOrder, skipping duplicates by equals. With
     * an order its key is the order number plus the file name, so "88" and "a.jpg" give "88a.jpg",
     * and the bean is stamped with that key and order. A later bean with the same key is ignored,
     * so the first selection wins.
     */
    public void putAlbumSelectedMedia(MaterialBean mediaBean) {
        if (TextUtils.isEmpty(orderNo)) {
            if(!unrelationOrder.contains(mediaBean)){
                unrelationOrder.add(mediaBean);
            }
        } else {
            String identifyKey = orderNo + mediaBean.getName();
            if (albumSelectMap.containsKey(orderNo)) {
                HashMap<String, MaterialBean> materiaMap = albumSelectMap.get(orderNo);
                if(!materiaMap.containsKey(identifyKey)){
                    mediaBean.setOrderMaterialName(identifyKey);
                   mediaBean.setOrderNo(orderNo);
                    materiaMap.put(identifyKey, mediaBean);
                }
            } else {
                HashMap<String, MaterialBean> materiaMap = new HashMap<>();
                mediaBean.setOrderMaterialName(identifyKey);
                mediaBean.setOrderNo(orderNo);
                materiaMap.put(identifyKey, mediaBean);
                albumSelectMap.put(orderNo, materiaMap);
            }
        }
    }

    /**
     * Returns a snapshot of the current order's selections in map order; it is empty when there
     * are none or no order is set.
     */
    public ArrayList<MaterialBean> getAllSelectedMedia() {
        ArrayList<MaterialBean> list = new ArrayList<>();
        HashMap<String, MaterialBean> selectedMap = albumSelectMap.get(orderNo);
        if(selectedMap != null){
            Iterator<String> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            list.add(selectedMap.get(iterator.next()));
        }
    }
        return list;
    }

    /**
     * Counts the pending unrelated selections when no order is set, otherwise the current order's
     * selections.
     */
    public int getAlbumSelectedMediaCount(String  albumPath) {
        int count = 0;
        if (TextUtils.isEmpty(orderNo)) {
            count = unrelationOrder.size();
        } else {
            HashMap<String, MaterialBean> selectedMap = albumSelectMap.get(orderNo);
            if (selectedMap == null) return 0;
            if(selectedMap != null){
                count = selectedMap.size();
            }
        }
        return count;
    }

    /**
     * Returns a snapshot of the current order's uploading beans; it is empty without an order.
     */
    public ArrayList<MaterialBean> getUploadingTask() {
        ArrayList<MaterialBean> list = new ArrayList<>();
        if(TextUtils.isEmpty(orderNo)){
            return list;
        }else{
            HashMap<String, MaterialBean> uploadingMapTemp = uploadingMap.get(orderNo);
            if(uploadingMapTemp != null){
                for(String key : uploadingMapTemp.keySet()){
                    list.add(uploadingMapTemp.get(key));
                }
            }
        }
        return list;
    }

    /**
     * Works like getUploadingTask but for the given order, whatever the current one is.
     */
    public ArrayList<MaterialBean> getUploadingTaskForOrderNo(String orderNo) {
        ArrayList<MaterialBean> list = new ArrayList<>();
        if(TextUtils.isEmpty(orderNo)){
            return list;
        }else{
            HashMap<String, MaterialBean> uploadingMapTemp = uploadingMap.get(orderNo);
            if(uploadingMapTemp != null){
                for(String key : uploadingMapTemp.keySet()){
                    list.add(uploadingMapTemp.get(key));
                }
            }
        }
        return list;
    }

    /**
     * There is no empty check on orderNo here. A null order looks up the map's null key, which the
     * shown code never stores, so the count is 0.
     */
    public int getUploadingTaskCount() {
        int count = 0;
            HashMap<String, MaterialBean> uploadingMapTemp = uploadingMap.get(orderNo);
            if(uploadingMapTemp != null){
                count = uploadingMapTemp.size();
            }
        return count;
    }

    /**
     * True when any order, not only the current one, still has uploading beans.
     */
    public boolean isUploadingTask() {
        boolean isUploading = false;
        Iterator<String> iterator = uploadingMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            HashMap<String, MaterialBean> taskMap = uploadingMap.get(key);
            if(taskMap != null && taskMap.size() > 0){
                isUploading = true;
                break;
            }
        }
        return isUploading;
    }

    /**
     * False only when the current order's selections and the unrelated list are both empty;
     * without an order only the list counts.
     */
    public boolean hasUploadTask() {
        boolean exist = true;
        if(!TextUtils.isEmpty(orderNo)){
            HashMap<String, MaterialBean> uploadList = albumSelectMap.get(orderNo);
            if(uploadList == null || uploadList.size() <=0){
                if(unrelationOrder.size() <= 0){
                    exist = false;
                }
                }
        }else{
            if(unrelationOrder.size() <= 0){
                exist = false;
            }
        }
        return exist;
    }

    /**
     * Returns the current order's selections as a new list; it is empty without an order.
     */
    public ArrayList<MaterialBean> getUploadSelectedMaterial() {
        ArrayList<MaterialBean> list = new ArrayList<>();
        if(TextUtils.isEmpty(orderNo)){
            return list;
        }else if(!TextUtils.isEmpty(orderNo)){
            HashMap<String, MaterialBean> uploadList = albumSelectMap.get(orderNo);
            if(uploadList != null){
                for(String key : uploadList.keySet()){
                    list.add(uploadList.get(key));
                }
            }
        }
        return list;
    }

    /**
     * Without an order the bean is removed from the unrelated list by equals. With one, the key is
     * built from the current order and the bean's name, not from the bean's own order.
     */
    public void removeAlbumSelectedMedia(MaterialBean mediaBean) {
        if(mediaBean != null){
        synchronized (this) {

            if (TextUtils.isEmpty(orderNo)) {
                if (unrelationOrder.size() > 0 && unrelationOrder.contains(mediaBean)) {
                    unrelationOrder.remove(mediaBean);
                }
            } else {
                if (albumSelectMap.containsKey(orderNo)) {
                    String identifyKey = orderNo + mediaBean.getName();
                    HashMap<String, MaterialBean> list = albumSelectMap.get(orderNo);
                    if (list != null && list.size() > 0) {
                        list.remove(identifyKey);
                    }
                }
            }

        }
    }
    }

    /**
     * With no order, a match is found by file path. With an order, it is found by the
     * order-plus-name key. The uploading entries are merged into a copy of the selection map, so
     * media being uploaded also counts as selected.
     */
    public boolean isAlbumSelected(MaterialBean mediaBean) {
        boolean isexist = false;
        if(mediaBean != null){
            if (TextUtils.isEmpty(orderNo)) {
                if (unrelationOrder.size() > 0){
                    for(MaterialBean map : unrelationOrder){
                        if(mediaBean.getPath().equals(map.getPath())){
                            isexist = true;
                            break;
                        }
                    }
                }
            } else {
                String identifyKey = orderNo + mediaBean.getName();
                if (albumSelectMap.containsKey(orderNo)) {
                    HashMap<String, MaterialBean> list = albumSelectMap.get(orderNo);
                    HashMap<String, MaterialBean> uploadingMapTemp = uploadingMap.get(orderNo);

                    if(list != null){
                        if(uploadingMapTemp != null){
                            // Merged on a copy; the stored selection map keeps only selected media.
                            list = new HashMap<>(list);
                            list.putAll(uploadingMapTemp);
                        }
                    }else{
                        // When the order has no selection map, the uploading map alone is checked.
                        list = uploadingMapTemp;
                    }

                    if (list != null && list.size() > 0) {
                        isexist = list.containsKey(identifyKey);
                    }
                }

            }
        }
        return isexist;
    }

    /**
     * Adds a listener once; duplicates by equals are ignored.
     */
    public void addNoticeListener(ProgressNotice listener) {
        if (listener != null) {
            synchronized (noticeList) {
                if (!noticeList.contains(listener)) {
                    noticeList.add(listener);
                }
            }
        }
    }

    /**
     * Removes the listener if present; null or unknown listeners are ignored.
     */
    public void removeListener(ProgressNotice listener) {
        if (listener != null) {
            synchronized (noticeList) {
                if (noticeList.contains(listener)) {
                    noticeList.remove(listener);
                }
            }
        }
    }

    /**
     * Runs on a background thread and needs a current order and a non-null list. Under the
     * controller lock each accepted bean is started, inserted into the database in state 1 and
     * placed in the current order's uploading map, in that order. Its selection entry is removed
     * whether or not it was accepted, so refused beans also leave the selection.
     */
    @Background
    public void startOssUploadRequest(List<MaterialBean> newUploadList) {
        if (!StringUtils.isEmpty(orderNo)) {

            if (newUploadList.size() > 0) {
                HashMap<String, MaterialBean> uploadingMedia = uploadingMap.get(orderNo);
                HashMap<String, MaterialBean> selectedMedia = albumSelectMap.get(orderNo);
                if (uploadingMedia == null) {
                    uploadingMedia = new HashMap<>();
                    uploadingMap.put(orderNo, uploadingMedia);
                }
                for (MaterialBean _data : newUploadList) {
                        // Keyed from the bean's own order, which matches the name stamped by
                        // putAlbumSelectedMedia.
                        String identifyKey = _data.getOrderNo() + _data.getName();

                    boolean isOk = prepareUploadTask(_data);
                    if(isOk){
                        synchronized (this){
                            uploading(_data);
                            insertUploadingTaskToDB(true, _data);
                            uploadingMedia.put(identifyKey, _data);
                        }
                    }
                    if(selectedMedia != null && selectedMedia.containsKey(identifyKey)){
                        selectedMedia.remove(identifyKey);
                    }
                }
            }
        }
    }

    /**
     * Single-bean variant that runs on the caller's thread and reads the uploading and selection
     * maps of the bean's own order.
     */
    public void startOneUploadTask(MaterialBean _data) {
        if (!StringUtils.isEmpty(_data.getOrderNo())) {
            HashMap<String, MaterialBean> uploadingMedia = uploadingMap.get(_data.getOrderNo());
            HashMap<String, MaterialBean> selectedMedia = albumSelectMap.get(_data.getOrderNo());
            if (uploadingMedia == null) {
                uploadingMedia = new HashMap<>();
                uploadingMap.put(_data.getOrderNo(), uploadingMedia);
            }

            String identifyKey = _data.getOrderNo()+_data.getName();
            boolean isOk = prepareUploadTask(_data);
            if(isOk){
                synchronized (this){
                    uploading(_data);
                    insertUploadingTaskToDB(true, _data);
                    uploadingMedia.put(identifyKey, _data);
                }
            }
            if(selectedMedia != null && selectedMedia.containsKey(identifyKey)){
                selectedMedia.remove(identifyKey);
            }
        }
    }

    /**
     * Accepts a bean only when it is not completed, not in state 2 and has no live multipart task
     * under its name. So a running upload cannot be started twice, while failed, paused and
     * reloaded beans can. Each accepted bean gets a callback that keeps its state, database row
     * and maps in step.
     */
    private boolean prepareUploadTask(final MaterialBean _data) {
        boolean isOk = false;
        if(!_data.isCompleted()
                && 2 != _data.getUpdateState()
                &&!pauseAbleRequestMap.containsKey(_data.getOrderMaterialName())){
            isOk = true;
            _data.setTaskCallback(new TaskCallback() {

                @Override
                public void downloadProgress(int progress, long total) {

                }

                @Override
                public void uploadProgress(int progress) {
                    _data.setProgress(progress);
                    if(_data.getItemProgressListener() != null){
                        _data.getItemProgressListener().onStateChange(_data.getPosition(), progress);
                    }
                    if (_data.getProgressControllerStateChangeListener() != null) {
                        _data.getProgressControllerStateChangeListener().onStateChange(_data.getPosition(), progress);
                    }
                    // Completion is also marked here, not only in success, so the bean leaves the
                    // uploading map as soon as progress reaches 100.
                    if (progress >= 100) {
                        _data.setUpdateState(2);
                        _data.setCompleted(true);
                        OssDownloadCenterController.this.removeUploadingMap(_data);
                    }

                }

                @Override
                public void success(boolean isOk, String ossMaterialPath) {
                    // The OSS location is stored before the cleanup because
                    // uploadOrderFinishMaterial sends it to the backend. A false result changes
                    // nothing.
                    if(isOk){
                        _data.setUpdateState(2);
                        _data.setCompleted(true);
                        _data.setOssMaterialLocation(ossMaterialPath);
                        //数据库中保存上传状态
                        OssDownloadCenterController.this.updateUploadStateInDB(_data.getOrderMaterialName(), 2, 100);
                        //上传完成删除
                        OssDownloadCenterController.this.removeUploadFinishMaterial(_data);
                    }
                }

                @Override
                public void failure() {
                    // Records state 4 with the last progress and moves the bean to the fail map,
                    // which also drops its live task so a retry passes prepareUploadTask. It then
                    // posts the bean on the event bus.
                    if(_data != null){
                        synchronized (this){
                            Logger.i("heaven", "上传失败--" +_data.toString());
                            _data.setUpdateState(4);
                            _data.setCompleted(false);
                            if(_data.getItemProgressListener() != null){
                                _data.getItemProgressListener().uploadFail(_data.getPosition());
                            }
                            //数据库中保存上传状态
                            OssDownloadCenterController.this.updateUploadStateInDB(_data.getOrderMaterialName(), 4, _data.getProgress());

                            //维护上传失败队列
                            OssDownloadCenterController.this.uploadingFail(_data);
                            ottoBus.post(_data);
                        }
                    }
                }
            });
        }
        return isOk;
    }

    /**
     * Stores the bean in its order's fail map, creating the map on first use, and unregisters its
     * live task.
     */
    private void uploadingFail(MaterialBean failBean) {
        HashMap<String, MaterialBean> faileMap = uploadingFailMap.get(failBean.getOrderNo());
        if(faileMap == null){
           faileMap = new HashMap<>();
            faileMap.put(failBean.getOrderMaterialName(),failBean);
            uploadingFailMap.put(failBean.getOrderNo(), faileMap);
        }else{
            faileMap.put(failBean.getOrderMaterialName(),failBean);
        }
        pauseAbleRequestMap.remove(failBean.getOrderMaterialName());
    }

    /**
     * Number of failed uploads in the current order.
     */
    public int getFailTaskForOrder(){
        int count = 0;
        HashMap<String, MaterialBean> failMap = uploadingFailMap.get(orderNo);
        if(failMap != null){
            count = failMap.size();
        }
        return count;
    }

    /**
     * Copies the failed beans into a new list. retryStartFailTask relies on the copy, because
     * starting each bean removes it from the fail map it came from.
     */
    public ArrayList<MaterialBean> getFailTask() {
        HashMap<String, MaterialBean> failMap = uploadingFailMap.get(orderNo);
        ArrayList<MaterialBean> retryList = new ArrayList<>();
        if(failMap != null && failMap.size() > 0){
            for(String key : failMap.keySet()){
               retryList.add(failMap.get(key));
            }
        }
        return retryList;
    }

    public void retryStartFailTask() {
        // The start runs in the background with that snapshot.
        startOssUploadRequest(getFailTask());
    }

    /**
     * Acts only on a bean with a live task. The task is removed before it is paused, so a second
     * call does nothing. A non-active pause, as from cancelAllUploadingTask, is also recorded for
     * restartAllPauseTask. Either way the bean is marked 3, listed in its order's paused map and
     * saved, and it stays in the uploading map.
     */
    public void pauseUploadingTask(boolean active, MaterialBean pauseBean) {
        if(pauseBean != null && pauseAbleRequestMap.containsKey(pauseBean.getOrderMaterialName())){
            PauseableUploadTask task = pauseAbleRequestMap.remove(pauseBean.getOrderMaterialName());
            if(task != null){
                task.pause();
                pauseBean.setUpdateState(3);
                if(!active){
                    uploadingPauseMap.put(pauseBean.getOrderMaterialName(), pauseBean);
                }
                addUploadPauseMapForOrder(pauseBean);
            }
        }
    }

    /**
     * Adds the bean to its order's paused map, creating the map on first use, then saves the
     * bean's current state and progress.
     */
    private void addUploadPauseMapForOrder(MaterialBean pauseBean) {
        HashMap<String, MaterialBean> pauseOrderMap = uploadingPauseMapOrder.get(pauseBean.getOrderNo());
        if (pauseOrderMap != null) {
            pauseOrderMap.put(pauseBean.getOrderMaterialName(), pauseBean);
        } else {
            HashMap<String, MaterialBean> newPauseOrderMap = new HashMap<>();
            newPauseOrderMap.put(pauseBean.getOrderMaterialName(), pauseBean);
            uploadingPauseMapOrder.put(pauseBean.getOrderNo(), newPauseOrderMap);
        }
        //更新数据库上传状态
        updateUploadStateInDB(pauseBean.getOrderMaterialName(), pauseBean.getUpdateState(), pauseBean.getProgress());
    }

    /**
     * Number of paused uploads in the current order.
     */
    public int getPauseTaskCount() {
        int count = 0;
        HashMap<String, MaterialBean> pauseOrderMap = uploadingPauseMapOrder.get(orderNo);
        if(pauseOrderMap != null){
            count = pauseOrderMap.size();
        }
        return count;
    }

    /**
     * Starts the multipart upload and registers its pausable task, then marks the bean running. It
     * also removes the bean from the fail, paused and unfinished collections, so a bean is listed
     * in one state at a time. The task is not registered when no current order is set.
     */
    private void uploading(MaterialBean _data) {
        PauseableUploadTask task = requestUserMaterialMultipartUpload(_data.getOrderMaterialName(), _data.getPath(), _data.getTaskCallback(), _data.getFinalSerial());
        addUploadPauseRequestTask(_data.getOrderMaterialName(), task);
        _data.setProgressControllerStateChangeListener(new ItemStateChangeListener() {
            @Override
            public void onStateChange(int position, int progress) {
                OssDownloadCenterController.this.calculateTotalPercent();
            }

            @Override
            public void uploadFail(int position) {

            }
        });
        // For activity beans the current order number is parsed as the activity id; a non-numeric
        // order leaves the id unchanged.
        if(_data.isActivity()){
            try {
                _data.setActivityId(Integer.valueOf(orderNo));
            }catch (Exception e){}
        }
        _data.setUpdateState(1);
        _data.setCompleted(false);
        _data.setTask(task);

        removeUploadFailTask(_data);
        removeLastActivePauseTask(_data);
        uploadingPauseMap.remove(_data.getOrderMaterialName());
        lastUnFinishTask.remove(_data.getOrderMaterialName());
    }

    /**
     * With isNew it inserts a row in state 1 keyed by the order material name; activity beans
     * store their activity id in the order number column. Every call in this class passes true.
     * Otherwise it clears the bean from all collections and marks its row 2.
     */
    private void insertUploadingTaskToDB(boolean isNew, MaterialBean _data) {
        if(isNew){
            MediaMaterial mediaMaterial = new MediaMaterial();
            mediaMaterial.setOrderNo(_data.getOrderNo());
            mediaMaterial.setFilePath(_data.getPath());
            mediaMaterial.setRemoteUrl(_data.getOssMaterialLocation());
            mediaMaterial.setFolderUrl(_data.getFolderPath());
            mediaMaterial.setBucketName(_data.getOrderMaterialName());
            mediaMaterial.setState(1);
            mediaMaterial.setMaterialType(_data.isVideo()?1:0);
            mediaMaterial.setFileName(_data.getName());
            // a picture has no duration
            mediaMaterial.setDuration(_data.getDuration() == null ? 0 : _data.getDuration());
            mediaMaterial.setSize(_data.getSize());
            if(_data.isActivity()){
                mediaMaterial.setOrderNo(_data.getActivityId()+"");
            }
            mediaMaterialDao.insert(mediaMaterial);
            Logger.i("heaven", "insert--" + mediaMaterial.toString());
        }else{
            removeUploadFinishMaterial(_data);
            MediaMaterial mediaMaterial = new MediaMaterial();
            mediaMaterial.setOrderNo(_data.getOrderNo());
            mediaMaterial.setFilePath(_data.getPath());
            mediaMaterial.setRemoteUrl(_data.getOssMaterialLocation());
            mediaMaterial.setFolderUrl(_data.getFolderPath());
            mediaMaterial.setBucketName(_data.getOrderMaterialName());
            mediaMaterial.setState(2);
            if(_data.isActivity()){
                mediaMaterial.setOrderNo(_data.getActivityId()+"");
            }
            _data.setTask(null);
            updateUploadStateInDB(_data.getOrderMaterialName(),2,_data.getProgress());
            Logger.i("heaven", "update--" + mediaMaterial.toString());
        }
    }

    /**
     * Skips the write when the DAO is absent; the log line runs either way.
     */
    private void updateUploadStateInDB(String key, int state ,int progress) {
        //更新状态
        if(mediaMaterialDao != null){
            mediaMaterialDao.updateState(key, state, progress);
        }
        Logger.i("heaven","updatePauseState--key--"+key+"state--"+state);
    }

    /**
     * Recomputes the overall and current-order upload progress and sends both to each listener on
     * the UI thread. Beans below 100 count as unfinished with their partial progress. With three
     * beans at 100, 40 and 20, unfinished is 2, the partial sum is 60 and the total is 3, so
     * ((3-2)*100+60)/3 = 160/3 = 53 by integer division.
     */
    private void calculateTotalPercent() {
        synchronized (this) {
            int totalCount = 0;
            int unfinishedNum = 0;
            int finishedNum = 0;
            int currentProgress = 0;
            int totalCountOfOrder = 0;
            int unfinishedNumOfOrder = 0;
            int finishedNumOfOrder = 0;
            int currentProgressOfOrder = 0;
            if (!TextUtils.isEmpty(orderNo)) {

                // Deleted beans are purged first, so they do not hold the total below 100.
                detectFailOrDeleteTask();
            synchronized (this) {
                HashMap<String, MaterialBean> iter = uploadingMap.get(orderNo);
                if (iter != null) {
                    for(String key : iter.keySet()){
                        MaterialBean bean = iter.get(key);
                        if (bean.getProgress() < 100) {
                            unfinishedNum++;
                            finishedNum += bean.getProgress();
                        }
                        if (bean.getOrderNo().equals(orderNo)) {
                            unfinishedNumOfOrder++;
                            finishedNumOfOrder += bean.getProgress();
                        }
                    }
                    totalCount += iter.size();
                }
                // The "of order" total counts the current order's beans, as its counters do.
                totalCountOfOrder = totalCount;
            }
            }
            if (totalCount != 0) {
                currentProgress = ((totalCount - unfinishedNum) * 100 + finishedNum) / totalCount;
            }
            if (totalCountOfOrder != 0) {
                currentProgressOfOrder = ((totalCountOfOrder - unfinishedNumOfOrder) * 100 + finishedNumOfOrder) / totalCountOfOrder;
            }
            //进度通知
            if(noticeList != null){
                synchronized (noticeList){
                    Iterator<ProgressNotice> it = noticeList.iterator();
                    while (it.hasNext()) {
                        ProgressNotice p = it.next();
                        noticeTotalProgress(p, totalCount, currentProgress, unfinishedNum);
                        // When the total reaches 100, the current order's uploading map is
                        // discarded. Doing this once per listener is harmless, because removing a
                        // missing key does nothing.
                        if (currentProgress >= 100) {
                            cancelUploadTaskParm();
                        }
                        if (!StringUtils.isEmpty(orderNo)) {

                            noticeProgressOfOrder(p, totalCountOfOrder, currentProgressOfOrder, unfinishedNumOfOrder);
                            if (currentProgressOfOrder >= 100) {
                                cancelUploadTaskParmOfOrder();
                            }
                        }
                    }
                }
            }else{
                if (currentProgress >= 100) {
                    cancelUploadTaskParm();
                }
                if (!StringUtils.isEmpty(orderNo)) {
                    if (currentProgressOfOrder >= 100) {
                        cancelUploadTaskParmOfOrder();
                    }
                }
            }
        }
    }

    /**
     * Returns the current order's upload count and percent, counting paused beans alongside
     * uploading ones. A bean in both maps under one key counts once, because putAll replaces it.
     * For example, uploads at 50 and 100 plus one paused at 20 give a total of 3, 2 unfinished and
     * a partial sum of 70, so ((3-2)*100+70)/3 = 56. Without an order the pair is (0, 0).
     */
    public Pair<Integer, Integer> getCurrentProgressForOrder() {
        int totalCount = 0;
        int unfinishedNum = 0;
        int finishedNum = 0;
        int currentProgress = 0;
        if(!TextUtils.isEmpty(orderNo)){
            detectFailOrDeleteTask();
            synchronized (this) {
                HashMap<String, MaterialBean> uploading = uploadingMap.get(orderNo);
                HashMap<String, MaterialBean> pause = uploadingPauseMapOrder.get(orderNo);
                if(uploading != null){
                    if(pause != null){
                        // Paused beans are counted on a copy; the stored uploading map keeps only
                        // live uploads.
                        uploading = new HashMap<>(uploading);
                        uploading.putAll(pause);
                    }
                }else{
                    // With no uploading map the paused map alone is counted; if both are absent
                    // the total stays 0.
                    uploading = pause;
                }
                if (uploading != null) {
                    for(String key : uploading.keySet()){
                        MaterialBean bean = uploading.get(key);
                        if (bean.getProgress() < 100) {
                            unfinishedNum++;
                            finishedNum += bean.getProgress();
                        }
                    }
                    totalCount += uploading.size();
                }
            }
        }
        if (totalCount > 0) {
            currentProgress = ((totalCount - unfinishedNum) * 100 + finishedNum) / totalCount;
        }
        return new Pair<>(totalCount, currentProgress);
    }

    @UiThread
    void noticeTotalProgress(ProgressNotice p, int totalCount, int currentProgress, int unfinishedNum) {
        p.noticeTotalProgress(totalCount, currentProgress, unfinishedNum);
    }

    /**
     * Same main-thread dispatch for the current order's figures.
     */
    @UiThread
    void noticeProgressOfOrder(ProgressNotice p, int totalCountOfOrder, int currentProgressOfOrder, int unfinishedNumOfOrder) {
        p.noticeProgressOfOrder(totalCountOfOrder, currentProgressOfOrder, unfinishedNumOfOrder);
    }

    /**
     * Runs only when a current order is set, and only on that order's map; deleted beans of other
     * orders stay listed.
     */
    private void detectFailOrDeleteTask() {
        if(!TextUtils.isEmpty(orderNo)){
            HashMap<String, MaterialBean> iter = uploadingMap.get(orderNo);

            if (iter != null && deleteUploadingList.size() > 0) {
                for (MaterialBean bean:deleteUploadingList) {
                    // Only the deleted bean itself is purged; a later upload of the same material
                    // is another bean under the same key and stays.
                    if (!TextUtils.isEmpty(bean.getOrderMaterialName()) && iter.get(bean.getOrderMaterialName()) == bean) {
                        MaterialBean bean1 = iter.remove(bean.getOrderMaterialName());
                    }
                }
            }
        }

    }

    /**
     * Drops the current order's whole uploading map once all its beans have reached 100 percent.
     */
    private void cancelUploadTaskParm() {
        uploadingMap.remove(orderNo);
    }

    private void cancelUploadTaskParmOfOrder() {
    }

    /**
     * Delegates to the upload service; the caller registers the returned task so it can be paused
     * later.
     */
    public PauseableUploadTask requestUserMaterialMultipartUpload(String mediaName, String uploadFilePath, TaskCallback callback, String finalSerial) {
        return userMaterialService.asyncMultiPartUpload(mediaName, uploadFilePath, callback, finalSerial);
    }

    /**
     * Delegates to the upload service, whose returned handle is stored so the download can be
     * cancelled.
     */
    public OSSAsyncTask downloadFile(DownLoadTask downLoadTask, TaskCallback callback) {
        return userMaterialService.downloadFile(downLoadTask, callback);
    }

    /**
     * Live multipart tasks keyed by order material name. An entry means an upload is running, so
     * prepareUploadTask refuses the bean; the pause, failure, completion and delete paths remove
     * it.
     */
    public ConcurrentHashMap<String, PauseableUploadTask> pauseAbleRequestMap = new ConcurrentHashMap<>();

    /**
     * Registers the task only when there is a current order, a task and a non-empty name.
     */
    private void addUploadPauseRequestTask(String materialName, PauseableUploadTask task) {
        if(!TextUtils.isEmpty(orderNo)){
            if (task != null) {
                if(!TextUtils.isEmpty(materialName)){
                    synchronized (this){
                        pauseAbleRequestMap.put(materialName,task);
                    }
                }
            }
        }
    }


    /**
     * Pauses every bean in every order's uploading map as a non-active pause, so
     * restartAllPauseTask can resume them, then clears any tasks still registered.
     * pauseUploadingTask skips beans without a live task. Nothing happens when no task is
     * registered.
     */
    public void cancelAllUploadingTask() {
            if (pauseAbleRequestMap.size() > 0) {
                for (String key : uploadingMap.keySet()) {
                    HashMap<String, MaterialBean> uploadingForOrderMap = uploadingMap.get(key);
                    if (uploadingForOrderMap != null && uploadingForOrderMap.size() > 0) {
                        for (String pauseKey :uploadingForOrderMap.keySet()){
                            pauseUploadingTask(false, uploadingForOrderMap.get(pauseKey));
                        }
                    }
                }
                pauseAbleRequestMap.clear();
            }
    }

    /**
     * Resumes the beans recorded by non-active pauses. They are copied into a list first because
     * starting each one removes it from uploadingPauseMap. This goes through
     * startOssUploadRequest, so it needs a current order.
     */
    public void restartAllPauseTask() {
        if(uploadingPauseMap.size() > 0){
           ArrayList<MaterialBean> startList = new ArrayList<>();
           for(String key : uploadingPauseMap.keySet()){
                startList.add(uploadingPauseMap.get(key));
            }
            startOssUploadRequest(startList);
        }
    }

    /**
     * Clears a finished bean from the selection, uploading, unfinished, fail and paused
     * collections, reports it to the backend, then unregisters its task. The method locks the
     * controller, which uploadOrderFinishMaterial also locks, and Java monitors are reentrant.
     */
    private synchronized void removeUploadFinishMaterial(MaterialBean bean) {
        removeAlbumSelectedMedia(bean);
        removeUploadingMap(bean);
        removeLastUnfinished(bean);
        removeUploadFailTask(bean);
        removeLastActivePauseTask(bean);
        uploadOrderFinishMaterial(bean);

        if(pauseAbleRequestMap.size() == 0){
        }
        pauseAbleRequestMap.remove(bean.getOrderMaterialName());
    }

    /**
     * Stops and forgets an upload by the order number plus name, the same form as the order
     * material name. The bean is queued in deleteUploadingList so the next progress calculation
     * also purges it, and its database row is deleted. The backend is not contacted.
     */
    public void deleteUploadingMaterial(MaterialBean bean){
        if(bean != null && !TextUtils.isEmpty(bean.getOrderNo())){
            synchronized (this){
                String key = bean.getOrderNo() +bean.getName();
                PauseableUploadTask task = pauseAbleRequestMap.remove(key);
                if(task != null){
                    task.pause();
                }
                removeUploadingMap(bean);
                deleteUploadingList.add(bean);
                mediaMaterialDao.deleteByBucketName(key);
            }
        }
    }

    /**
     * Needs a current order and a bean. It removes the bean from every collection, unregisters its
     * task and deletes its row, then deletes the material on the backend in the background and
     * reports the result to the caller.
     */
    public void addDeleteMaterial(MaterialBean _data, MediaSelectedListener caller, boolean isFromKit) {
        if(!TextUtils.isEmpty(orderNo) && _data != null){
        removeAlbumSelectedMedia(_data);
        removeUploadingMap(_data);
        removeLastUnfinished(_data);
        removeUploadFailTask(_data);
        removeLastActivePauseTask(_data);
        if(pauseAbleRequestMap.size() == 0){
        }
        pauseAbleRequestMap.remove( _data.getOrderMaterialName());
        if (_data.isVideo()) {
            mediaMaterialDao.deleteByBucketName(_data.getOrderMaterialName());
        } else {
            mediaMaterialDao.deleteByBucketName(_data.getOrderMaterialName());
        }
        deleteMaterial(_data.getMaterialId(), caller, isFromKit, _data.getActivityId());
    }
    }

    /**
     * Runs in the background. Kit deletes send one map with the activity id, the material id and
     * the stored user id; other deletes send only the material id. The result goes to the UI
     * thread, null or not.
     */
    @Background
    void deleteMaterial(int materialId, final MediaSelectedListener caller, boolean isFromKit, int activityId) {
        BaseModel deleteResult = null;
        if(isFromKit){
            Map<String ,Object> map = new HashMap<String, Object>();
            map.put("activityId", activityId);
            map.put("materialId", materialId);
            map.put("userId", pre.userId().get());
            List<Map> list = new ArrayList<>();
            list.add(map);
            deleteResult = myRestClient.deleteActivityMaterial(list);
        }else{
           deleteResult = myRestClient.deleteMaterial(materialId);
        }

        afterDeleteMaterialBatch(deleteResult, caller);
    }

    /**
     * Status 1 reports success and any other status reports failure. A null result also reports
     * failure and shows the no-network message. The loading dialog is dismissed first in every
     * case.
     */
    @UiThread
    void afterDeleteMaterialBatch(BaseModel baseModel, final MediaSelectedListener caller) {
        AndroidTool.dismissLoadDialog();
        if (baseModel != null) {
            if (1 == baseModel.getStatus()) {
                if (caller != null) caller.deleteSuccess(true);
            } else {
                if (caller != null) caller.deleteSuccess(false);
            }

        } else {
            if (caller != null) caller.deleteSuccess(false);
            AndroidTool.showToast(context, R.string.no_net);
        }
    }

    /**
     * Removes the order's uploading, paused and failed maps, pausing any live task and deleting
     * each bean's database row. The order's selections and the flat pause map are left unchanged.
     */
    public void deleteOrder(String orderNo) {
        if(!TextUtils.isEmpty(orderNo)){
            synchronized (this){
                HashMap<String, MaterialBean> deleteUploadingMap = uploadingMap.remove(orderNo);
                HashMap<String, MaterialBean> pauseOrderMap = uploadingPauseMapOrder.remove(orderNo);
                HashMap<String, MaterialBean> failOrderMap = uploadingFailMap.remove(orderNo);
                ArrayList<MaterialBean> deleteList = new ArrayList<>();
                if(deleteUploadingMap != null && deleteUploadingMap.size() > 0){
                    for(String key : deleteUploadingMap.keySet()){
                        MaterialBean uploadingBean = deleteUploadingMap.get(key);
                        PauseableUploadTask task = pauseAbleRequestMap.remove(uploadingBean.getOrderMaterialName());
                        if(task != null){
                            task.pause();
                        }
                        mediaMaterialDao.deleteByBucketName(uploadingBean.getOrderMaterialName());
                        deleteList.add(uploadingBean);
                    }
                }

                if(pauseOrderMap != null && pauseOrderMap.size() > 0){
                    for(String key :pauseOrderMap.keySet()){
                        MaterialBean pauseBean = pauseOrderMap.get(key);
                        PauseableUploadTask task = pauseAbleRequestMap.remove(pauseBean.getOrderMaterialName());
                        if(task != null){
                            task.pause();
                        }
                        mediaMaterialDao.deleteByBucketName(pauseBean.getOrderMaterialName());
                        deleteList.add(pauseBean);
                    }
                }

                if(failOrderMap != null && failOrderMap.size() > 0){
                    for(String key : failOrderMap.keySet()){
                        MaterialBean failBean = failOrderMap.get(key);
                        PauseableUploadTask task = pauseAbleRequestMap.remove(failBean.getOrderMaterialName());
                        if(task != null){
                            task.pause();
                        }
                        mediaMaterialDao.deleteByBucketName(failBean.getOrderMaterialName());
                        deleteList.add(failBean);
                    }
                }
            }
        }
    }

    /**
     * Removes by order material name, which matches the bucket-name keys loaded in
     * initUnfinishedTask.
     */
    protected void removeLastUnfinished(MaterialBean bean) {
        if(lastUnFinishTask != null && lastUnFinishTask.size() > 0 && bean != null){
            MaterialBean remove = lastUnFinishTask.remove(bean.getOrderMaterialName());
            if(remove != null){
                Log.i("heaven", "上次未完成任务移除成功" + remove.toString());
            }
        }
    }

    /**
     * 上传完成的素材同步至后台素材库
     */
    synchronized void uploadOrderFinishMaterial(MaterialBean bean) {
        // Runs on the caller's thread and blocks on the REST call. Activity beans are posted to
        // their activity without an order number.
        if (bean != null) {
            int userId = pre.userId().get();
            UserMaterialDTO add = new UserMaterialDTO();
            add.setOrderNo(bean.getOrderNo());
            add.setMaterialUrl(bean.getOssMaterialLocation());
            add.setUserId(userId);
            add.setMaterialDuration(bean.getDuration());
            add.setSize(bean.getSize());
            add.setMaterialName(bean.getName());
            // The header is set on the shared REST client before either call, so it goes out with
            // this request.
            myRestClient.setHeader("userId", userId + "");
            Log.i("heaven", "开始同步后台素材资源");
            if(bean.isActivity()){
                add.setActivityId(bean.getActivityId());
                add.setOrderNo(null);
                afterUploadOrderFinishMaterial(myRestClient.addActivityMaterial(add), bean);
            }else{
                afterUploadOrderFinishMaterial(myRestClient.addMaterial(add), bean);
            }
        }
    }

    /**
     * Stores the backend material id on the bean, which addDeleteMaterial later passes to the
     * delete call, and for activity beans posts the size on the event bus. A null response shows
     * the no-network message; other statuses are ignored.
     */
    @UiThread
    void afterUploadOrderFinishMaterial(BaseModelJson<UserMaterialDTO> baseModel, MaterialBean bean) {
        AndroidTool.dismissLoadDialog();
        if (baseModel != null) {
            if (1 == baseModel.getStatus()) {
                if (baseModel.getData() != null) {
                    bean.setMaterialId(baseModel.getData().getId());
                }
                if(bean.isActivity()){
                    ottoBus.post(bean.getSize());
                }
            }
        } else {
            AndroidTool.showToast(context, R.string.no_net);
        }
        Log.i("heaven", "结束同步后台素材资源");
    }

    /**
     * Clears the selections of every order; the unrelated list is left as it is.
     */
    public void clearSelectMap() {
        albumSelectMap.clear();
    }
}
