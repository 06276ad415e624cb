/*
 * Provides typed access to the calendar screen in R.layout.fragment_calendar, all under a
 * LinearLayout root. It covers a CalendarView, a toolbar title with previous and next ImageViews,
 * an AppBarLayout and a RecyclerView. inflate creates that root and delegates to bind. bind walks
 * the six ids in declaration order and stops at the first one not found, raising a
 * NullPointerException that names it. A returned binding therefore always holds six non-null views
 * plus the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.kizitonwose.calendarview.CalendarView;
import com.jalviro.daily.R;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the CalendarView from the imported calendarview library, so the view with this id must
   * be of that class, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final CalendarView calendar;

  @NonNull
  public final ImageView calendarToolbarNext;

  @NonNull
  public final ImageView calendarToolbarPrevious;

  @NonNull
  public final TextView calendarToolbarTitle;

  @NonNull
  public final AppBarLayout exFiveAppBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCalendarBinding(@NonNull LinearLayout rootView, @NonNull CalendarView calendar,
      @NonNull ImageView calendarToolbarNext, @NonNull ImageView calendarToolbarPrevious,
      @NonNull TextView calendarToolbarTitle, @NonNull AppBarLayout exFiveAppBarLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarToolbarNext = calendarToolbarNext;
    this.calendarToolbarPrevious = calendarToolbarPrevious;
    this.calendarToolbarTitle = calendarToolbarTitle;
    this.exFiveAppBarLayout = exFiveAppBarLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that inflate produced or that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of parent, which bind
    // needs; parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.calendar;
      // The result type is inferred from the variable, so each lookup both finds and casts the
      // view in one step.
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_toolbar_next;
      ImageView calendarToolbarNext = ViewBindings.findChildViewById(rootView, id);
      if (calendarToolbarNext == null) {
        break missingId;
      }

      id = R.id.calendar_toolbar_previous;
      ImageView calendarToolbarPrevious = ViewBindings.findChildViewById(rootView, id);
      if (calendarToolbarPrevious == null) {
        break missingId;
      }

      id = R.id.calendar_toolbar_title;
      TextView calendarToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (calendarToolbarTitle == null) {
        break missingId;
      }

      id = R.id.exFiveAppBarLayout;
      AppBarLayout exFiveAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (exFiveAppBarLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast fail with ClassCastException.
      return new FragmentCalendarBinding((LinearLayout) rootView, calendar, calendarToolbarNext,
          calendarToolbarPrevious, calendarToolbarTitle, exFiveAppBarLayout, recyclerView);
    }
    // id still holds the value set before the failed lookup; for example, if only the toolbar
    // title is missing, the message gives the resource name of R.id.calendar_toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
