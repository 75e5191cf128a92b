package com.calnoza.photography.model;

/**
 * Answer of the login-code request. Its status is a string, unlike the int status of BaseModel.
 */
public class CodeModel {

    /**
     * A String, so test it with equals; null when the answer omits status.
     */
    private String status;

    public CodeModel() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
