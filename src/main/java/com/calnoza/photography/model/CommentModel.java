/*
 * Holds the score and free text a user gives an order's sample film. The score is a float, so it
 * can take fractional values such as 4.5.
 */
package com.calnoza.photography.model;

/**
 * The user's comment on an order's sample film.
 */
public class CommentModel {

    private float sampleScore;
    private String comment;

    public CommentModel() {
    }

    public float getSampleScore() {
        return sampleScore;
    }

    public void setSampleScore(float sampleScore) {
        this.sampleScore = sampleScore;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
