package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.jalviro.daily.R;

/**
 * <p>Represents the view binding for the {@link R.layout#planner_row_item} layout file.</p>
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class PlannerRowItemBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView itemDelete;

    @NonNull
    public final TextView itemDescription;

    @NonNull
    public final TextView itemTime;

    @NonNull
    public final TextView itemTitle;

    @NonNull
    public final CardView todoCard;

    @NonNull
    public final MaterialCheckBox todoCheckbox;

    private PlannerRowItemBinding(
            @NonNull CardView rootView,
            @NonNull ImageView itemDelete,
            @NonNull TextView itemDescription,
            @NonNull TextView itemTime,
            @NonNull TextView itemTitle,
            @NonNull CardView todoCard,
            @NonNull MaterialCheckBox todoCheckbox
    ) {
        this.rootView = rootView;
        this.itemDelete = itemDelete;
        this.itemDescription = itemDescription;
        this.itemTime = itemTime;
        this.itemTitle = itemTitle;
        this.todoCard = todoCard;
        this.todoCheckbox = todoCheckbox;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }


    @NonNull
    public static PlannerRowItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static PlannerRowItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so parent only shapes the root's layout parameters. addView below
        // attaches the row only when attachToParent is true, and that case needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.planner_row_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static PlannerRowItemBinding bind(@NonNull View rootView) {
        final int missingId;
        missingId: {
            final var itemDelete = (ImageView) ViewBindings.findChildViewById(rootView, R.id.item_delete);
            if (itemDelete != null) {
                final var itemDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_description);
                if (itemDescription != null) {
                    final var itemTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_time);
                    if (itemTime != null) {
                        final var itemTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_title);
                        if (itemTitle != null) {
                            final var todoCard = (CardView) rootView;
                            final var todoCheckbox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, R.id.todo_checkbox);
                            if (todoCheckbox != null) {
                                return new PlannerRowItemBinding(
                                        (CardView) rootView,
                                        itemDelete,
                                        itemDescription,
                                        itemTime,
                                        itemTitle,
                                        todoCard,
                                        todoCheckbox
                                );
                            }
                            missingId = R.id.todo_checkbox;
                            break missingId;
                        }
                        missingId = R.id.item_title;
                        break missingId;
                    }
                    missingId = R.id.item_time;
                    break missingId;
                }
                missingId = R.id.item_description;
                break missingId;
            }
            // The first lookup failed. Leaving the block at its end needs no break, and missingId
            // is assigned on every path to the throw.
            missingId = R.id.item_delete;
        }
        // getResourceName yields the package:type/entry name of the missing id for the message.
        @NonNull final var resName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
