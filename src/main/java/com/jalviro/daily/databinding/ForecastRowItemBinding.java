/*
 * Binds the FrameLayout root of R.layout.forecast_row_item and seven views under it: day, time,
 * temperature and precipitation texts, a weather icon, a LinearLayout and a plain View named
 * overlay. inflate produces the layout's root and hands it to bind, the single place where views
 * are located. bind checks the ids one after another and builds the binding only when all seven
 * are found. Otherwise it throws a NullPointerException carrying the name of the first missing id.
 * Fields are final and set once in the private constructor, so a binding never changes which views
 * it points to.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalviro.daily.R;

public final class ForecastRowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView forecastRowItemDay;

  @NonNull
  public final LinearLayout forecastRowItemLinearLayout;

  @NonNull
  public final TextView forecastRowItemPrecipitation;

  @NonNull
  public final TextView forecastRowItemTemperature;

  @NonNull
  public final TextView forecastRowItemTime;

  @NonNull
  public final ImageView forecastRowItemWeatherIcon;

  /**
   * Typed only as View, so bind accepts a widget of any class for this id.
   */
  @NonNull
  public final View overlay;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ForecastRowItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView forecastRowItemDay, @NonNull LinearLayout forecastRowItemLinearLayout,
      @NonNull TextView forecastRowItemPrecipitation,
      @NonNull TextView forecastRowItemTemperature, @NonNull TextView forecastRowItemTime,
      @NonNull ImageView forecastRowItemWeatherIcon, @NonNull View overlay) {
    this.rootView = rootView;
    this.forecastRowItemDay = forecastRowItemDay;
    this.forecastRowItemLinearLayout = forecastRowItemLinearLayout;
    this.forecastRowItemPrecipitation = forecastRowItemPrecipitation;
    this.forecastRowItemTemperature = forecastRowItemTemperature;
    this.forecastRowItemTime = forecastRowItemTime;
    this.forecastRowItemWeatherIcon = forecastRowItemWeatherIcon;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container, no layout parameters from one,
    // and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecastRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forecast_row_item, parent, false);
    // parent is marked nullable but must be present here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastRowItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.forecast_row_item_day;
      // ViewBindings.findChildViewById returns null when no descendant has this id, which is the
      // case the check below catches.
      TextView forecastRowItemDay = ViewBindings.findChildViewById(rootView, id);
      if (forecastRowItemDay == null) {
        break missingId;
      }

      id = R.id.forecast_row_item_linear_layout;
      LinearLayout forecastRowItemLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (forecastRowItemLinearLayout == null) {
        break missingId;
      }

      id = R.id.forecast_row_item_precipitation;
      TextView forecastRowItemPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (forecastRowItemPrecipitation == null) {
        break missingId;
      }

      id = R.id.forecast_row_item_temperature;
      TextView forecastRowItemTemperature = ViewBindings.findChildViewById(rootView, id);
      if (forecastRowItemTemperature == null) {
        break missingId;
      }

      id = R.id.forecast_row_item_time;
      TextView forecastRowItemTime = ViewBindings.findChildViewById(rootView, id);
      if (forecastRowItemTime == null) {
        break missingId;
      }

      id = R.id.forecast_row_item_weatherIcon;
      ImageView forecastRowItemWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (forecastRowItemWeatherIcon == null) {
        break missingId;
      }

      id = R.id.overlay;
      // The last lookup; reaching the constructor below means all seven views were found.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if the root of the bound tree
      // has another class.
      return new ForecastRowItemBinding((FrameLayout) rootView, forecastRowItemDay,
          forecastRowItemLinearLayout, forecastRowItemPrecipitation, forecastRowItemTemperature,
          forecastRowItemTime, forecastRowItemWeatherIcon, overlay);
    }
    // Reached only through a break, with id still holding the failed id; for example, if the day,
    // linear layout, precipitation and temperature views are found but the time view is not, the
    // message names R.id.forecast_row_item_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
