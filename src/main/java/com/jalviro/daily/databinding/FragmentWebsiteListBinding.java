/*
 * Binds the fragment_website_list layout, a FrameLayout root holding a FloatingActionButton and a
 * RecyclerView, to typed fields. The one-argument inflate delegates to the three-argument one,
 * which inflates, attaches only on request and then calls bind. Bind can also be called on a root
 * inflated elsewhere. It looks up the required views in field order, and the first one missing
 * ends binding with an exception naming it.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalviro.daily.R;

/**
 * <p>Represents the view binding for the {@link R.layout#fragment_website_list} layout file.</p>
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class FragmentWebsiteListBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FloatingActionButton addItemBtn;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentWebsiteListBinding(
            @NonNull FrameLayout rootView,
            @NonNull FloatingActionButton addItemBtn,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.addItemBtn = addItemBtn;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static FragmentWebsiteListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static FragmentWebsiteListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false gives the root parent-based layout parameters
        // without adding it. The addView below attaches only on request and then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_website_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static FragmentWebsiteListBinding bind(@NonNull View rootView) {
        final int missingId;
        // The labeled block records which id was not found. Each failure sets missingId and breaks
        // out, while full success returns from inside. For example, if addItemBtn is found but
        // recyclerView is absent, missingId becomes R.id.recyclerView.
        missingId: {
            final var addItemBtn = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.addItemBtn);
            if (addItemBtn != null) {
                final var recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                if (recyclerView != null) {
                    return new FragmentWebsiteListBinding(
                            (FrameLayout) rootView,
                            addItemBtn,
                            recyclerView
                    );
                }
                missingId = R.id.recyclerView;
                break missingId;
            }
            // Reached by falling off the end of the block when addItemBtn itself is missing, so no
            // break is needed here.
            missingId = R.id.addItemBtn;
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the view.
        @NonNull final var resName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
