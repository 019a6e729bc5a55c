/*
 * Gson target for a current-weather body: a main block with temperature and humidity, a list of
 * conditions, a wind block and a sys block with sunrise and sunset. Every value uses a boxed type,
 * so a key missing from the body leaves that field null rather than zero. Callers must check for
 * null before unboxing, or it throws NullPointerException. The nested Weather type is shared with
 * NewWeatherResponse, so condition text and icon codes read the same way for current and forecast
 * data.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherForcast {
    @SerializedName("main")
    @Expose
    private Main main;
    @SerializedName("weather")
    @Expose
    private List<Weather> weather = null;
    @SerializedName("wind")
    @Expose
    private Wind wind;
    @SerializedName("sys")
    @Expose
    private Sys sys;

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public void setWeather(List<Weather> weather) {
        this.weather = weather;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    public Sys getSys() {
        return sys;
    }

    public void setSys(Sys sys) {
        this.sys = sys;
    }

    /**
     * Temperature is a Double and humidity an Integer. A fractional humidity in the body would
     * fail Gson's integer parsing instead of being rounded.
     */
    public static class Main {
        @SerializedName("temp")
        @Expose
        private Double temp;
        @SerializedName("humidity")
        @Expose
        private Integer humidity;

        public Double getTemp() {
            return temp;
        }

        public void setTemp(Double temp) {
            this.temp = temp;
        }

        public Integer getHumidity() {
            return humidity;
        }

        public void setHumidity(Integer humidity) {
            this.humidity = humidity;
        }
    }

    /**
     * One condition: main is its short text and icon is an icon code, both strings. The body gives
     * a list, so there can be several conditions or none.
     */
    public static class Weather {
        @SerializedName("main")
        @Expose
        private String main;
        @SerializedName("icon")
        @Expose
        private String icon;

        public String getMain() {
            return main;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Holds only the wind speed; any other keys inside the wind object are ignored.
     */
    public static class Wind {
        @SerializedName("speed")
        @Expose
        private Double speed;

        public Double getSpeed() {
            return speed;
        }

        public void setSpeed(Double speed) {
            this.speed = speed;
        }
    }

    /**
     * Sunrise and sunset are held as Long, so a value above 2,147,483,647 still fits.
     */
    public static class Sys {
        @SerializedName("sunrise")
        @Expose
        private Long sunrise;
        @SerializedName("sunset")
        @Expose
        private Long sunset;

        public Long getSunrise() {
            return sunrise;
        }

        public void setSunrise(Long sunrise) {
            this.sunrise = sunrise;
        }

        public Long getSunset() {
            return sunset;
        }

        public void setSunset(Long sunset) {
            this.sunset = sunset;
        }
    }
}
