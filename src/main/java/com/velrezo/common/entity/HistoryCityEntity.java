package com.velrezo.common.entity;

/**
 * A city the user picked, kept in the history of picked cities; one row a city.
 */
public class HistoryCityEntity {
    private String cityId;
    private String cityName;
    private long time;

    public HistoryCityEntity() {
    }

    public HistoryCityEntity(String cityId, String cityName, long time) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.time = time;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
