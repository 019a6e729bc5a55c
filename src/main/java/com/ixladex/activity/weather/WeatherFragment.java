/*
 * Fills the weather tab with current conditions and a short multi-day forecast. onCreateView
 * inflates the layout, hands it to BaseFragment.initializeFragment and records this instance in a
 * static field. initializeComponents binds the views and the context, and bindEvents then starts
 * two independent requests when a network is available. getWeather writes the current temperature,
 * wind, humidity, sunrise, sunset and icon. getForcast groups the forecast entries by calendar
 * date, keeps each date's lowest minimum and highest maximum, sorts the dates, and writes the days
 * after the earliest into the numbered rows. Each request owns its own progress dialog, and the
 * two may finish in either order.
 */
package com.ixladex.activity.weather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.model.NewWeather;
import com.ixladex.model.NewWeatherResponse;
import com.ixladex.model.WeatherForcast;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherFragment extends BaseFragment {

    /**
     * Replaced with a fresh inflation on every onCreateView call, so the view fields always point
     * into the current layout.
     */
    private View rootView;
    /**
     * Set from getActivity() in initializeComponents. The network check, the toast and both
     * progress dialogs use it, so bindEvents depends on initializeComponents having run first.
     */
    private Context mContext;
    private ImageView ivCurrentDay, ivDay1, ivDay2, ivDay3, ivDay4, ivDay5;
    private TextView txtTemp, txtLow, txtHigh, txtTitle, txtSunRise, txtSunSet;
    private TextView txtDay1, txtDay2, txtDay3, txtDay4, txtDay5;
    private TextView txtDate1, txtDate2, txtDate3, txtDate4, txtDate5;
    /**
     * Holds the most recent instance whose view was created. getInstatnce returns null until
     * onCreateView has run once, and after that instance detaches.
     */
    public static WeatherFragment weatherFragment;

    String date1, date2, date3, date4, date5;

    /**
     * Returns the static field as it stands, which may be null.
     */
    public static WeatherFragment getInstatnce() {
        return weatherFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.activity_weather, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                // A view still attached to an earlier container is detached before the new layout
                // is inflated.
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.activity_weather, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }

        } catch (InflateException e) {
            // On an inflation failure rootView keeps its earlier value, or null on the first call,
            // and that value is returned.
            e.printStackTrace();
        }
        // Assigned after inflation, so a later instance's onCreateView overwrites an earlier one's
        // entry.
        weatherFragment = this;
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        mContext = getActivity();
        ivCurrentDay = view.findViewById(R.id.ivCurrentDay);
        txtSunSet = view.findViewById(R.id.txtSunSet);
        txtSunRise = view.findViewById(R.id.txtSunRise);

        ivDay1 = view.findViewById(R.id.ivDay1);
        ivDay2 = view.findViewById(R.id.ivDay2);
        ivDay3 = view.findViewById(R.id.ivDay3);
        ivDay4 = view.findViewById(R.id.ivDay4);
        ivDay5 = view.findViewById(R.id.ivDay5);

        txtTemp = view.findViewById(R.id.txtTemp);
        txtLow = view.findViewById(R.id.txtLow);
        txtHigh = view.findViewById(R.id.txtHigh);
        txtTitle = view.findViewById(R.id.txtTitle);

        txtDay1 = view.findViewById(R.id.txtDay1);
        txtDay2 = view.findViewById(R.id.txtDay2);
        txtDay3 = view.findViewById(R.id.txtDay3);
        txtDay4 = view.findViewById(R.id.txtDay4);
        txtDay5 = view.findViewById(R.id.txtDay5);

        txtDate1 = view.findViewById(R.id.txtDate1);
        txtDate2 = view.findViewById(R.id.txtDate2);
        txtDate3 = view.findViewById(R.id.txtDate3);
        txtDate4 = view.findViewById(R.id.txtDate4);
        txtDate5 = view.findViewById(R.id.txtDate5);
        // The views are bound before the superclass call.
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {
        super.bindEvents(view);
        // Both requests run at once, so two non-cancelable dialogs are shown together, and each
        // callback dismisses only its own dialog.
        if (Utils.isNetworkAvailable(mContext)) {
            getWeather(Utils.WEATHER_URL);
            getForcast(Utils.FORCAST_URL);
        } else {
            Toast.makeText(mContext, R.string.noInternet, Toast.LENGTH_SHORT).show();
        }
    }

    private void getWeather(String url) {
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<WeatherForcast> call = apiInterface.getForcast(url);
        call.enqueue(new Callback<WeatherForcast>() {
            @Override
            public void onResponse(Call<WeatherForcast> call, Response<WeatherForcast> response) {
                if (pd.isShowing())
                    pd.dismiss();

                if (response.body() == null)
                    return;

                // Only main, weather, wind and sys are copied from the body into a new object, and
                // the views are filled from that object.
                WeatherForcast weatherForcast = new WeatherForcast();

                weatherForcast.setMain(response.body().getMain());
                weatherForcast.setWeather(response.body().getWeather());
                weatherForcast.setWind(response.body().getWind());
                weatherForcast.setSys(response.body().getSys());


                txtTemp.setText(" " + weatherForcast.getMain().getTemp() + "˚");
                txtLow.setText(weatherForcast.getWind().getSpeed() + " m/s");
                txtHigh.setText(weatherForcast.getMain().getHumidity() + " %");

                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                // The response time is in seconds and is turned into milliseconds as a long. For
                // example, 1,600,000,000 × 1000 is 1.6×10^12, which fits in a long but would
                // overflow an int.
                calendar.setTimeInMillis(weatherForcast.getSys().getSunrise().intValue() * 1000L);
                // "hh:mm a" gives 12-hour time with an AM/PM marker, such as "06:12 AM". The same
                // Calendar is reused for sunset after its time is reset.
                String sunRise = DateFormat.format("hh:mm a", calendar).toString();
                txtSunRise.setText(sunRise);
                calendar.setTimeInMillis(weatherForcast.getSys().getSunset().intValue() * 1000L);
                String sunSet = DateFormat.format("hh:mm a", calendar).toString();
                txtSunSet.setText(sunSet);


                if (weatherForcast.getWeather().size() != 0) {
                    txtTitle.setText(weatherForcast.getWeather().get(0).getMain());
                    // The getActivity() check skips the icon load if the fragment has been
                    // detached before the response arrives. An empty or null icon code would
                    // otherwise produce a URL naming only ".png".
                    if (getActivity() != null && weatherForcast.getWeather().get(0).getIcon() != null && weatherForcast.getWeather().get(0).getIcon().length() != 0)
                        Picasso.with(getActivity()).load(Utils.WEATHER_IMAGE_URL + weatherForcast.getWeather().get(0).getIcon() + ".png").memoryPolicy(MemoryPolicy.NO_CACHE).into(ivCurrentDay);
                }

            }

            @Override
            public void onFailure(Call<WeatherForcast> call, Throwable t) {
                if (pd.isShowing())
                    pd.dismiss();

                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    private void getForcast(String url) {
        // This dialog is separate from the one in getWeather, and only this request's callbacks
        // dismiss it.
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<NewWeatherResponse> call = apiInterface.getWeather(url);
        call.enqueue(new Callback<NewWeatherResponse>() {
            @Override
            public void onResponse(Call<NewWeatherResponse> call, Response<NewWeatherResponse> response) {
                if (pd.isShowing())
                    pd.dismiss();

                // A missing body or list leaves allData empty, so no rows are written and the
                // views keep their previous text.
                List<NewWeatherResponse.WeatherList> allData = new ArrayList<>();
                if (response.body() != null && response.body().getList() != null) {
                    allData = response.body().getList();
                }

                ArrayList<String> mylist = new ArrayList<String>();
                for (int i = 0; i < allData.size(); i++) {
                    // Keeps the text before the first whitespace of dt_txt, the date part. For
                    // example, "2024-05-01 12:00:00" gives "2024-05-01".
                    mylist.add(allData.get(i).getDtTxt().split("\\s+")[0]);
                }
                // The HashSet removes repeated dates, such as eight three-hour entries sharing one
                // day, but loses their order.
                HashSet<String> hs = new HashSet<String>(mylist);

                List<String> mylist1 = new ArrayList<String>(hs);

                System.out.println("duplicat......" + mylist1);
                // The order here does not settle the display order. The sort by date string below
                // does that.
                Collections.reverse(mylist1);

                // Each grouped date is parsed with this pattern so that it can be formatted as a
                // weekday name. Text that fails to parse leaves the day as "".
                SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
                List<NewWeather> finalNeamewWeather= new ArrayList<>();
                for (String dates : mylist1) {

                    Log.e("Demoooo ", dates);

                    NewWeather newWeatherResponse = new NewWeather();

                    //set data of whole day in one pojo class
                    //1. set low init with high and vice-versa
                    newWeatherResponse.setLow(Double.MAX_VALUE);
                    // Starting at the largest and smallest doubles means the first entry of the
                    // day always sets both. For example, minima 24.1 and 26.0 with
                    // maxima 31.7 and 29.2 give low 24.1 and high 31.7.
                    newWeatherResponse.setHigh(-Double.MAX_VALUE);

                    //2.NewWeather date
                    newWeatherResponse.setDate(dates);

                    //3.NewWeather Day
                    String outDateString = "";
                    try {
                         Date date1=outFormat.parse(dates);
                        // "EEE" gives the abbreviated weekday in the default locale, such as
                        // "Wed".
                        outDateString = new SimpleDateFormat("EEE").format(date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    newWeatherResponse.setDay(outDateString);

                    //3.Text
                    //4.Code
                    //5.low
                    //6.high
                    for (int k = 0; k < allData.size(); k++) {
                        // This is the same date extraction as above, so each entry counts toward
                        // exactly one grouped date. The inner loop scans every entry once per
                        // date.
                        if (dates.equals(allData.get(k).getDtTxt().split("\\s+")[0])) {
                            // Text and code are overwritten by each matching entry with weather,
                            // so the last such entry of the day wins.
                            if (allData.get(k).getWeather().size() != 0) {
                                newWeatherResponse.setText(allData.get(k).getWeather().get(0).getMain());
                                newWeatherResponse.setCode(allData.get(k).getWeather().get(0).getIcon());
                            }
                            if (allData.get(k).getMain().getTempMin() < newWeatherResponse.getLow())
                                newWeatherResponse.setLow(allData.get(k).getMain().getTempMin());
                            if (allData.get(k).getMain().getTempMax() > newWeatherResponse.getHigh())
                                newWeatherResponse.setHigh(allData.get(k).getMain().getTempMax());
                        }
                    }
                    finalNeamewWeather.add(newWeatherResponse);
                }
                // The dates are distinct yyyy-MM-dd strings, so string order matches calendar
                // order and the earliest date ends up at index 0.
                Collections.sort(finalNeamewWeather, new Comparator<NewWeather>() {
                    @Override
                    public int compare(NewWeather u1, NewWeather u2) {

                        return u1.getDate().compareTo(u2.getDate());
                    }
                });
                System.out.println("Morgan..." + finalNeamewWeather);

                // Position 0, the earliest date in the response, writes nothing. Positions 1 to 4
                // fill the four numbered rows in order, and any further dates are ignored.
                for (int i = 0; i < finalNeamewWeather.size(); i++) {

                    switch (i) {
                        case 0:

                            break;
                        case 1:
                            txtDay1.setText(finalNeamewWeather.get(i).getDay());
                            // High and low are rounded to whole degrees, high first. For example,
                            // high 31.7 and low 24.1 give "32˚/24˚".
                            txtDate1.setText(Math.round(finalNeamewWeather.get(i).getHigh()) + "˚/" + Math.round(finalNeamewWeather.get(i).getLow()) + "˚");

                            break;
                        case 2:
                            txtDay2.setText(finalNeamewWeather.get(i).getDay());
                            txtDate2.setText(Math.round(finalNeamewWeather.get(i).getHigh()) + "˚/" + Math.round(finalNeamewWeather.get(i).getLow()) + "˚");
                            break;
                        case 3:
                            txtDay3.setText(finalNeamewWeather.get(i).getDay());
                            txtDate3.setText(Math.round(finalNeamewWeather.get(i).getHigh()) + "˚/" + Math.round(finalNeamewWeather.get(i).getLow()) + "˚");
                            break;
                        case 4:
                            txtDay4.setText(finalNeamewWeather.get(i).getDay());
                            txtDate4.setText(Math.round(finalNeamewWeather.get(i).getHigh()) + "˚/" + Math.round(finalNeamewWeather.get(i).getLow()) + "˚");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<NewWeatherResponse> call, Throwable t) {
                if (pd.isShowing())
                    pd.dismiss();

                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * Maps the string codes "0" to "5" to drawables; "4" and "5" both give heavy rain. Any other
     * code leaves the image unchanged, and a null code throws NullPointerException.
     */
    public void setWeatherImage(ImageView imageView, String weatherImageCode) {
        switch (weatherImageCode) {
            case 3 + "":
                imageView.setImageResource(R.drawable.ic_rain);
                break;
            case 2 + "":
                imageView.setImageResource(R.drawable.ic_snow);
                break;
            case 1 + "":
                imageView.setImageResource(R.drawable.ic_cloudy);
                break;
            case 0 + "":
                imageView.setImageResource(R.drawable.ic_sunny);
                break;
            case 4 + "":
                imageView.setImageResource(R.drawable.ic_heavy_rain);
                break;
            case 5 + "":
                imageView.setImageResource(R.drawable.ic_heavy_rain);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The identity check keeps a detaching older instance from clearing the entry of a newer
        // instance that has since created its view.
        if (weatherFragment == this) {
            weatherFragment = null;
        }
    }

    public void onResume() {
        super.onResume();

    }
}
