/*
 * Maps one row of the tab_order_dict table for ORMLite, which reads and writes every column
 * through the matching getter and setter because each field sets useGetSet.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored order dictionaries (MyBackgroundTask): dictType 1 film category, 2 duration, 3 lead time.
 * Not the model.MasterData of the other dictionaries.
 */
@DatabaseTable(tableName = "tab_order_dict")
public class MasterData {

    /**
     * ORMLite lets the database generate this key when a row is created and writes it back through
     * setId, so an unsaved object keeps 0 here.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;
    /**
     * Stored apart from the generated id, with no unique constraint, so it may repeat across rows.
     */
    @DatabaseField(useGetSet = true)
    private int dictId;
    @DatabaseField(useGetSet = true)
    private int dictCode;
    @DatabaseField(useGetSet = true)
    private String dictValue;
    @DatabaseField(useGetSet = true)
    private String dictName;
    @DatabaseField(useGetSet = true)
    private int dictSort;
    @DatabaseField(useGetSet = true)
    private int dictType;

    /**
     * ORMLite needs this no-argument constructor to build an object for each row it reads.
     */
    public MasterData() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public int getDictCode() {
        return dictCode;
    }

    public void setDictCode(int dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public int getDictSort() {
        return dictSort;
    }

    public void setDictSort(int dictSort) {
        this.dictSort = dictSort;
    }

    public int getDictType() {
        return dictType;
    }

    /**
     * Any int is accepted and stored as given, including values other than the types listed in the
     * class comment.
     */
    public void setDictType(int dictType) {
        this.dictType = dictType;
    }
}
