package com.calnoza.photography.model;

/**
 * Custom notification pushed through NIM; its JSON carries the keys of a SystemNotice.
 */
public class NoticeModel extends SystemNotice {

    /**
     * Adds no fields; every value is held in the inherited SystemNotice fields.
     */
    public NoticeModel() {
    }
}
