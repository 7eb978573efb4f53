/*
 * Gives typed, non-null access to the submit button, the five check boxes, the header layout and
 * three text views of the email-preferences layout. Instances come from the inflate overloads,
 * which load R.layout.fragment_email_preferences, or from bind on an existing view. The overloads
 * without a component use DataBindingUtil's default one. Fields are final and set only in the
 * constructor.
 */
package com.britevan.dubaiart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevan.dubaiart.R;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentEmailPreferencesBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final CheckBox cbArtDubai;

  @NonNull
  public final CheckBox cbDowntownDesign;

  @NonNull
  public final CheckBox cbDubaiDesignWeek;

  @NonNull
  public final CheckBox cbGlobalGradShow;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views arrive in this parameter order from a subclass and each goes to the field of the same
   * name, while _localFieldCount is passed to ViewDataBinding as it is.
   */
  protected FragmentEmailPreferencesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnSubmit, CheckBox cbAll, CheckBox cbArtDubai,
      CheckBox cbDowntownDesign, CheckBox cbDubaiDesignWeek, CheckBox cbGlobalGradShow,
      ConstraintLayout clHeader, TextView tvBack, TextView tvDesc, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.cbAll = cbAll;
    this.cbArtDubai = cbArtDubai;
    this.cbDowntownDesign = cbDowntownDesign;
    this.cbDubaiDesignWeek = cbDubaiDesignWeek;
    this.cbGlobalGradShow = cbGlobalGradShow;
    this.clHeader = clHeader;
    this.tvBack = tvBack;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentEmailPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmailPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives the top view its layout parameters and, if attachToRoot is true, becomes its
    // parent.
    return ViewDataBinding.<FragmentEmailPreferencesBinding>inflateInternal(inflater, R.layout.fragment_email_preferences, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmailPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmailPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller attaches the binding's root view itself.
    return ViewDataBinding.<FragmentEmailPreferencesBinding>inflateInternal(inflater, R.layout.fragment_email_preferences, null, false, component);
  }

  /**
   * For a view that is already inflated; no new views are created.
   */
  public static FragmentEmailPreferencesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmailPreferencesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets ViewDataBinding choose the binding for that layout, and the cast assumes
    // the view came from fragment_email_preferences.
    return (FragmentEmailPreferencesBinding)bind(component, view, R.layout.fragment_email_preferences);
  }
}
