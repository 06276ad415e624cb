/*
 * Gives the weather screen in R.layout.fragment_weather typed handles to thirteen views under its
 * RelativeLayout root. These are a SwipeRefreshLayout, a ConstraintLayout, a ProgressBar, a
 * forecast RecyclerView, and image and text views for location, weather icon, temperature,
 * precipitation, sunrise and sunset. inflate creates the view tree and hands the root to bind,
 * which checks the thirteen ids one at a time in declaration order. When all are found it returns
 * a binding whose fields never change. The first id that cannot be found ends the search and is
 * reported in a NullPointerException.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalviro.daily.R;

public final class FragmentWeatherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewLocation;

  @NonNull
  public final ImageView imageViewSunrise;

  @NonNull
  public final ImageView imageViewSunset;

  @NonNull
  public final ImageView imageViewWeatherIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerviewForecast;

  /**
   * Found by id under rootView like the others, so the SwipeRefreshLayout is a descendant of the
   * root, not the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshWeather;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewPrecipitationAmount;

  @NonNull
  public final TextView textViewSunrise;

  @NonNull
  public final TextView textViewSunset;

  @NonNull
  public final TextView textViewTemperature;

  @NonNull
  public final ConstraintLayout weatherConstraintLayout;

  /**
   * Private constructor: instances come only from bind, after every argument has been checked
   * against null.
   */
  private FragmentWeatherBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewLocation, @NonNull ImageView imageViewSunrise,
      @NonNull ImageView imageViewSunset, @NonNull ImageView imageViewWeatherIcon,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerviewForecast,
      @NonNull SwipeRefreshLayout swipeRefreshWeather, @NonNull TextView textViewLocation,
      @NonNull TextView textViewPrecipitationAmount, @NonNull TextView textViewSunrise,
      @NonNull TextView textViewSunset, @NonNull TextView textViewTemperature,
      @NonNull ConstraintLayout weatherConstraintLayout) {
    this.rootView = rootView;
    this.imageViewLocation = imageViewLocation;
    this.imageViewSunrise = imageViewSunrise;
    this.imageViewSunset = imageViewSunset;
    this.imageViewWeatherIcon = imageViewWeatherIcon;
    this.progressBar = progressBar;
    this.recyclerviewForecast = recyclerviewForecast;
    this.swipeRefreshWeather = swipeRefreshWeather;
    this.textViewLocation = textViewLocation;
    this.textViewPrecipitationAmount = textViewPrecipitationAmount;
    this.textViewSunrise = textViewSunrise;
    this.textViewSunset = textViewSunset;
    this.textViewTemperature = textViewTemperature;
    this.weatherConstraintLayout = weatherConstraintLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root of the whole screen; every public field is a view found
    // inside it.
    return rootView;
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here means inflate returns the layout root, not parent; bind below relies on
    // getting that root.
    View root = inflater.inflate(R.layout.fragment_weather, parent, false);
    // When true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageView_location;
      // findChildViewById returns null when no descendant has the id; a view with the id but a
      // different class causes a ClassCastException at this assignment instead.
      ImageView imageViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLocation == null) {
        // Breaking out skips the twelve lookups that follow and the constructor call.
        break missingId;
      }

      id = R.id.imageViewSunrise;
      ImageView imageViewSunrise = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSunrise == null) {
        break missingId;
      }

      id = R.id.imageViewSunset;
      ImageView imageViewSunset = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSunset == null) {
        break missingId;
      }

      id = R.id.imageView_weatherIcon;
      ImageView imageViewWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWeatherIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerviewForecast;
      RecyclerView recyclerviewForecast = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewForecast == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_weather;
      SwipeRefreshLayout swipeRefreshWeather = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshWeather == null) {
        break missingId;
      }

      id = R.id.textView_location;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewPrecipitationAmount;
      TextView textViewPrecipitationAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrecipitationAmount == null) {
        break missingId;
      }

      id = R.id.textViewSunrise;
      TextView textViewSunrise = ViewBindings.findChildViewById(rootView, id);
      if (textViewSunrise == null) {
        break missingId;
      }

      id = R.id.textViewSunset;
      TextView textViewSunset = ViewBindings.findChildViewById(rootView, id);
      if (textViewSunset == null) {
        break missingId;
      }

      id = R.id.textView_temperature;
      TextView textViewTemperature = ViewBindings.findChildViewById(rootView, id);
      if (textViewTemperature == null) {
        break missingId;
      }

      // Last of thirteen checks; a missing ConstraintLayout is reported only after the twelve
      // earlier views were all found.
      id = R.id.weather_constraint_layout;
      ConstraintLayout weatherConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherConstraintLayout == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root class throws
      // ClassCastException here.
      return new FragmentWeatherBinding((RelativeLayout) rootView, imageViewLocation,
          imageViewSunrise, imageViewSunset, imageViewWeatherIcon, progressBar, recyclerviewForecast,
          swipeRefreshWeather, textViewLocation, textViewPrecipitationAmount, textViewSunrise,
          textViewSunset, textViewTemperature, weatherConstraintLayout);
    }
    // Reached only by a break; getResourceName turns the stored numeric id into its full resource
    // name, for example one ending in id/textView_temperature when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception takes the place of a binding, so callers never receive one with a missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
