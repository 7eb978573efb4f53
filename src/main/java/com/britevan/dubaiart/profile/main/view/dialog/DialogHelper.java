/*
 * Builds and shows the app's alert dialogs and toasts from static methods, so callers pass only a
 * Context, texts and callbacks. Most dialogs go through show(), which creates the dialog from its
 * builder and displays it. Buttons that take a View.OnClickListener are wrapped by run(), which
 * hands the listener the tapped Button and then dismisses. Two-button prompts share showConfirm()
 * and one-field text prompts share showInput(). handleErrorMessage() may, instead of showing a
 * dialog, end the session and restart at the welcome screen.
 */
package com.britevan.dubaiart.profile.main.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.onboarding.view.activity.WelcomeActivity;
import com.britevan.dubaiart.onboarding.view.interfaces.BioAccountSelectListener;
import com.britevan.dubaiart.profile.settings.view.SalutationsClickView;
import com.britevan.dubaiart.program_events.model.CategoriesModel;
import com.britevan.dubaiart.program_events.model.DateModel;
import com.britevan.dubaiart.program_events.view.EventListFilterView;
import com.britevan.dubaiart.program_events.view.adapter.CategorySpinnerAdapter;
import com.britevan.dubaiart.program_events.view.adapter.DateSpinnerAdapter;
import com.britevan.dubaiart.utils.ErrorMessageView;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.britevan.dubaiart.utils.biometric.BiometricAuth;

import java.util.List;

/**
 * The app's dialogs and toasts. Each dialog is a plain AlertDialog; a button's listener, when
 * given, runs before the dialog closes.
 */
public class DialogHelper {

    /**
     * A null context is skipped quietly; otherwise the message shows for Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, String message) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the listener, if any, with the tapped button, and closes the dialog.
     */
    private static android.content.DialogInterface.OnClickListener run(View.OnClickListener listener) {
        return (dialog, which) -> {
            // The cast holds because every dialog here comes from the androidx
            // AlertDialog.Builder; getButton(which) turns the BUTTON_POSITIVE, NEUTRAL or NEGATIVE
            // constant into the Button that was tapped, so the listener receives a real View.
            if (listener != null) listener.onClick(((AlertDialog) dialog).getButton(which));
            // With a null listener only this dismiss runs, which is how buttons with no action
            // still close the dialog.
            dialog.dismiss();
        };
    }

    /**
     * create() must come before show(); the shown dialog is returned to the caller.
     */
    private static AlertDialog show(Context context, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * "unauthorized" means the server no longer knows the token: the session is cleared and the
     * welcome screen opens. Any other message is shown, with Retry when the caller gave one.
     */
    public static void handleErrorMessage(Context context, String message, ErrorMessageView errorMessageView) {
        if (context == null) return;
        // equalsIgnoreCase also matches "Unauthorized", and a null message fails the test and
        // falls through to the dialog; EditProfilePresenter's error listener sends exactly this
        // word for an invalid token.
        if ("unauthorized".equalsIgnoreCase(message)) {
            SharedPreferencesUtils.clear(context);
            Intent intent = new Intent(context, WelcomeActivity.class);
            // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK empties the
            // old back stack so Back cannot return to the signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // Returning here means no error dialog is shown over the welcome screen.
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null);
        // Without a retry target only Cancel is offered; this dialog stays cancelable, so Back or
        // a tap outside also closes it without calling onRetry.
        if (errorMessageView != null) {
            builder.setPositiveButton(R.string.retry, (dialog, which) -> errorMessageView.onRetry());
        }
        show(context, builder);
    }

    /**
     * Sign in or register: by e-mail, by scanning a QR pass, or back.
     */
    public static void showRegisterDialog(Context context, View.OnClickListener onEmail, View.OnClickListener onQRCode, View.OnClickListener onBack) {
        // setCancelable(false) leaves the three buttons as the user's only way out, so one of the
        // three listeners, when non-null, runs each time the dialog closes.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.register_title)
                .setMessage(R.string.register_message)
                .setPositiveButton(R.string.sign_in_with_email, run(onEmail))
                .setNeutralButton(R.string.scan_qr_code, run(onQRCode))
                .setNegativeButton(R.string.back, run(onBack))
                .setCancelable(false));
    }

    /**
     * The two-choice dialogs: a confirm button and a cancel button, each with its listener.
     */
    private static void showConfirm(Context context, int title, CharSequence message, int confirm, View.OnClickListener onConfirm, int cancel, View.OnClickListener onCancel) {
        // The message is a CharSequence so callers can pass text already formatted with arguments,
        // such as a slot name; null listeners just close the dialog through run().
        show(context, new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, run(onConfirm))
                .setNegativeButton(cancel, run(onCancel))
                .setCancelable(false));
    }

    public static void showSignWithAnotherSessionDialog(Context context, View.OnClickListener onContinue, View.OnClickListener onCancel) {
        showConfirm(context, R.string.other_session_title, context.getString(R.string.other_session_message), R.string.continue_text, onContinue, R.string.cancel, onCancel);
    }

    public static void showConfirmCancelCameraPermissionDialog(Context context, View.OnClickListener onRetry, View.OnClickListener onCancel) {
        showConfirm(context, R.string.camera_permission_title, context.getString(R.string.camera_permission), R.string.retry, onRetry, R.string.cancel, onCancel);
    }

    public static void showScanQRCodeError(Context context, View.OnClickListener onOk) {
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(R.string.scan_qr_code_error)
                .setPositiveButton(R.string.ok, run(onOk))
                .setCancelable(false));
    }

    /**
     * The given message text is shown as is; the dialog is not cancelable, so onOk runs when the
     * user leaves it.
     */
    public static void showVoucherCodeError(Context context, String message, View.OnClickListener onOk) {
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.ok, run(onOk))
                .setCancelable(false));
    }

    /**
     * The e-mail is formatted into the message; unlike the run()-wrapped buttons, these call the
     * listener directly, so it must not be null, and the dialog closes through AlertDialog's own
     * button handling.
     */
    public static void showSavedLoginAccountDialog(Context context, String email, BioAccountSelectListener listener) {
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.saved_account_title)
                .setMessage(context.getString(R.string.saved_account_message, email))
                .setPositiveButton(R.string.continue_text, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(R.string.use_another_account, (dialog, which) -> listener.onCancel())
                .setCancelable(false));
    }

    public static void showAppUpdate(Context context, View.OnClickListener onUpdate) {
        // Not now passes null, so it only closes the dialog; Update runs onUpdate before the
        // close.
        showConfirm(context, R.string.update_title, context.getString(R.string.update_message), R.string.update, onUpdate, R.string.not_now, null);
    }

    public static void showDuplicateEmailDialog(Context context) {
        // Cancelable, and OK has no listener, so OK, Back or a tap outside all just close the
        // dialog.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(R.string.duplicate_email)
                .setPositiveButton(R.string.ok, null));
    }

    public static void showUpdateEmailDialog(Context context) {
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.update_email_title)
                .setMessage(R.string.update_email_message)
                .setPositiveButton(R.string.ok, null));
    }

    /**
     * Offers biometric sign-in after a sign-in on this device. Yes turns it on and, where the
     * device can enrol, starts the enrolment (its result comes back to MainActivity as 101).
     */
    public static void showBioMetricAuthDialog(Context context) {
        // Runs on Enable: the preference is written before the capability check, so it stays true
        // even when canBiometricEnabled() is false and no enrolment begins.
        showConfirm(context, R.string.biometric_title, context.getString(R.string.biometric_message), R.string.enable, v -> {
            BioMetricPreferences.saveEnableTouchId(true);
            BiometricAuth biometricAuth = new BiometricAuth(context);
            if (biometricAuth.canBiometricEnabled()) biometricAuth.setupBioMetricAuth();
        }, R.string.not_now, null);
    }

    public static void showBioMetricEnrolledSuccessDialog(Context context) {
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.biometric_title)
                .setMessage(R.string.biometric_enrolled)
                .setPositiveButton(R.string.ok, null));
    }

    /**
     * Asks for the missing profile details; fromTicket picks the ticket wording over the booking
     * one.
     */
    public static void showProfileFillDialog(Context context, boolean fromTicket, View.OnClickListener onFill, View.OnClickListener onCancel) {
        // fromTicket true picks profile_fill_ticket and false profile_fill_booking; Fill profile
        // and Cancel each run their listener and then close.
        showConfirm(context, R.string.profile_fill_title, context.getString(fromTicket ? R.string.profile_fill_ticket : R.string.profile_fill_booking), R.string.fill_profile, onFill, R.string.cancel, onCancel);
    }

    // --- events ---

    /**
     * Confirms a calendar entry: with the event's title and date for an event, in general words
     * otherwise.
     */
    public static void showEventAddedConfirmation(Context context, String title, String date, boolean isEvent) {
        // title and date are used as format arguments only when isEvent is true; otherwise they
        // are ignored.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.event_added_title)
                .setMessage(isEvent ? context.getString(R.string.event_added_message, title, date) : context.getString(R.string.event_added_generic))
                .setPositiveButton(R.string.ok, null));
    }

    public static void showInvalidEventID(Context context, View.OnClickListener onOk) {
        // Not cancelable, so the user must tap OK and onOk always runs before the dialog closes.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.invalid_event_title)
                .setMessage(R.string.invalid_event_message)
                .setPositiveButton(R.string.ok, run(onOk))
                .setCancelable(false));
    }

    /**
     * A category and a date, each picked from a spinner whose first entry is the prompt; Apply
     * hands back the picked category's id and date with both positions.
     */
    public static void showFilterDialog(Context context, List<CategoriesModel> categories, List<DateModel> dates, int categoryPos, int datePos, EventListFilterView listener) {
        // The two spinners are stacked in a vertical layout built in code and set as the dialog's
        // whole view.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Spinner spCategory = new Spinner(context);
        spCategory.setAdapter(new CategorySpinnerAdapter(context, categories, false));
        // categoryPos and datePos restore the previous choice and must be valid positions in their
        // lists, 0 being the prompt entry.
        spCategory.setSelection(categoryPos);
        Spinner spDate = new Spinner(context);
        spDate.setAdapter(new DateSpinnerAdapter(context, dates));
        spDate.setSelection(datePos);
        layout.addView(spCategory);
        layout.addView(spDate);
        // Apply reads both positions at tap time and indexes the source lists with them, which
        // relies on each adapter showing list item i at row i. Example: picking category position
        // 2 sends categories.get(2).getId(), the date at spDate's position, and 2 back, so the
        // caller can reopen the dialog there. Cancel calls nothing, so the filter stays as it was.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.event_filter_title)
                .setView(layout)
                .setPositiveButton(R.string.event_filter_apply, (dialog, which) -> listener.onEventListFilter(
                        categories.get(spCategory.getSelectedItemPosition()).getId(), dates.get(spDate.getSelectedItemPosition()).getDate(),
                        spCategory.getSelectedItemPosition(), spDate.getSelectedItemPosition()))
                .setNegativeButton(R.string.cancel, null));
    }

    public static void showAroundUAEFilterDialog(Context context, List<CategoriesModel> categories, List<DateModel> dates, int categoryPos, int datePos, EventListFilterView listener) {
        // Same dialog and callback as the event list filter, with the caller's lists and
        // positions.
        showFilterDialog(context, categories, dates, categoryPos, datePos, listener);
    }

    // --- galleries, artworks, search ---

    /**
     * Guests who tap a heart: sign in by e-mail, scan a QR pass, or back.
     */
    public static void showSignInRegisterForFavoritesDialog(Context context, View.OnClickListener onEmail, View.OnClickListener onQRCode, View.OnClickListener onBack) {
        // Same three-button, non-cancelable layout as showRegisterDialog; only the message
        // differs.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.register_title)
                .setMessage(R.string.sign_in_for_favourites)
                .setPositiveButton(R.string.sign_in_with_email, run(onEmail))
                .setNeutralButton(R.string.scan_qr_code, run(onQRCode))
                .setNegativeButton(R.string.back, run(onBack))
                .setCancelable(false));
    }

    /**
     * Guests who want to inquire about an artwork: the same three choices.
     */
    public static void showSignInRegisterForInquiryDialog(Context context, View.OnClickListener onEmail, View.OnClickListener onQRCode, View.OnClickListener onBack) {
        // Differs from the favourites dialog only in the sign_in_for_inquiry message.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.register_title)
                .setMessage(R.string.sign_in_for_inquiry)
                .setPositiveButton(R.string.sign_in_with_email, run(onEmail))
                .setNeutralButton(R.string.scan_qr_code, run(onQRCode))
                .setNegativeButton(R.string.back, run(onBack))
                .setCancelable(false));
    }

    /**
     * Picks a salutation; the tapped one goes to the listener.
     */
    public static void showSalutationDialog(Context context, SalutationsClickView salutationsClickView) {
        // Read from resources on each call; which is the tapped row's index into this same array,
        // so the listener gets the shown text. Tapping an item closes the dialog, and Cancel
        // closes it with no call.
        String[] salutations = context.getResources().getStringArray(R.array.inquiry_salutations);
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.salutation)
                .setItems(salutations, (dialog, which) -> salutationsClickView.onSalutation(salutations[which]))
                .setNegativeButton(R.string.cancel, null));
    }

    // --- profile ---

    public static void showClearNotificationsDialog(Context context, View.OnClickListener onClear) {
        // Clear runs onClear; Cancel passes null and only closes.
        showConfirm(context, R.string.clear_notifications_title, context.getString(R.string.clear_notifications_message), R.string.clear, onClear, R.string.cancel, null);
    }

    // --- tickets, time slots ---

    /**
     * Asks for the missing profile details before buying; proceed goes on to fill them in.
     */
    public static void showProfileFillDialogWithProceed(Context context, boolean fromTicket, View.OnClickListener onProceed, View.OnClickListener onClose) {
        // fromTicket false gives the profile_fill_buy wording here, not the booking wording that
        // showProfileFillDialog uses.
        showConfirm(context, R.string.profile_fill_title, context.getString(fromTicket ? R.string.profile_fill_ticket : R.string.profile_fill_buy), R.string.fill_proceed, onProceed, R.string.fill_close, onClose);
    }

    public static void showConfirmCancelOneBookingDialog(Context context, String slot, View.OnClickListener onConfirm, View.OnClickListener onDismiss) {
        // The slot text fills the message's format argument; Keep runs onDismiss and Cancel slot
        // runs onConfirm.
        showConfirm(context, R.string.cancel_slot_title, context.getString(R.string.cancel_slot_message, slot), R.string.cancel_slot, onConfirm, R.string.keep_slot, onDismiss);
    }

    public static void showConfirmCancelBookingDialog(Context context, View.OnClickListener onConfirm, View.OnClickListener onDismiss) {
        showConfirm(context, R.string.cancel_booking_title, context.getString(R.string.cancel_booking_message), R.string.cancel_booking_yes, onConfirm, R.string.cancel_booking_no, onDismiss);
    }

    public static void showDeleteInviteDialog(Context context, View.OnClickListener onConfirm) {
        showConfirm(context, R.string.delete_invite_title, context.getString(R.string.delete_invite_message), R.string.delete_invite, onConfirm, R.string.cancel, null);
    }

    // --- settings ---

    /**
     * A dialog with one text field; confirm hands its trimmed text on.
     */
    private static void showInput(Context context, int title, int message, int inputType, String text, int confirm, java.util.function.Consumer<String> onConfirm, View.OnClickListener onCancel) {
        // The EditText is the dialog's only view; text prefills it and inputType picks the
        // keyboard.
        android.widget.EditText input = new android.widget.EditText(context);
        input.setInputType(inputType);
        input.setText(text);
        show(context, new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(confirm, (dialog, which) -> onConfirm.accept(input.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, run(onCancel))
                .setCancelable(false));
    }

    public static void showSignOutDialog(Context context, View.OnClickListener onSignOut) {
        showConfirm(context, R.string.settings_sign_out, context.getString(R.string.settings_sign_out_message), R.string.settings_sign_out, onSignOut, R.string.cancel, null);
    }

    public static void showDisableBioSettingDialog(Context context, View.OnClickListener onDisable) {
        showConfirm(context, R.string.biometric_title, context.getString(R.string.settings_disable_biometric_message), R.string.settings_disable, onDisable, R.string.cancel, null);
    }

    /**
     * Asks for the new e-mail, prefilled with the given one.
     */
    public static void showEditEmailDialog(Context context, com.britevan.dubaiart.profile.settings.editprofile.view.OnCheckEmailListener listener, String email) {
        // Email keyboard, prefilled with the given address; Continue sends the trimmed text to
        // onEmailChecked and Cancel only closes.
        showInput(context, R.string.settings_change_email_title, R.string.settings_change_email_message,
                android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email, R.string.continue_text, listener::onEmailChecked, null);
    }

    /**
     * Asks for the code the server mailed to the new e-mail.
     */
    public static void showSendOTPDialog(Context context, com.britevan.dubaiart.profile.settings.editprofile.view.OnSendOTPListener listener) {
        // Numeric keyboard and an empty field; the trimmed code goes to onOTPSent.
        showInput(context, R.string.settings_email_code_title, R.string.settings_email_code_message,
                android.text.InputType.TYPE_CLASS_NUMBER, "", R.string.settings_confirm, listener::onOTPSent, null);
    }

    /**
     * The e-mail is changed: the profile is saved with the code from the e-mail.
     */
    public static void showEmailUpdatedDialog(Context context, com.britevan.dubaiart.profile.settings.editprofile.view.OnConfirmChangeEmailListener listener, View.OnClickListener onDismiss) {
        // Same numeric entry; Save sends the trimmed code to ItemTapped, and Cancel runs
        // onDismiss.
        showInput(context, R.string.settings_email_changed_title, R.string.settings_email_changed_message,
                android.text.InputType.TYPE_CLASS_NUMBER, "", R.string.settings_save, listener::ItemTapped, onDismiss);
    }

    public static void showDeleteAccountDialog(Context context, View.OnClickListener onDelete) {
        // Not cancelable, so only Delete, which runs onDelete, or Cancel closes it.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.settings_delete_account_title)
                .setMessage(R.string.settings_delete_account_message)
                .setPositiveButton(R.string.settings_delete, run(onDelete))
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false));
    }

    public static void showEmailPreferncesAlertDialog(Context context, View.OnClickListener onSave) {
        // Save runs onSave through run(); Cancel only closes, and Back does nothing.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.settings_email_preferences_title)
                .setMessage(R.string.settings_email_preferences_message)
                .setPositiveButton(R.string.settings_save, run(onSave))
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false));
    }

    public static void showEmailPreferncesAlertDialogOk(Context context, String message, View.OnClickListener onOk) {
        // One OK button and not cancelable, so onOk runs whenever the user leaves the dialog.
        show(context, new AlertDialog.Builder(context)
                .setTitle(R.string.settings_email_preferences_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, run(onOk))
                .setCancelable(false));
    }
}
