package com.calnoza.photography.ossmanager;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import com.calnoza.photography.dao.MediaMaterial;
import com.calnoza.photography.dao.OrderItemDao_;
import com.calnoza.photography.listener.MediaSelectedListener;
import com.calnoza.photography.listener.TaskCallback;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.TotalProgress;
import com.calnoza.photography.model.UserMaterialDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.WakeLock;

/**
 * The app's upload task centre: a singleton that uploads the materials picked for an order to OSS
 * (pausable multipart uploads), keeps the selected, uploading, paused and failed materials of each
 * order in memory and in the database, reports the progress to its listeners and records each
 * finished material on the server. It also puts a user's portrait or a cover to OSS.
 *
 * The upload centre itself (selection, pausable uploads, progress, deletes) is the one of
 * {@link OssDownloadCenterController}; this class keeps its own singleton state (its own
 * OssCenterController_ instance) and only adds or changes what differs: the material folder, no
 * download task cache, the wake lock, per-order queries, a portrait upload, and how a finished
 * material is recorded on the server. It does not use the download half of the parent.
 */
@EBean(scope = EBean.Scope.Singleton)
public class OssCenterController extends OssDownloadCenterController {
    private static final String ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com/";
    /** folder of the order materials in the bucket (the one ENDPOINT_USERMATERIAL names) */
    private static final String MATERIAL_FOLDER = "usermaterial";
    /** folder of the portraits and covers put by requestUploadUserportrait */
    private static final String PORTRAIT_FOLDER = "userportrait";

    /** the materials stored for the current order, read by setUploadedList */
    private List<MediaMaterial> uploadedList = new ArrayList<>();

    /**
     * Unlike the parent, no download task cache is loaded (OssCenterController_ injects none).
     */
    @AfterInject
    @Override
    void afterInject() {
        // The setting calnoza.server, when given, points the client at that server.
        String server = System.getProperty("calnoza.server");
        String endpoint = server == null ? ENDPOINT : server + "/";
        userMaterialService = initOSS(context, endpoint, BUCKET_USERMATERIAL, MATERIAL_FOLDER);

        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * Keeps the device awake (the wake lock is held around this method) as long as any upload
     * request is live.
     */
    @Background
    @WakeLock(level = WakeLock.Level.FULL_WAKE_LOCK, flags = WakeLock.Flag.ACQUIRE_CAUSES_WAKEUP, tag = "MyTag")
    public void wakeLock() {
        while (!pauseAbleRequestMap.isEmpty()) {
            SystemClock.sleep(1000);
        }
    }

    /**
     * Lists restored unfinished tasks that have not been restarted in this session, meaning they
     * are not in the uploading map for the current order.
     */
    @Override
    public ArrayList<MaterialBean> getLastUnfinishedTask() {
        return getLastUnfinishedTaskForOrder(orderNo);
    }

    /**
     * The restored unfinished tasks of the given order (they are loaded for the current order) that
     * have not been restarted.
     */
    public ArrayList<MaterialBean> getLastUnfinishedTaskForOrder(String orderNo) {
        ArrayList<MaterialBean> newUnfinishTask = new ArrayList<>();
        if(lastUnFinishTask != null && lastUnFinishTask.size() > 0){
            HashMap<String, MaterialBean> uploadingMapTemp = uploadingMap.get(orderNo);
            for(MaterialBean item : lastUnFinishTask.values()){
            if(!TextUtils.isEmpty(orderNo) && !orderNo.equals(item.getOrderNo())){
                continue;
            }
            if(uploadingMapTemp == null || !uploadingMapTemp.containsKey(item.getOrderMaterialName())){
                newUnfinishTask.add(item);
            }
            }
        }
        return newUnfinishTask;
    }

    /**
     * The paused uploads of the given order that are not running again.
     */
    public ArrayList<MaterialBean> getLastActivePauseTaskForOrder(String orderNo) {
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
     * The failed uploads of the given order that are not running again.
     */
    public ArrayList<MaterialBean> getLastFailTaskForOrder(String orderNo) {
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

    public int getAlbumSelectedMediaCount() {
        return getAlbumSelectedMediaCount(null);
    }

    /**
     * Counts the selected media of the current order (or the unassigned ones when there is no
     * order): first the pictures, then the videos.
     */
    public Pair<Integer, Integer> getPictureAndVideoCount() {
        int pictureCount = 0;
        int videoCount = 0;
        Collection<MaterialBean> selected;
        if (TextUtils.isEmpty(orderNo)) {
            selected = unrelationOrder;
        } else {
            HashMap<String, MaterialBean> selectedMap = albumSelectMap.get(orderNo);
            selected = selectedMap == null ? Collections.<MaterialBean>emptyList() : selectedMap.values();
        }
        for (MaterialBean bean : selected) {
            if (bean.isVideo()) {
                videoCount++;
            } else {
                pictureCount++;
            }
        }
        return new Pair<>(pictureCount, videoCount);
    }

    /**
     * Reads the materials stored for the current order (uploading, done, paused or failed), which
     * isExit and isExitByRemote look in. Call it after setOrderNo.
     */
    public void setUploadedList() {
        List<MediaMaterial> list = new ArrayList<>();
        if (!TextUtils.isEmpty(orderNo)) {
            for (int state = 1; state <= 4; state++) {
                list.addAll(mediaMaterialDao.getMediaMaterials(orderNo, state));
            }
        }
        uploadedList = list;
    }

    /**
     * Whether a local file is already among the current order's materials: the same order number
     * and the same file path.
     */
    public boolean isExit(MaterialBean bean) {
        if (bean != null && !TextUtils.isEmpty(orderNo) && bean.getPath() != null) {
            for (MediaMaterial material : uploadedList) {
                if (orderNo.equals(material.getOrderNo()) && bean.getPath().equals(material.getFilePath())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a material from the user's cloud is already among the current order's materials:
     * stored under the order's key for its name, or with the same remote address.
     */
    public boolean isExitByRemote(MaterialBean bean) {
        if (bean != null && !TextUtils.isEmpty(orderNo)) {
            String identifyKey = orderNo + bean.getName();
            for (MediaMaterial material : uploadedList) {
                if (identifyKey.equals(material.getBucketName())) {
                    return true;
                }
                if (!TextUtils.isEmpty(bean.getOssMaterialLocation()) && bean.getOssMaterialLocation().equals(material.getRemoteUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user's pause of every running upload of the order.
     */
    public void pauseAllUploadingTask(String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            HashMap<String, MaterialBean> uploadingForOrderMap = uploadingMap.get(orderNo);
            if (uploadingForOrderMap != null && uploadingForOrderMap.size() > 0) {
                for (MaterialBean bean : new ArrayList<>(uploadingForOrderMap.values())) {
                    pauseUploadingTask(true, bean);
                }
            }
        }
    }

    /**
     * The upload progress of the given order, its uploading and paused materials together, or
     * null when the order has none.
     */
    public TotalProgress getCurrentProgressForOrder(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return null;
        }
        HashMap<String, MaterialBean> all = new HashMap<>();
        synchronized (this) {
            HashMap<String, MaterialBean> uploading = uploadingMap.get(orderNo);
            HashMap<String, MaterialBean> pause = uploadingPauseMapOrder.get(orderNo);
            if (uploading != null) {
                all.putAll(uploading);
            }
            if (pause != null) {
                all.putAll(pause);
            }
        }
        if (all.isEmpty()) {
            return null;
        }
        int unfinishedNum = 0;
        int finishedNum = 0;
        for (MaterialBean bean : all.values()) {
            if (bean.getProgress() < 100) {
                unfinishedNum++;
                finishedNum += bean.getProgress();
            }
        }
        int totalCount = all.size();
        int currentProgress = ((totalCount - unfinishedNum) * 100 + finishedNum) / totalCount;
        return new TotalProgress(totalCount, currentProgress, unfinishedNum);
    }

    /**
     * Puts a portrait (or an order cover) to OSS in one request. The callback's success gets the
     * public address of the object.
     */
    public void requestUploadUserportrait(String name, String localPath, final TaskCallback callback) {
        userMaterialService.asyncPutImage(PORTRAIT_FOLDER + "/" + name, localPath, new TaskCallback() {
            @Override
            public void success(boolean isOk, String objectKey) {
                callback.success(isOk, oss.presignPublicObjectURL(BUCKET_USERMATERIAL, objectKey));
            }

            @Override
            public void failure() {
                callback.failure();
            }

            @Override
            public void uploadProgress(int progress) {
                callback.uploadProgress(progress);
            }

            @Override
            public void downloadProgress(int progress, long totalSize) {
                callback.downloadProgress(progress, totalSize);
            }
        });
    }

    /**
     * Pauses every tracked upload across all orders (active: as the user's own pause), and clears
     * any leftover requests afterward.
     */
    public void cancelAllUploadingTask(boolean active) {
            if (pauseAbleRequestMap.size() > 0) {
                for (String key : uploadingMap.keySet()) {
                    HashMap<String, MaterialBean> uploadingForOrderMap = uploadingMap.get(key);
                    if (uploadingForOrderMap != null && uploadingForOrderMap.size() > 0) {
                        for (String pauseKey :uploadingForOrderMap.keySet()){
                            pauseUploadingTask(active, uploadingForOrderMap.get(pauseKey));
                        }
                    }
                }
                pauseAbleRequestMap.clear();
            }
    }

    public void addDeleteMaterial(MaterialBean _data) {
        addDeleteMaterial(_data, null, false);
    }

    public void addDeleteMaterial(MaterialBean _data, boolean isFromKit) {
        addDeleteMaterial(_data, null, isFromKit);
    }

    /**
     * Removes the material from every local list and the database, then asks the server to delete
     * it in the background. Nothing happens when no order is set.
     */
    @Override
    public void addDeleteMaterial(MaterialBean _data, MediaSelectedListener caller, boolean isFromKit) {
        if(!TextUtils.isEmpty(orderNo) && _data != null){
        removeAlbumSelectedMedia(_data);
        removeUploadingMap(_data);
        removeLastUnfinished(_data);
        removeUploadFailTask(_data);
        removeLastActivePauseTask(_data);
        PauseableUploadTask task = pauseAbleRequestMap.remove( _data.getOrderMaterialName());
        if(task != null){
            task.pause();
        }
        mediaMaterialDao.deleteByBucketName(_data.getOrderMaterialName());
        deleteMaterial(_data.getMaterialId(), caller, isFromKit, _data.getActivityId());
    }
    }

    /**
     * After the server deleted an order: stops and deletes the database rows of all its uploading,
     * paused and failed uploads, and deletes the order's own row (orderItemId, userId_orderNo)
     * from the local order table.
     */
    public void deleteOrder(String orderNo, String orderItemId) {
        deleteOrder(orderNo);
        if(!TextUtils.isEmpty(orderItemId)){
            OrderItemDao_.getInstance_(context).deleteOrderItem(orderItemId);
        }
    }

    /**
     * 上传完成的素材同步至后台素材库
     * Runs on the caller's thread and blocks on the REST call: an order material is added to the
     * order, an activity material to its activity. The server's id is kept on the bean, so a later
     * delete can name it; a finished activity material also posts its size.
     */
    @Override
    public synchronized void uploadOrderFinishMaterial(MaterialBean bean) {
        if (bean != null) {
            int userId = pre.userId().get();
            UserMaterialDTO add = new UserMaterialDTO();
            add.setOrderNo(bean.getOrderNo());
            add.setMaterialUrl(bean.getOssMaterialLocation());
            add.setUserId(userId);
            add.setMaterialDuration(bean.getDuration());
            add.setSize(bean.getSize());
            add.setMaterialName(bean.getName());
            myRestClient.setHeader("userId", userId + "");
            Log.i("heaven", "开始同步后台素材资源");
            BaseModelJson<UserMaterialDTO> baseModel;
            if(bean.isActivity()){
                add.setActivityId(bean.getActivityId());
                add.setOrderNo(null);
                baseModel = myRestClient.addActivityMaterial(add);
            }else{
                baseModel = myRestClient.addMaterial(add);
            }
            if (baseModel != null && 1 == baseModel.getStatus()) {
                if (baseModel.getData() != null) {
                    bean.setMaterialId(baseModel.getData().getId());
                }
                if(bean.isActivity()){
                    postSize(bean.getSize());
                }
            }
            Log.i("heaven", "结束同步后台素材资源");
        }
    }

    @UiThread
    void postSize(long size) {
        ottoBus.post(size);
    }
}
