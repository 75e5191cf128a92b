/*
 * Pairs an editor's float score with the EditorTags that describe them. The list is not created by
 * default, so getTagList returns null until it is set.
 */
package com.calnoza.photography.model;

import java.util.List;

/**
 * An editor's evaluation: score and tags.
 */
public class Comments {

    private float score;
    private List<EditorTags> tagList;

    public Comments() {
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<EditorTags> getTagList() {
        return tagList;
    }

    public void setTagList(List<EditorTags> tagList) {
        this.tagList = tagList;
    }
}
