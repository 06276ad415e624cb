/*
 * Binds the preference_category layout, a LinearLayout holding one TextView, to a typed title
 * field. The inflate overloads end in bind, which fails with an exception naming the title view
 * when it is absent.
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
 * Represents the view binding for the {@link R.layout#preference_category} layout file.
 */
public final class PreferenceCategoryBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    private PreferenceCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static PreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static PreferenceCategoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so parent only supplies layout parameters. Attaching is done by
        // addView below when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.preference_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static PreferenceCategoryBinding bind(@NonNull View rootView) {
        // The id is the platform's android.R.id.title, not an app id, so the layout must use that
        // framework id. When it is missing, getResourceName reports it as android:id/title.
        final var title = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.title);
        if (title == null) {
            @NonNull final var resName = rootView.getResources().getResourceName(android.R.id.title);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        return new PreferenceCategoryBinding((LinearLayout) rootView, title);
    }
}
