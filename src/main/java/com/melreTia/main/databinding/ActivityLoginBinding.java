/*
 * Gives callers typed, final references to the id-bearing views of the activity_login layout, plus
 * static factories that either inflate that layout or wrap a view already inflated from it. The
 * overloads without a component argument fetch DataBindingUtil's default component and forward to
 * the deprecated overloads that take one. Those hand the work to ViewDataBinding.inflateInternal
 * or the base bind. A concrete subclass maps each view into a numbered slot and passes the slots
 * to the protected constructor, so every field is set before any caller sees the binding.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds direct references to the views of the activity_login layout. Each field is set once, in
 * the constructor, and is marked non-null.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatButton btnLogin;

  /**
   * A ConstraintLayout Group draws nothing itself. Changing its visibility changes the visibility
   * of every view it references, so those views can be shown or hidden together through this one
   * field.
   */
  @NonNull
  public final Group changeLanguageGroup;

  /**
   * Guidelines are invisible anchors for ConstraintLayout constraints and appear here because they
   * carry ids. Moving one at runtime shifts every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * Filled from slot 0 of the bindings array, so this is the inflated root itself, the same view
   * handed to the base class as _root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView txtChangeLanguage;

  @NonNull
  public final AppCompatTextView txtChangeLanguageLabel;

  @NonNull
  public final AppCompatTextView txtHubMacAddress;

  @NonNull
  public final TextInputLayout txtInputPassword;

  @NonNull
  public final TextInputLayout txtInputUserName;

  @NonNull
  public final AppCompatTextView txtLoginLabel;

  @NonNull
  public final AppCompatTextView txtLoginSubLabel;

  @NonNull
  public final AppCompatEditText txtPassword;

  @NonNull
  public final AppCompatTextView txtResetPassword;

  @NonNull
  public final AppCompatTextView txtServerSelect;

  @NonNull
  public final AppCompatEditText txtUserName;

  @NonNull
  public final AppCompatTextView txtVersion;

  /**
   * Argument order must match the slots the implementing class passes in. Several arguments share
   * a type, such as the three Guidelines and the many AppCompatTextViews. Swapping two of them
   * still compiles but binds the wrong view into a field.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView appCompatTextView, AppCompatButton btnLogin, Group changeLanguageGroup,
      Guideline guidelineEnd, Guideline guidelineHorizontal, Guideline guidelineStart,
      AppCompatImageView ivLogo, ConstraintLayout rootLayout, AppCompatTextView txtChangeLanguage,
      AppCompatTextView txtChangeLanguageLabel, AppCompatTextView txtHubMacAddress,
      TextInputLayout txtInputPassword, TextInputLayout txtInputUserName,
      AppCompatTextView txtLoginLabel, AppCompatTextView txtLoginSubLabel,
      AppCompatEditText txtPassword, AppCompatTextView txtResetPassword,
      AppCompatTextView txtServerSelect, AppCompatEditText txtUserName,
      AppCompatTextView txtVersion) {
    // The local field count sizes the base class's table of observed objects. The activity_login
    // subclass passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatTextView = appCompatTextView;
    this.btnLogin = btnLogin;
    this.changeLanguageGroup = changeLanguageGroup;
    this.guidelineEnd = guidelineEnd;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineStart = guidelineStart;
    this.ivLogo = ivLogo;
    this.rootLayout = rootLayout;
    this.txtChangeLanguage = txtChangeLanguage;
    this.txtChangeLanguageLabel = txtChangeLanguageLabel;
    this.txtHubMacAddress = txtHubMacAddress;
    this.txtInputPassword = txtInputPassword;
    this.txtInputUserName = txtInputUserName;
    this.txtLoginLabel = txtLoginLabel;
    this.txtLoginSubLabel = txtLoginSubLabel;
    this.txtPassword = txtPassword;
    this.txtResetPassword = txtResetPassword;
    this.txtServerSelect = txtServerSelect;
    this.txtUserName = txtUserName;
    this.txtVersion = txtVersion;
  }

  /**
   * Uses the app-wide default binding component.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params and the caller must add the returned
   * view.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the return type. inflateInternal inflates
    // R.layout.activity_login under root, attaches only when attachToRoot is true, and returns the
    // binding created for that layout.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller places the returned root view
   * itself.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component form of inflate(inflater). It never attaches, because it always passes a
   * null parent and false.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root's layout_ attributes are not turned into layout params, so the
    // caller supplies those when adding the view.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_login layout. The layout id passed on
   * selects which binding is created for it.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base bind returns a ViewDataBinding, so the result is cast down to this class here.
   */
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
