package com.calnoza.photography.model;

/**
 * Envelope of an API answer that carries data: {status, errMsg, data}.
 */
public class BaseModelJson<T> extends BaseModel {

    /**
     * T is erased at runtime; a parser needs the full generic type to fill it.
     */
    private T data;

    public BaseModelJson() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
