package com.calnoza.photography.listener;

import com.calnoza.photography.model.MaterialBean;

public interface MediaSelectedListener {

    /**
     * 媒体选中状态变化
     * @param isAdd
     * @param media
     */
    void onMediaSelected(boolean isAdd, MaterialBean media);

    /**
     * 媒体删除成功
     * @param isDelete
     */
    void deleteSuccess(boolean isDelete);
}
