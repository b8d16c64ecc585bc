/*
 * Exposes typed handles to the activity_forgot_password layout: two Buttons, a LinearLayout, two
 * CustomEditTexts, two TextViews and the nested ToolbarBinding of the included toolbar, all
 * assigned once in the constructor. The static inflate overloads create the tree from that layout,
 * and bind wraps an existing one. The overloads lacking a component forward
 * DataBindingUtil.getDefaultComponent().
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;

public abstract class ActivityForgotPasswordBinding extends ViewDataBinding {
  public final Button btnSubmit;

  public final Button emailBtn;

  public final LinearLayout forgotPasswordLayout;

  public final ToolbarBinding toolBarLayout;

  public final CustomEditText txtEmailAddress;

  public final TextView txtForgotPassword;

  public final TextView txtOr;

  public final CustomEditText txtUserName;

  /**
   * Parameters follow field-name order. btnSubmit and emailBtn, txtEmailAddress and txtUserName,
   * and txtForgotPassword and txtOr each share a type, so a swapped pair still compiles.
   */
  protected ActivityForgotPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSubmit, Button emailBtn, LinearLayout forgotPasswordLayout,
      ToolbarBinding toolBarLayout, CustomEditText txtEmailAddress, TextView txtForgotPassword,
      TextView txtOr, CustomEditText txtUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.emailBtn = emailBtn;
    this.forgotPasswordLayout = forgotPasswordLayout;
    this.toolBarLayout = toolBarLayout;
    this.txtEmailAddress = txtEmailAddress;
    this.txtForgotPassword = txtForgotPassword;
    this.txtOr = txtOr;
    this.txtUserName = txtUserName;
  }

  public static ActivityForgotPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgotPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Passing attachToRoot true adds the new tree to root as well as returning its binding.
    return ViewDataBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, root, attachToRoot, component);
  }

  public static ActivityForgotPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgotPasswordBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent, the layout's root params are not resolved against one and the tree is
    // returned unattached.
    return ViewDataBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, null, false, component);
  }

  public static ActivityForgotPasswordBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgotPasswordBinding bind(View view,
      Object component) {
    // view must be the root of a tree built from activity_forgot_password for the cast to succeed.
    return (ActivityForgotPasswordBinding)bind(component, view, R.layout.activity_forgot_password);
  }
}
