/*
 * Binds the website_input_dialog layout, a RelativeLayout with a single TextInputEditText, to a
 * typed field. Both inflate overloads lead to bind, which resolves the input by id. It then builds
 * the binding, or throws an exception naming the id when the input is missing.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.jalviro.daily.R;

/**
 * <p>Represents the view binding for the {@link R.layout#website_input_dialog} layout file.</p>
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class WebsiteInputDialogBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextInputEditText inputWebsiteUrl;

    private WebsiteInputDialogBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextInputEditText inputWebsiteUrl
    ) {
        this.rootView = rootView;
        this.inputWebsiteUrl = inputWebsiteUrl;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static WebsiteInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static WebsiteInputDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToRoot false, parent only provides layout parameters. The root is added by
        // addView below when attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.website_input_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static WebsiteInputDialogBinding bind(@NonNull View rootView) {
        // A view found with this id but of another class fails the cast with ClassCastException
        // instead of being reported missing.
        final var inputWebsiteUrl = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.inputWebsiteUrl);
        if (inputWebsiteUrl == null) {
            @NonNull final var resName = rootView.getResources().getResourceName(R.id.inputWebsiteUrl);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // The root cast comes after the lookup, so a root that is not a RelativeLayout fails only
        // once the input has been found.
        return new WebsiteInputDialogBinding((RelativeLayout) rootView, inputWebsiteUrl);
    }
}
