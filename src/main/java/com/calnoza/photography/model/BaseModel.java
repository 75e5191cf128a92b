package com.calnoza.photography.model;

/**
 * Envelope of every API answer: status 1 means success, 0 failure; errMsg says why.
 * Also posted on the bus to the screens' notifyUI(BaseModel) handlers.
 */
public class BaseModel {

    /**
     * Defaults to 0, so an answer that omits status reads as failure.
     */
    private int status;
    private String errMsg;

    public BaseModel() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
