/*
 * Gives typed access to the views of door_close_day_layout: a day icon, a title text, an
 * expand/collapse image, a Group, and eight DayView rows, one of them named "All". The rows are
 * kept as final fields, and static factories inflate or wrap that layout. Every factory without a
 * component argument fetches DataBindingUtil's default component and delegates to a deprecated
 * overload. That overload hands R.layout.door_close_day_layout to a ViewDataBinding helper, whose
 * concrete subclass locates the views and calls the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.DayView;

/**
 * Holders of this type only read the fields; which subclass instance fills them is decided by the
 * data binding library when a factory runs.
 */
public abstract class DoorCloseDayLayoutBinding extends ViewDataBinding {
  /**
   * The Group is a ConstraintLayout helper, so showing or hiding it applies that visibility to
   * every view it references at once.
   */
  @NonNull
  public final Group daysGroup;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView imgDay;

  @NonNull
  public final AppCompatImageView imgExpandCollapse;

  @NonNull
  public final DayView switchAllLayout;

  @NonNull
  public final DayView switchFridayLayout;

  @NonNull
  public final DayView switchMondayLayout;

  @NonNull
  public final DayView switchSaturdayLayout;

  @NonNull
  public final DayView switchSundayLayout;

  @NonNull
  public final DayView switchThursdayLayout;

  @NonNull
  public final DayView switchTuesdayLayout;

  @NonNull
  public final DayView switchWednesdayLayout;

  @NonNull
  public final AppCompatTextView txtDoorCloseDays;

  /**
   * The parameters are ordered alphabetically by field name rather than by position in the layout,
   * so daysGroup comes first even though it is the last view collected. _localFieldCount counts
   * watched observable fields and is 0 from the subclass.
   */
  protected DoorCloseDayLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group daysGroup, Guideline guidelineStart, AppCompatImageView imgDay,
      AppCompatImageView imgExpandCollapse, DayView switchAllLayout, DayView switchFridayLayout,
      DayView switchMondayLayout, DayView switchSaturdayLayout, DayView switchSundayLayout,
      DayView switchThursdayLayout, DayView switchTuesdayLayout, DayView switchWednesdayLayout,
      AppCompatTextView txtDoorCloseDays) {
    super(_bindingComponent, _root, _localFieldCount);
    this.daysGroup = daysGroup;
    this.guidelineStart = guidelineStart;
    this.imgDay = imgDay;
    this.imgExpandCollapse = imgExpandCollapse;
    this.switchAllLayout = switchAllLayout;
    this.switchFridayLayout = switchFridayLayout;
    this.switchMondayLayout = switchMondayLayout;
    this.switchSaturdayLayout = switchSaturdayLayout;
    this.switchSundayLayout = switchSundayLayout;
    this.switchThursdayLayout = switchThursdayLayout;
    this.switchTuesdayLayout = switchTuesdayLayout;
    this.switchWednesdayLayout = switchWednesdayLayout;
    this.txtDoorCloseDays = txtDoorCloseDays;
  }

  /**
   * Leaves the root detached with no parent, so its layout_ attributes yield no LayoutParams until
   * the caller places it in a container.
   */
  @NonNull
  public static DoorCloseDayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #inflate(LayoutInflater)} 
   */
  @Deprecated
  @NonNull
  public static DoorCloseDayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag mean the caller is responsible for adding the root to
    // the hierarchy.
    return ViewDataBinding.<DoorCloseDayLayoutBinding>inflateInternal(inflater, R.layout.door_close_day_layout, null, false, component);
  }

  @NonNull
  public static DoorCloseDayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, LayoutParams for the root come from the parent's type; attachToParent true
    // also inserts the root into that parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} 
   */
  @Deprecated
  @NonNull
  public static DoorCloseDayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The same layout id as in the parentless path, so both paths produce the same set of views.
    return ViewDataBinding.<DoorCloseDayLayoutBinding>inflateInternal(inflater, R.layout.door_close_day_layout, parent, attachToParent, component);
  }

  /**
   * Wraps a view that was already inflated instead of creating a new one; the view should be the
   * root of a door_close_day_layout inflation, because the lookup is keyed on that id.
   */
  public static DoorCloseDayLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use databinding.getDefaultComponent() 
   * @deprecated Use {@link #bind(View)} 
   */
  @Deprecated
  public static DoorCloseDayLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper returns a general ViewDataBinding, so the result is cast; a lookup result of any
    // other binding type makes the cast throw ClassCastException.
    return (DoorCloseDayLayoutBinding)bind(component, view, R.layout.door_close_day_layout);
  }
}
