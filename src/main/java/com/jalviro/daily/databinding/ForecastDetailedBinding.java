/*
 * Wraps the view tree of R.layout.forecast_detailed and exposes its one RecyclerView as a typed
 * field. Callers either inflate the layout here or pass an already inflated root to bind. bind
 * finds the RecyclerView once and throws if it is absent, so later code reads the field instead of
 * searching the tree again.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalviro.daily.R;

public final class ForecastDetailedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewForecastDetailed;

  private ForecastDetailedBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerviewForecastDetailed) {
    this.rootView = rootView;
    this.recyclerviewForecastDetailed = recyclerviewForecastDetailed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastDetailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecastDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, while
    // parent still supplies layout parameters; attaching is then done by hand, so bind always
    // receives that root.
    View root = inflater.inflate(R.layout.forecast_detailed, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastDetailedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.recyclerviewForecastDetailed;
      RecyclerView recyclerviewForecastDetailed = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewForecastDetailed == null) {
        break missingId;
      }

      return new ForecastDetailedBinding((FrameLayout) rootView, recyclerviewForecastDetailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
