package com.velrezo.common.entity;

/**
 * A search the user made, kept in the search history; one row a search text.
 */
public class HistorySearchEntity {
    private String searchText;
    private long time;

    public HistorySearchEntity() {
    }

    public HistorySearchEntity(String searchText, long time) {
        this.searchText = searchText;
        this.time = time;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
