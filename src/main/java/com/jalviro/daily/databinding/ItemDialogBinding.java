/*
 * Binds the item_dialog layout to typed public fields: a ScrollView root with a ConstraintLayout,
 * a MaterialCheckBox, two ImageViews and three TextViews. The inflate overloads inflate the
 * layout, attach it only on request and hand the root to bind. Bind looks up all seven child views
 * in a fixed order. When every lookup succeeds it builds the binding, and the first missing view
 * aborts it with an exception naming that view's resource.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.jalviro.daily.R;

/**
 * <p>Represents the view binding for the {@link R.layout#item_dialog} layout file.</p>
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ItemDialogBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialCheckBox itemDialogCheckbox;

    @NonNull
    public final ImageView itemDialogClock;

    @NonNull
    public final TextView itemDialogDescription;

    @NonNull
    public final ImageView itemDialogNotification;

    @NonNull
    public final TextView itemDialogTime;

    @NonNull
    public final TextView itemDialogTitle;

    @NonNull
    public final ConstraintLayout itemDialogTop;

    private ItemDialogBinding(
            @NonNull ScrollView rootView,
            @NonNull MaterialCheckBox itemDialogCheckbox,
            @NonNull ImageView itemDialogClock,
            @NonNull TextView itemDialogDescription,
            @NonNull ImageView itemDialogNotification,
            @NonNull TextView itemDialogTime,
            @NonNull TextView itemDialogTitle,
            @NonNull ConstraintLayout itemDialogTop
    ) {
        this.rootView = rootView;
        this.itemDialogCheckbox = itemDialogCheckbox;
        this.itemDialogClock = itemDialogClock;
        this.itemDialogDescription = itemDialogDescription;
        this.itemDialogNotification = itemDialogNotification;
        this.itemDialogTime = itemDialogTime;
        this.itemDialogTitle = itemDialogTitle;
        this.itemDialogTop = itemDialogTop;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }


    @NonNull
    public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static ItemDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so parent only provides layout parameters. The view is added by
        // addView below when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static ItemDialogBinding bind(@NonNull View rootView) {
        final int missingId;
        // Each lookup sits in the success branch of the one before it, so a later view is searched
        // for only when every earlier one was found. A failure stores its id in missingId and
        // breaks to the throw below. For example, if checkbox, clock and description resolve but
        // item_dialog_notification does not, missingId becomes R.id.item_dialog_notification, and
        // time, title and top are never searched.
        missingId: {
            // Lookups go through ViewBindings.findChildViewById on the root. A view whose id
            // matches but whose class differs fails the cast with ClassCastException instead of
            // being reported missing.
            final var itemDialogCheckbox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, R.id.item_dialog_checkbox);
            if (itemDialogCheckbox != null) {
                final var itemDialogClock = (ImageView) ViewBindings.findChildViewById(rootView, R.id.item_dialog_clock);
                if (itemDialogClock != null) {
                    final var itemDialogDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_dialog_description);
                    if (itemDialogDescription != null) {
                        final var itemDialogNotification = (ImageView) ViewBindings.findChildViewById(rootView, R.id.item_dialog_notification);
                        if (itemDialogNotification != null) {
                            final var itemDialogTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_dialog_time);
                            if (itemDialogTime != null) {
                                final var itemDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_dialog_title);
                                if (itemDialogTitle != null) {
                                    final var itemDialogTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.item_dialog_top);
                                    if (itemDialogTop != null) {
                                        // The root is cast only after every child is found, so a
                                        // root that is not a ScrollView is detected last.
                                        return new ItemDialogBinding(
                                                (ScrollView) rootView,
                                                itemDialogCheckbox,
                                                itemDialogClock,
                                                itemDialogDescription,
                                                itemDialogNotification,
                                                itemDialogTime,
                                                itemDialogTitle,
                                                itemDialogTop
                                        );
                                    }
                                    missingId = R.id.item_dialog_top;
                                    break missingId;
                                }
                                missingId = R.id.item_dialog_title;
                                break missingId;
                            }
                            missingId = R.id.item_dialog_time;
                            break missingId;
                        }
                        missingId = R.id.item_dialog_notification;
                        break missingId;
                    }
                    missingId = R.id.item_dialog_description;
                    break missingId;
                }
                missingId = R.id.item_dialog_clock;
                break missingId;
            }
            // Set when the very first lookup fails. Control leaves the block at its end, so no
            // break is required, and missingId is definitely assigned on every path that reaches
            // the throw.
            missingId = R.id.item_dialog_checkbox;
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // identifies the view by name instead of by number.
        @NonNull final var resName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
