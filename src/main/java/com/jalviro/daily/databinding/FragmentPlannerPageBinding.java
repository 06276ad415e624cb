package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalviro.daily.R;

public final class FragmentPlannerPageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView todoPageRecyclerview;

  private FragmentPlannerPageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView todoPageRecyclerview) {
    this.rootView = rootView;
    this.todoPageRecyclerview = todoPageRecyclerview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlannerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlannerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_planner_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlannerPageBinding bind(@NonNull View rootView) {
    // Explicit check despite the @NonNull annotation, giving a named exception when null is passed
    // in.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RecyclerView; no id lookup happens, so the
    // view's own id is never checked.
    RecyclerView todoPageRecyclerview = (RecyclerView) rootView;

    return new FragmentPlannerPageBinding((RecyclerView) rootView, todoPageRecyclerview);
  }
}
