/*
 * Holds three lists of FilmCategory entries under days_type, film_duration and film_type, with a
 * getter and setter for each. The setters store the list reference as given, so callers share it.
 */
package com.calnoza.photography.model;

import java.util.List;

public class OrderTypes {
	
	/**
	 * Null until setDays_type is called.
	 */
	private List<FilmCategory> days_type;
	
	private List<FilmCategory> film_duration;
	
	private List<FilmCategory> film_type;

	public List<FilmCategory> getFilm_duration() {
		return film_duration;
	}

	public void setFilm_duration(List<FilmCategory> film_duration) {
		this.film_duration = film_duration;
	}

	public List<FilmCategory> getFilm_type() {
		return film_type;
	}

	public void setFilm_type(List<FilmCategory> film_type) {
		this.film_type = film_type;
	}

	public List<FilmCategory> getDays_type() {
		return days_type;
	}

	public void setDays_type(List<FilmCategory> days_type) {
		this.days_type = days_type;
	}
}
