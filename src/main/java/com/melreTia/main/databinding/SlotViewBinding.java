/*
 * Holds typed references to twelve views of the slot_view layout: a ConstraintLayout Guideline,
 * five AppCompatImageView, a SwitchCompat and five AppCompatTextView. Static factories create an
 * instance by inflating R.layout.slot_view or by wrapping existing views. Each overload without a
 * component passes DataBindingUtil.getDefaultComponent() to a deprecated overload, which calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id. The subclass built
 * there fills every final field once through the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class SlotViewBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Guideline draws nothing; sibling views can constrain to its position.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView imgImageCount;

  @NonNull
  public final AppCompatImageView imgSlot;

  @NonNull
  public final AppCompatImageView imgStartTime;

  @NonNull
  public final AppCompatImageView imgStartTimePicker;

  @NonNull
  public final AppCompatImageView imgStopTimePicker;

  @NonNull
  public final SwitchCompat switchSlot;

  @NonNull
  public final AppCompatTextView txtImageCount;

  @NonNull
  public final AppCompatTextView txtImageCountLabel;

  @NonNull
  public final AppCompatTextView txtSlotLabel;

  @NonNull
  public final AppCompatTextView txtSlotStartTime;

  @NonNull
  public final AppCompatTextView txtSlotStopTime;

  /**
   * Stores the references in parameter order. Five image views and five text views share a type,
   * so a reordering would compile but would swap views. Subclasses must pass arguments in this
   * exact order.
   */
  protected SlotViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineStart, AppCompatImageView imgImageCount, AppCompatImageView imgSlot,
      AppCompatImageView imgStartTime, AppCompatImageView imgStartTimePicker,
      AppCompatImageView imgStopTimePicker, SwitchCompat switchSlot,
      AppCompatTextView txtImageCount, AppCompatTextView txtImageCountLabel,
      AppCompatTextView txtSlotLabel, AppCompatTextView txtSlotStartTime,
      AppCompatTextView txtSlotStopTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineStart = guidelineStart;
    this.imgImageCount = imgImageCount;
    this.imgSlot = imgSlot;
    this.imgStartTime = imgStartTime;
    this.imgStartTimePicker = imgStartTimePicker;
    this.imgStopTimePicker = imgStopTimePicker;
    this.switchSlot = switchSlot;
    this.txtImageCount = txtImageCount;
    this.txtImageCountLabel = txtImageCountLabel;
    this.txtSlotLabel = txtSlotLabel;
    this.txtSlotStartTime = txtSlotStartTime;
    this.txtSlotStopTime = txtSlotStopTime;
  }

  @NonNull
  public static SlotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SlotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<SlotViewBinding>inflateInternal(inflater, R.layout.slot_view, root, attachToRoot, component);
  }

  @NonNull
  public static SlotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SlotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root has no layout parameters from a container
    // until the caller attaches it.
    return ViewDataBinding.<SlotViewBinding>inflateInternal(inflater, R.layout.slot_view, null, false, component);
  }

  @NonNull
  public static SlotViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SlotViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates no views: it matches existing views against the slot_view layout id and casts the
    // result to this type.
    return (SlotViewBinding)bind(component, view, R.layout.slot_view);
  }
}
