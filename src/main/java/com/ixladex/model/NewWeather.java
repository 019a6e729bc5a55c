package com.ixladex.model;

/**
 * One forecast day as WeatherFragment builds it from the 3-hour entries: lowest and highest
 * temperature, the date ("yyyy-MM-dd"), the short day name and the day's condition text and icon.
 */
public class NewWeather {
    private Double low;
    private Double high;
    private String date;
    private String day;
    private String text;
    private String code;

    public Double getLow() {
        return low;
    }

    public void setLow(Double low) {
        this.low = low;
    }

    public Double getHigh() {
        return high;
    }

    public void setHigh(Double high) {
        this.high = high;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
