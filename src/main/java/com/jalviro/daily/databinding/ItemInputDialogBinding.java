/*
 * Binds the item_input_dialog layout to typed public fields: a ScrollView root holding two
 * EditTexts, a RadioGroup, two RadioButtons, two LinearLayout rows, a TextView, an ImageView and a
 * Spinner. Both inflate overloads end in bind, which resolves the ten child views in alphabetical
 * field order and builds the binding only when all are present. Callers that already hold an
 * inflated root can call bind directly. Any missing view raises an exception naming the first one
 * not found.
 */
package com.jalviro.daily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalviro.daily.R;

/**
 * <p>Represents the view binding for the {@link R.layout#item_input_dialog} layout file.</p>
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ItemInputDialogBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout dialogDate;

    @NonNull
    public final TextView dialogDateText;

    @NonNull
    public final EditText dialogDescription;

    @NonNull
    public final RadioButton dialogNote;

    @NonNull
    public final LinearLayout dialogNotification;

    @NonNull
    public final ImageView dialogNotificationIcon;

    @NonNull
    public final Spinner dialogNotificationSpinner;

    @NonNull
    public final RadioGroup dialogSwitch;

    @NonNull
    public final EditText dialogTitle;

    @NonNull
    public final RadioButton dialogTodo;

    private ItemInputDialogBinding(
            @NonNull ScrollView rootView,
            @NonNull LinearLayout dialogDate,
            @NonNull TextView dialogDateText,
            @NonNull EditText dialogDescription,
            @NonNull RadioButton dialogNote,
            @NonNull LinearLayout dialogNotification,
            @NonNull ImageView dialogNotificationIcon,
            @NonNull Spinner dialogNotificationSpinner,
            @NonNull RadioGroup dialogSwitch,
            @NonNull EditText dialogTitle,
            @NonNull RadioButton dialogTodo
    ) {
        this.rootView = rootView;
        this.dialogDate = dialogDate;
        this.dialogDateText = dialogDateText;
        this.dialogDescription = dialogDescription;
        this.dialogNote = dialogNote;
        this.dialogNotification = dialogNotification;
        this.dialogNotificationIcon = dialogNotificationIcon;
        this.dialogNotificationSpinner = dialogNotificationSpinner;
        this.dialogSwitch = dialogSwitch;
        this.dialogTitle = dialogTitle;
        this.dialogTodo = dialogTodo;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }


    @NonNull
    public static ItemInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no parent-derived layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static ItemInputDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so parent contributes only layout parameters here. Attaching
        // happens through addView below, and only when requested. A true attachToParent with a
        // null parent fails at that call.
        View root = inflater.inflate(R.layout.item_input_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static ItemInputDialogBinding bind(@NonNull View rootView) {
        final int missingId;
        // Lookups are nested so that each runs only after all earlier ones succeeded. The first
        // failure assigns its id to missingId and breaks to the throw after the block. For
        // example, if the first six views resolve but dialog_notification_spinner does not,
        // missingId is R.id.dialog_notification_spinner, and dialog_switch, dialog_title and
        // dialog_todo are never searched.
        missingId: {
            // findChildViewById returns null for an absent id. A view with a matching id but a
            // different class instead fails this cast with ClassCastException and is not reported
            // as missing.
            final var dialogDate = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.dialog_date);
            if (dialogDate != null) {
                final var dialogDateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.dialog_date_text);
                if (dialogDateText != null) {
                    final var dialogDescription = (EditText) ViewBindings.findChildViewById(rootView, R.id.dialog_description);
                    if (dialogDescription != null) {
                        final var dialogNote = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.dialog_note);
                        if (dialogNote != null) {
                            final var dialogNotification = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.dialog_notification);
                            if (dialogNotification != null) {
                                final var dialogNotificationIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.dialog_notification_icon);
                                if (dialogNotificationIcon != null) {
                                    final var dialogNotificationSpinner = (Spinner) ViewBindings.findChildViewById(rootView, R.id.dialog_notification_spinner);
                                    if (dialogNotificationSpinner != null) {
                                        final var dialogSwitch = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.dialog_switch);
                                        if (dialogSwitch != null) {
                                            final var dialogTitle = (EditText) ViewBindings.findChildViewById(rootView, R.id.dialog_title);
                                            if (dialogTitle != null) {
                                                final var dialogTodo = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.dialog_todo);
                                                if (dialogTodo != null) {
                                                    // Reached only when all ten lookups succeeded. The
                                                    // root cast happens here, so a root that is not a
                                                    // ScrollView fails only after the children were
                                                    // resolved.
                                                    return new ItemInputDialogBinding(
                                                            (ScrollView) rootView,
                                                            dialogDate,
                                                            dialogDateText,
                                                            dialogDescription,
                                                            dialogNote,
                                                            dialogNotification,
                                                            dialogNotificationIcon,
                                                            dialogNotificationSpinner,
                                                            dialogSwitch,
                                                            dialogTitle,
                                                            dialogTodo
                                                    );
                                                }
                                                missingId = R.id.dialog_todo;
                                                break missingId;
                                            }
                                            missingId = R.id.dialog_title;
                                            break missingId;
                                        }
                                        missingId = R.id.dialog_switch;
                                        break missingId;
                                    }
                                    missingId = R.id.dialog_notification_spinner;
                                    break missingId;
                                }
                                missingId = R.id.dialog_notification_icon;
                                break missingId;
                            }
                            missingId = R.id.dialog_notification;
                            break missingId;
                        }
                        missingId = R.id.dialog_note;
                        break missingId;
                    }
                    missingId = R.id.dialog_description;
                    break missingId;
                }
                missingId = R.id.dialog_date_text;
                break missingId;
            }
            // Set when dialog_date, the first lookup, is absent. Control falls off the end of the
            // block, so no break is needed, and every path reaching the throw has assigned
            // missingId.
            missingId = R.id.dialog_date;
        }
        // Converts the numeric id into its package:type/entry resource name, so the exception
        // message names the view.
        @NonNull final var resName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
