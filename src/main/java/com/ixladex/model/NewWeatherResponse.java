/*
 * Gson target for a forecast body whose list holds timed entries. Each entry carries its dt_txt
 * timestamp text, a main block with that slot's minimum and maximum temperature, and its weather
 * conditions. Per NewWeather, these entries are folded into one NewWeather per day; the list
 * itself is left in the order the body gives.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewWeatherResponse {
    @SerializedName("list")
    @Expose
    private List<WeatherList> list = null;

    public List<WeatherList> getList() {
        return list;
    }

    public void setList(List<WeatherList> list) {
        this.list = list;
    }

    public static class WeatherList {
        @SerializedName("dt_txt")
        @Expose
        private String dtTxt;
        @SerializedName("main")
        @Expose
        private Main main;
        /**
         * Reuses WeatherForcast.Weather, so each condition here has the same main text and icon
         * fields as in the current-weather body.
         */
        @SerializedName("weather")
        @Expose
        private List<WeatherForcast.Weather> weather = null;

        public String getDtTxt() {
            return dtTxt;
        }

        public void setDtTxt(String dtTxt) {
            this.dtTxt = dtTxt;
        }

        public Main getMain() {
            return main;
        }

        public void setMain(Main main) {
            this.main = main;
        }

        public List<WeatherForcast.Weather> getWeather() {
            return weather;
        }

        public void setWeather(List<WeatherForcast.Weather> weather) {
            this.weather = weather;
        }
    }

    public static class Main {
        /**
         * These are primitive doubles, so a missing key reads as 0.0 and cannot be told apart from
         * a real reading of zero.
         */
        @SerializedName("temp_min")
        @Expose
        private double tempMin;
        @SerializedName("temp_max")
        @Expose
        private double tempMax;

        public double getTempMin() {
            return tempMin;
        }

        public void setTempMin(double tempMin) {
            this.tempMin = tempMin;
        }

        public double getTempMax() {
            return tempMax;
        }

        public void setTempMax(double tempMax) {
            this.tempMax = tempMax;
        }
    }
}
