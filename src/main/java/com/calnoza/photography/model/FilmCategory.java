package com.calnoza.photography.model;

/**
 * An option of the order dictionaries (film type, duration, lead time). It is a MasterData (the
 * same members), so the option sheets show both kinds; iconRes, colorRes and selected live only in
 * the app.
 */
public class FilmCategory extends MasterData {

    public FilmCategory() {
    }

    /**
     * Shallow copy, so a list can be edited without changing the shared one.
     */
    @Override
    public FilmCategory clone() {
        // Covariant return, so callers get a FilmCategory with no cast of their own.
        return (FilmCategory) super.clone();
    }
}
