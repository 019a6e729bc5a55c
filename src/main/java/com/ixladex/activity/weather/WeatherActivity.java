/*
 * Shows the current weather conditions on a standalone screen. onCreate inflates the layout and
 * calls setContent, which binds the views and starts getWeather only when Utils reports a network
 * connection; otherwise a short toast appears and no request is made. getWeather shows a blocking
 * progress dialog and enqueues a Retrofit call. Its callback runs on the main thread and fills the
 * temperature, wind speed, humidity, condition text and a remote icon. setWeatherImage maps a few
 * text keys to bundled drawables for a caller to use.
 */
package com.ixladex.activity.weather;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.model.WeatherForcast;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherActivity extends BaseActivity {
    /**
     * Bound once in setContent. Of these views, getWeather writes only ivCurrentDay and the four
     * header text views.
     */
    private ImageView ivCurrentDay, ivDay1, ivDay2, ivDay3, ivDay4, ivDay5;
    private TextView txtTemp, txtLow, txtHigh, txtTitle;
    private TextView txtDay1, txtDay2, txtDay3, txtDay4, txtDay5;
    private TextView txtDate1, txtDate2, txtDate3, txtDate4, txtDate5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");

        ivCurrentDay = findViewById(R.id.ivCurrentDay);
        ivDay1 = findViewById(R.id.ivDay1);
        ivDay2 = findViewById(R.id.ivDay2);
        ivDay3 = findViewById(R.id.ivDay3);
        ivDay4 = findViewById(R.id.ivDay4);
        ivDay5 = findViewById(R.id.ivDay5);

        txtTemp = findViewById(R.id.txtTemp);
        txtLow = findViewById(R.id.txtLow);
        txtHigh = findViewById(R.id.txtHigh);
        txtTitle = findViewById(R.id.txtTitle);

        txtDay1 = findViewById(R.id.txtDay1);
        txtDay2 = findViewById(R.id.txtDay2);
        txtDay3 = findViewById(R.id.txtDay3);
        txtDay4 = findViewById(R.id.txtDay4);
        txtDay5 = findViewById(R.id.txtDay5);

        txtDate1 = findViewById(R.id.txtDate1);
        txtDate2 = findViewById(R.id.txtDate2);
        txtDate3 = findViewById(R.id.txtDate3);
        txtDate4 = findViewById(R.id.txtDate4);
        txtDate5 = findViewById(R.id.txtDate5);

        // Without a connection no request is started, so no progress dialog is shown and the views
        // keep their layout defaults.
        if (Utils.isNetworkAvailable(this)) {
            getWeather(Utils.WEATHER_URL);
        } else {
            Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
        }

    }

    private void getWeather(String url) {
        // The dialog is not cancelable, so the screen stays blocked until onResponse or onFailure
        // dismisses it.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        // A new service proxy is built from APIClient's Retrofit instance for each request, and
        // the URL is passed in whole rather than built from parts.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<WeatherForcast> call = apiInterface.getForcast(url);
        call.enqueue(new Callback<WeatherForcast>() {
            @Override
            public void onResponse(Call<WeatherForcast> call, Response<WeatherForcast> response) {
                // Dismissing before the body check means the dialog also closes when the body is
                // empty and the method returns early.
                if (pd.isShowing())
                    pd.dismiss();

                // The current weather, as the weather tab shows it; a non-2xx answer leaves the views.
                WeatherForcast weather = response.body();
                if (weather == null)
                    return;
                // Here txtLow receives the wind speed in metres per second and txtHigh the
                // humidity percentage, for example "3.6 m/s" and "78 %".
                txtTemp.setText(" " + weather.getMain().getTemp() + "˚");
                txtLow.setText(weather.getWind().getSpeed() + " m/s");
                txtHigh.setText(weather.getMain().getHumidity() + " %");
                // The size check guards get(0); only the first condition in the list is shown.
                if (weather.getWeather().size() != 0) {
                    txtTitle.setText(weather.getWeather().get(0).getMain());
                    // The icon URL is WEATHER_IMAGE_URL followed by the icon code and ".png".
                    // NO_CACHE makes Picasso skip its memory cache, so a changed icon is fetched
                    // again.
                    Picasso.with(WeatherActivity.this).load(Utils.WEATHER_IMAGE_URL + weather.getWeather().get(0).getIcon() + ".png").memoryPolicy(MemoryPolicy.NO_CACHE).into(ivCurrentDay);
                }
            }

            @Override
            public void onFailure(Call<WeatherForcast> call, Throwable t) {
                if (pd.isShowing())
                    pd.dismiss();

                // The views are left as they were; the failure goes only to the log.
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * Maps a text key to a bundled drawable. An unknown key leaves the current image unchanged,
     * and a null key throws NullPointerException, because a switch on a null String does.
     */
    public void setWeatherImage(ImageView imageView, String weatherImageCode) {
        switch (weatherImageCode) {
            case "heavyRain":
                imageView.setImageResource(R.drawable.ic_heavy_rain);
                break;
            case "rain":
                imageView.setImageResource(R.drawable.ic_rain);
                break;
            case "cloudy":
                imageView.setImageResource(R.drawable.ic_cloudy);
                break;
            case "snow":
                imageView.setImageResource(R.drawable.ic_snow);
                break;
            case "sunny":
                imageView.setImageResource(R.drawable.ic_sunny);
                break;
        }

    }
}
