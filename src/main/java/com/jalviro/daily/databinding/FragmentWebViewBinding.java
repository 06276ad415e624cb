/*
 * Wraps the inflated fragment_web_view layout, whose root is itself a WebView, so getRoot and the
 * webView field return one object. Both inflate overloads end in bind, which null-checks and casts
 * the root and looks up no children.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalviro.daily.R;

import java.util.Objects;

/**
 * Represents the view binding for the {@link R.layout#fragment_web_view} layout file.
 */
public final class FragmentWebViewBinding implements ViewBinding {

    @NonNull
    private final WebView rootView;

    @NonNull
    public final WebView webView;

    private FragmentWebViewBinding(@NonNull WebView rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public WebView getRoot() {
        return rootView;
    }


    @NonNull
    public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static FragmentWebViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToRoot false, parent only supplies the root's layout parameters and the view
        // is not added to it. A true attachToParent then adds it below, so that case needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static FragmentWebViewBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // A root of any other type fails here with ClassCastException.
        final var view = (WebView) rootView;
        return new FragmentWebViewBinding(view, view);
    }
}
