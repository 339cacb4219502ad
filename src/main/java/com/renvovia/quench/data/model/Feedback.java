/*
 * Serializable holder for one feedback entry: rating, title, notes, date, amount and summary.
 * Notes and date can only be set; the rest have getters and setters. With no serialVersionUID
 * declared, the serialized form depends on the class shape.
 */
package com.renvovia.quench.data.model;

import java.io.Serializable;

public final class Feedback implements Serializable {
    private double rating;
    private String title;
    private String notes;
    private String date;
    private double amount;
    private String summary;
    public double getRating() {return rating;}
    public void setRating(double d) {rating = d;}
    public void setTitle(String s) {title = s;}
    public String getTitle() {return title;}
    public void setAmount(double d){amount = d;}
    public void setNotes(String s){notes = s;}
    public double getAmount(){return amount;}
    public void setDate(String s) {date = s;}
    public String getSummary(){return summary;}
    public void setSummary(String s){summary = s;}


}
