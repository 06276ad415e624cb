/*
 * Gives typed access to the five views of one item row, inflated from calendar_event_item_view.
 * Either inflate overload passes the new row to bind. bind looks the views up in a fixed order and
 * stops at the first one missing, reporting it in a NullPointerException. A binding is returned
 * only after all five are found, so its fields are never null.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalviro.daily.R;

/**
 * Binding for calendar_event_item_view, one row of the selected day's item list: the date box,
 * the title and description block, and the checkbox.
 */
public final class CalendarEventItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox eventCheckbox;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final LinearLayout eventTitleDesc;

  /**
   * Private: only bind creates instances, after every lookup has succeeded.
   */
  private CalendarEventItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox eventCheckbox, @NonNull TextView eventDate,
      @NonNull TextView eventDescription, @NonNull TextView eventTitle,
      @NonNull LinearLayout eventTitleDesc) {
    this.rootView = rootView;
    this.eventCheckbox = eventCheckbox;
    this.eventDate = eventDate;
    this.eventDescription = eventDescription;
    this.eventTitle = eventTitle;
    this.eventTitleDesc = eventTitleDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarEventItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row's root rather than parent; the add to parent
    // happens separately.
    View root = inflater.inflate(R.layout.calendar_event_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventItemViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break jumps past the return to the throw below, carrying the id of the lookup that failed.
    missingId: {
      // Lookups run in alphabetical field order. If several views are missing, only the first is
      // reported; for example, without event_checkbox the message names event_checkbox even when
      // others are also absent.
      id = R.id.event_checkbox;
      // The generic result is cast to CheckBox on assignment, so a view of another class under
      // this id throws ClassCastException.
      CheckBox eventCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (eventCheckbox == null) {
        break missingId;
      }

      id = R.id.event_date;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_description;
      TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.event_title_desc;
      LinearLayout eventTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleDesc == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new CalendarEventItemViewBinding((LinearLayout) rootView, eventCheckbox, eventDate,
          eventDescription, eventTitle, eventTitleDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package-qualified name of the missing id, so the message
    // points at the exact layout entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
