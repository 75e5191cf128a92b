/*
 * Maps a find-page category to tab_commemorate_originality and merges two sources of its film list
 * behind one getter. Parsed from the API, the films sit in a plain list that ORMLite ignores. Read
 * from the database, ORMLite fills the foreign collection instead, and
 * getDiscoverCardClassifyDetailList copies that collection into the list on first use, so callers
 * see both cases the same way.
 */
package com.calnoza.photography.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the find page (type 1 commemorate, 2 originality, 3 high-end, 4 MV) with its films.
 * From the API the films come in discoverCardClassifyDetailList; from the database they come back
 * through the commemorates collection.
 */
@DatabaseTable(tableName = "tab_commemorate_originality")
public class CommemorateAndOriginality {

    /**
     * The database generates the id on insert, so a freshly built category has id 0 until it is
     * created through its DAO.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;
    @DatabaseField(useGetSet = true)
    private int type;
    @DatabaseField(useGetSet = true)
    private String title;
    @DatabaseField(useGetSet = true)
    private String description;
    @DatabaseField(useGetSet = true)
    private String backgroundUrl;
    @DatabaseField(useGetSet = true)
    private String price;

    @DatabaseField(persisted = false)
    private List<Commemorate> discoverCardClassifyDetailList;

    /**
     * Loaded eagerly, so the films come back together with the category row and the collection can
     * be read right after the DAO query returns.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<Commemorate> commemorates;

    public CommemorateAndOriginality() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<Commemorate> getDiscoverCardClassifyDetailList() {
        // Never returns null. A missing list becomes an empty one kept on the object, so later
        // calls return the same instance.
        if (discoverCardClassifyDetailList == null) {
            discoverCardClassifyDetailList = new ArrayList<>();
        }
        // Copies from the database collection only while the list is empty. An API list is kept as
        // it is, and the copy happens once: a stored category with three films yields those three
        // on the first call and the same three afterwards, not six.
        if (commemorates != null && discoverCardClassifyDetailList.isEmpty()) {
            discoverCardClassifyDetailList.addAll(commemorates);
        }
        return discoverCardClassifyDetailList;
    }

    public void setDiscoverCardClassifyDetailList(List<Commemorate> discoverCardClassifyDetailList) {
        this.discoverCardClassifyDetailList = discoverCardClassifyDetailList;
    }

    public ForeignCollection<Commemorate> getCommemorates() {
        return commemorates;
    }

    public void setCommemorates(ForeignCollection<Commemorate> commemorates) {
        this.commemorates = commemorates;
    }
}
