/*
 * Mutable holder for a report's level, label, count, comment and rating; every field has a setter,
 * and only the label can be read back.
 */
package com.renvovia.quench.data.model;

public final class Report {
    private int level;
    private String label;
    private int count;
    private String comment;
    private int rating;

    public String getLabel() {return label;}
    public void setLevel(int i) {level = i;}
    public void setLabel(String s) {label = s;}
    public void setCount(int i) {count = i;}
    public void setComment(String s) {comment = s;}
    public void setRating(int i) {rating = i;}
}
