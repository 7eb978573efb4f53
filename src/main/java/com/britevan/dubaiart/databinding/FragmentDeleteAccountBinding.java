/*
 * Gives typed, non-null access to each identified view of the delete-account layout, along with
 * factories that produce a binding. The inflate overloads load R.layout.fragment_delete_account,
 * and the bind overloads wrap a view that is already inflated. The forms without a component fill
 * in DataBindingUtil's default component and delegate to the deprecated overloads that take one.
 * The view references are final and set once in the constructor, so an instance always points at
 * the views of the layout it was made from.
 */
package com.britevan.dubaiart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevan.dubaiart.R;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentDeleteAccountBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnDeleteAccount;

  @NonNull
  public final CheckBox cbTermsAndCondition;

  @NonNull
  public final ConstraintLayout clAccess;

  @NonNull
  public final ConstraintLayout clEmail;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clFeedbackSpinner;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clPerson;

  @NonNull
  public final EditText evOtherFeedback;

  @NonNull
  public final ImageView ivAccess;

  @NonNull
  public final ImageView ivDropDownArrow;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivPerson;

  @NonNull
  public final Spinner spFeedback;

  @NonNull
  public final TextView tvAccess;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFeedbackDesc;

  @NonNull
  public final TextView tvPerson;

  @NonNull
  public final TextView tvTitle;

  /**
   * Subclasses pass the views in exactly this parameter order, each one is stored in the field of
   * the same name, and _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentDeleteAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnDeleteAccount, CheckBox cbTermsAndCondition, ConstraintLayout clAccess,
      ConstraintLayout clEmail, ConstraintLayout clFeedback, ConstraintLayout clFeedbackSpinner,
      ConstraintLayout clHeader, ConstraintLayout clPerson, EditText evOtherFeedback,
      ImageView ivAccess, ImageView ivDropDownArrow, ImageView ivEmail, ImageView ivPerson,
      Spinner spFeedback, TextView tvAccess, TextView tvBack, TextView tvDesc, TextView tvEmail,
      TextView tvFeedback, TextView tvFeedbackDesc, TextView tvPerson, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteAccount = btnDeleteAccount;
    this.cbTermsAndCondition = cbTermsAndCondition;
    this.clAccess = clAccess;
    this.clEmail = clEmail;
    this.clFeedback = clFeedback;
    this.clFeedbackSpinner = clFeedbackSpinner;
    this.clHeader = clHeader;
    this.clPerson = clPerson;
    this.evOtherFeedback = evOtherFeedback;
    this.ivAccess = ivAccess;
    this.ivDropDownArrow = ivDropDownArrow;
    this.ivEmail = ivEmail;
    this.ivPerson = ivPerson;
    this.spFeedback = spFeedback;
    this.tvAccess = tvAccess;
    this.tvBack = tvBack;
    this.tvDesc = tvDesc;
    this.tvEmail = tvEmail;
    this.tvFeedback = tvFeedback;
    this.tvFeedbackDesc = tvFeedbackDesc;
    this.tvPerson = tvPerson;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwarding with the default component keeps a single path, so both non-deprecated inflate
    // entry points end in inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the top view and, when attachToRoot is true, becomes its
    // parent, as with LayoutInflater.
    return ViewDataBinding.<FragmentDeleteAccountBinding>inflateInternal(inflater, R.layout.fragment_delete_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated detached, so the caller must add the binding's root
    // view to a hierarchy itself.
    return ViewDataBinding.<FragmentDeleteAccountBinding>inflateInternal(inflater, R.layout.fragment_delete_account, null, false, component);
  }

  /**
   * Meant for a view that already exists; nothing is inflated here.
   */
  public static FragmentDeleteAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeleteAccountBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the matching binding, and the cast assumes the view
    // was inflated from fragment_delete_account.
    return (FragmentDeleteAccountBinding)bind(component, view, R.layout.fragment_delete_account);
  }
}
