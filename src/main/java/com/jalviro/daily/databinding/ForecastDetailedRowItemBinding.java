/*
 * Holds typed references to the icon, precipitation, temperature and time views and to a
 * LinearLayout, all inside the CardView row built from R.layout.forecast_detailed_row_item.
 * inflate builds the row from the layout and passes its root to bind, and bind can also be given a
 * row that was inflated elsewhere. bind looks up the five views in a fixed order. It either
 * returns a binding holding all of them or throws naming the first id not found, so every field of
 * a returned binding is set.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalviro.daily.R;

public final class ForecastDetailedRowItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView forecastDetailedRowItemIcon;

  @NonNull
  public final TextView forecastDetailedRowItemPrecipitation;

  @NonNull
  public final TextView forecastDetailedRowItemTemperature;

  @NonNull
  public final TextView forecastDetailedRowItemTime;

  @NonNull
  public final LinearLayout imageViewHolder;

  private ForecastDetailedRowItemBinding(@NonNull CardView rootView,
      @NonNull ImageView forecastDetailedRowItemIcon,
      @NonNull TextView forecastDetailedRowItemPrecipitation,
      @NonNull TextView forecastDetailedRowItemTemperature,
      @NonNull TextView forecastDetailedRowItemTime, @NonNull LinearLayout imageViewHolder) {
    this.rootView = rootView;
    this.forecastDetailedRowItemIcon = forecastDetailedRowItemIcon;
    this.forecastDetailedRowItemPrecipitation = forecastDetailedRowItemPrecipitation;
    this.forecastDetailedRowItemTemperature = forecastDetailedRowItemTemperature;
    this.forecastDetailedRowItemTime = forecastDetailedRowItemTime;
    this.imageViewHolder = imageViewHolder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastDetailedRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout parameters from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecastDetailedRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the CardView itself; with true it would return
    // parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.forecast_detailed_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastDetailedRowItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.forecast_detailed_row_item_icon;
      // findChildViewById searches rootView's descendants and returns null when none has this id;
      // a view with the id but another class makes this assignment throw ClassCastException
      // instead.
      ImageView forecastDetailedRowItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (forecastDetailedRowItemIcon == null) {
        // Leaving the labeled block skips all remaining lookups, so only the first missing id is
        // reported.
        break missingId;
      }

      id = R.id.forecast_detailed_row_item_precipitation;
      TextView forecastDetailedRowItemPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (forecastDetailedRowItemPrecipitation == null) {
        break missingId;
      }

      id = R.id.forecast_detailed_row_item_temperature;
      TextView forecastDetailedRowItemTemperature = ViewBindings.findChildViewById(rootView, id);
      if (forecastDetailedRowItemTemperature == null) {
        break missingId;
      }

      id = R.id.forecast_detailed_row_item_time;
      TextView forecastDetailedRowItemTime = ViewBindings.findChildViewById(rootView, id);
      if (forecastDetailedRowItemTime == null) {
        break missingId;
      }

      id = R.id.imageView_holder;
      LinearLayout imageViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHolder == null) {
        break missingId;
      }

      // The root must itself be a CardView; any other root class makes this cast throw
      // ClassCastException.
      return new ForecastDetailedRowItemBinding((CardView) rootView, forecastDetailedRowItemIcon,
          forecastDetailedRowItemPrecipitation, forecastDetailedRowItemTemperature,
          forecastDetailedRowItemTime, imageViewHolder);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
