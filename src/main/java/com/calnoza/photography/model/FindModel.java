/*
 * Maps one row of the tab_find_model table through ORMLite: a film type code, its name and a
 * total. Films in tab_recommend_film point back here through their findModel column, and ORMLite
 * exposes them as films. filmTypeList is a separate in-memory list that callers fill themselves.
 */
package com.calnoza.photography.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tab_find_model")
public class FindModel {

    /**
     * The database assigns this on insert, and useGetSet makes ORMLite go through getId and setId,
     * so those accessors must keep existing.
     */
    @DatabaseField(useGetSet = true, generatedId = true)
    private int id;
    /**
     * Not stored, so a row read back from the database has this null until a caller sets it.
     */
    @DatabaseField(persisted = false)
    private List<RecommendFilm> filmTypeList;

    /**
     * ORMLite fills this when the row is queried; it is lazy by default, so iterating it runs a
     * query on tab_recommend_film.
     */
    @ForeignCollectionField
    private ForeignCollection<RecommendFilm> films;

    @DatabaseField(useGetSet = true)
    private String filmTypeName;

    @DatabaseField(useGetSet = true)
    private int total;

    @DatabaseField(useGetSet = true)
    private int filmType;

    public List<RecommendFilm> getFilmTypeList() {
        return filmTypeList;
    }

    public void setFilmTypeList(List<RecommendFilm> filmTypeList) {
        this.filmTypeList = filmTypeList;
    }

    public String getFilmTypeName() {
        return filmTypeName;
    }

    public void setFilmTypeName(String filmTypeName) {
        this.filmTypeName = filmTypeName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getFilmType() {
        return filmType;
    }

    public void setFilmType(int filmType) {
        this.filmType = filmType;
    }

    public ForeignCollection<RecommendFilm> getFilms() {
        return films;
    }

    public void setFilms(ForeignCollection<RecommendFilm> films) {
        this.films = films;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // films is left out, so printing a row never runs that query.
        return "FindModel{" +
                "id=" + id +
                ", filmTypeList=" + filmTypeList +
                ", filmTypeName='" + filmTypeName + '\'' +
                ", total=" + total +
                ", filmType=" + filmType +
                '}';
    }
}
