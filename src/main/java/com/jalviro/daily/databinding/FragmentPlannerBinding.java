/*
 * Holds the views of the planner screen from R.layout.fragment_planner, all below a FrameLayout
 * root. These are an extended floating action button, a date TextView, a today ToggleButton, a
 * RelativeLayout, a TabLayout and a ViewPager2. Either inflate overload inflates the layout and
 * passes the root to bind. bind resolves each id once, so callers use the final fields instead of
 * repeated view lookups. bind fails fast with a NullPointerException naming the first absent id,
 * checking the ids in the order the fields are declared.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jalviro.daily.R;

public final class FragmentPlannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fragmentPlannerAddItemBtn;

  @NonNull
  public final TextView fragmentPlannerDate;

  @NonNull
  public final ToggleButton fragmentPlannerTodayToggle;

  @NonNull
  public final RelativeLayout fragmentPlannerTop;

  /**
   * tabs and viewPager2 are handed out as separate widgets; nothing in this class connects them.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentPlannerBinding(@NonNull FrameLayout rootView,
      @NonNull ExtendedFloatingActionButton fragmentPlannerAddItemBtn,
      @NonNull TextView fragmentPlannerDate, @NonNull ToggleButton fragmentPlannerTodayToggle,
      @NonNull RelativeLayout fragmentPlannerTop, @NonNull TabLayout tabs,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.fragmentPlannerAddItemBtn = fragmentPlannerAddItemBtn;
    this.fragmentPlannerDate = fragmentPlannerDate;
    this.fragmentPlannerTodayToggle = fragmentPlannerTodayToggle;
    this.fragmentPlannerTop = fragmentPlannerTop;
    this.tabs = tabs;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the result is detached and its root has no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the FrameLayout root; attaching, when asked
    // for, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_planner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.fragment_planner_addItemBtn;
      // Lookups run in field order, so if both the button and the date are missing, the exception
      // names the button's id.
      ExtendedFloatingActionButton fragmentPlannerAddItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlannerAddItemBtn == null) {
        break missingId;
      }

      id = R.id.fragment_planner_date;
      TextView fragmentPlannerDate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlannerDate == null) {
        break missingId;
      }

      id = R.id.fragment_planner_today_toggle;
      ToggleButton fragmentPlannerTodayToggle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlannerTodayToggle == null) {
        break missingId;
      }

      id = R.id.fragment_planner_top;
      RelativeLayout fragmentPlannerTop = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlannerTop == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The last id checked; failing here reports the view pager even though the five earlier
      // views were found.
      id = R.id.view_pager_2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new FragmentPlannerBinding((FrameLayout) rootView, fragmentPlannerAddItemBtn,
          fragmentPlannerDate, fragmentPlannerTodayToggle, fragmentPlannerTop, tabs, viewPager2);
    }
    // Converts the failing numeric id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
