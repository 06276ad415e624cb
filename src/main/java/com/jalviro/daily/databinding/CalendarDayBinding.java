/*
 * Gives typed access to the views of one calendar day cell, so callers don't look them up one by
 * one. Both inflate overloads build the cell from R.layout.calendar_day and pass it to bind. bind
 * finds each child view in turn and returns a binding only when all of them are present. Otherwise
 * it throws, naming the first missing view.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalviro.daily.R;

/**
 * Binding for calendar_day, one day cell. The root is the LinearLayout calendar_day itself; the
 * bottom bar holds the to-do, note and done segments.
 */
public final class CalendarDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendarDay;

  @NonNull
  public final LinearLayout calendarDayBottom;

  @NonNull
  public final TextView calendarDayDate;

  @NonNull
  public final View calendarDayDone;

  @NonNull
  public final View calendarDayNote;

  @NonNull
  public final View calendarDayTodo;

  /**
   * Private, so instances come only from bind, and every field has already passed its null check.
   */
  private CalendarDayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout calendarDay,
      @NonNull LinearLayout calendarDayBottom, @NonNull TextView calendarDayDate,
      @NonNull View calendarDayDone, @NonNull View calendarDayNote,
      @NonNull View calendarDayTodo) {
    this.rootView = rootView;
    this.calendarDay = calendarDay;
    this.calendarDayBottom = calendarDayBottom;
    this.calendarDayDate = calendarDayDate;
    this.calendarDayDone = calendarDayDone;
    this.calendarDayNote = calendarDayNote;
    this.calendarDayTodo = calendarDayTodo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false even when attaching, so the returned view is the cell's own root rather
    // than parent, which bind needs. The root still takes its layout params from parent.
    View root = inflater.inflate(R.layout.calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, with id still naming the
    // view that was not found. Success returns from inside the block.
    missingId: {
      // The root carries the id calendar_day, so it is not looked up.
      LinearLayout calendarDay = (LinearLayout) rootView;

      id = R.id.calendar_day_bottom;
      // findChildViewById searches the root's descendants, so these views need not be direct
      // children.
      LinearLayout calendarDayBottom = ViewBindings.findChildViewById(rootView, id);
      if (calendarDayBottom == null) {
        break missingId;
      }

      id = R.id.calendar_day_date;
      TextView calendarDayDate = ViewBindings.findChildViewById(rootView, id);
      if (calendarDayDate == null) {
        break missingId;
      }

      id = R.id.calendar_day_done;
      View calendarDayDone = ViewBindings.findChildViewById(rootView, id);
      if (calendarDayDone == null) {
        break missingId;
      }

      id = R.id.calendar_day_note;
      View calendarDayNote = ViewBindings.findChildViewById(rootView, id);
      if (calendarDayNote == null) {
        break missingId;
      }

      id = R.id.calendar_day_todo;
      View calendarDayTodo = ViewBindings.findChildViewById(rootView, id);
      if (calendarDayTodo == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as calendarDay, so both fields refer to the same
      // LinearLayout.
      return new CalendarDayBinding((LinearLayout) rootView, calendarDay, calendarDayBottom,
          calendarDayDate, calendarDayDone, calendarDayNote, calendarDayTodo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without calendar_day_note fails here with the full resource name of
    // R.id.calendar_day_note in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
