package com.example.unique.carddiary.bean;

import java.io.Serializable;

/**
 * One diary entry. The id is the table's rowid, or -1 while unsaved; createDate is stored as
 * "yyyy-MM-dd  E"; weather is a WeatherType id, 0 when none was chosen.
 */
public class Diary implements Serializable {
    private int id;
    private String title;
    private String content;
    private String createDate;
    private int weather;
    private boolean isFavorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
