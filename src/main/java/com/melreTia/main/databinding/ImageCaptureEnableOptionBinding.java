/*
 * Gives typed access to the views of the image_capture_enable_option layout, so callers reach each
 * view through a final field instead of looking it up by id. The static inflate and bind methods
 * go through ViewDataBinding, which creates the concrete subclass. That subclass finds the views
 * and passes them to the protected constructor, which stores each one once. The fields cover a
 * header, a TabLayout, and panels for door-open, time, day-and-time, interval and single-time
 * settings, whose input rows are LayoutConnectionField views. Nothing here shows, hides or fills
 * those views; callers do that through the fields.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;
import com.melreTia.main.views.HeaderView;
import com.melreTia.main.views.LayoutConnectionField;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * Abstract, so that inflate and bind can hand back whatever concrete binding ViewDataBinding
 * creates for this layout while callers only depend on this type.
 */
public abstract class ImageCaptureEnableOptionBinding extends ViewDataBinding {
  @NonNull
  public final LayoutConnectionField currentDoorOpenCountLayout;

  @NonNull
  public final LayoutConnectionField disableImageTimeThreeDayTimeTab;

  @NonNull
  public final LayoutConnectionField disableImageTimeThreeTimeTab;

  @NonNull
  public final LayoutConnectionField disableImageTimeTwoDayTimeTab;

  @NonNull
  public final LayoutConnectionField disableImageTimeTwoTimeTab;

  @NonNull
  public final LayoutConnectionField doorOpenCountLayout;

  @NonNull
  public final LayoutConnectionField imageCaptureCountLayout;

  @NonNull
  public final LayoutConnectionField imageCaptureEnableOption;

  @NonNull
  public final HeaderView imageCaptureEnableOptionHeader;

  /**
   * The subclass fills this from slot 0 of its bindings array, the layout's root, so it is the
   * same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout imageCaptureEnableOptionLayout;

  @NonNull
  public final LayoutConnectionField imageCaptureIntervalLayout;

  @NonNull
  public final LayoutConnectionField imageCapturePerSlotDayTimeTab;

  @NonNull
  public final LayoutConnectionField imageCapturePerSlotOneDayTimeTab;

  @NonNull
  public final LayoutConnectionField imageCapturePerSlotOneTimeTab;

  @NonNull
  public final LayoutConnectionField imageCapturePerSlotThreeDayTimeTab;

  @NonNull
  public final LayoutConnectionField imageCapturePerSlotThreeTimeTab;

  @NonNull
  public final LayoutConnectionField imageCapturePerSlotTimeTab;

  @NonNull
  public final LayoutConnectionField imageCapturePerSlotTwoDayTimeTab;

  @NonNull
  public final LayoutConnectionField imageCapturePerSlotTwoTimeTab;

  @NonNull
  public final LayoutConnectionField imageSingleTimeCaptureOptionLayout;

  @NonNull
  public final LayoutConnectionField imageSingleTimeImageEndTimeLayout;

  @NonNull
  public final LayoutConnectionField imageSingleTimeImageStartTimeLayout;

  @NonNull
  public final LayoutConnectionField imageTimeOneDayTimeTab;

  @NonNull
  public final LayoutConnectionField imageTimeOneTimeTab;

  @NonNull
  public final LayoutConnectionField imageTimeThreeDayTimeTab;

  @NonNull
  public final LayoutConnectionField imageTimeThreeTimeTab;

  @NonNull
  public final LayoutConnectionField imageTimeTwoDayTimeTab;

  @NonNull
  public final LayoutConnectionField imageTimeTwoTimeTab;

  @NonNull
  public final LinearLayout tabDayAndTimeLayout;

  /**
   * A TabItem only describes a tab to TabLayout, which builds its own tab views from it. To change
   * the shown tab, work through tabLayout's tabs instead.
   */
  @NonNull
  public final TabItem tabDoorOpen;

  @NonNull
  public final LinearLayout tabDoorOpenLayout;

  @NonNull
  public final LinearLayout tabIntervalLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabSingleTimeLayout;

  @NonNull
  public final LinearLayout tabTimeLayout;

  /**
   * Looked up by the platform id android.R.id.tabcontent rather than an app id, so the field name
   * follows that id.
   */
  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Parameters come in the same order as the fields, sorted by field name. The subclass must pass
   * each view in exactly that order. Most share the type LayoutConnectionField, so a swapped
   * argument still compiles and binds the wrong view.
   */
  protected ImageCaptureEnableOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutConnectionField currentDoorOpenCountLayout,
      LayoutConnectionField disableImageTimeThreeDayTimeTab,
      LayoutConnectionField disableImageTimeThreeTimeTab,
      LayoutConnectionField disableImageTimeTwoDayTimeTab,
      LayoutConnectionField disableImageTimeTwoTimeTab,
      LayoutConnectionField doorOpenCountLayout,
      LayoutConnectionField imageCaptureCountLayout,
      LayoutConnectionField imageCaptureEnableOption, HeaderView imageCaptureEnableOptionHeader,
      LinearLayout imageCaptureEnableOptionLayout,
      LayoutConnectionField imageCaptureIntervalLayout,
      LayoutConnectionField imageCapturePerSlotDayTimeTab,
      LayoutConnectionField imageCapturePerSlotOneDayTimeTab,
      LayoutConnectionField imageCapturePerSlotOneTimeTab,
      LayoutConnectionField imageCapturePerSlotThreeDayTimeTab,
      LayoutConnectionField imageCapturePerSlotThreeTimeTab,
      LayoutConnectionField imageCapturePerSlotTimeTab,
      LayoutConnectionField imageCapturePerSlotTwoDayTimeTab,
      LayoutConnectionField imageCapturePerSlotTwoTimeTab,
      LayoutConnectionField imageSingleTimeCaptureOptionLayout,
      LayoutConnectionField imageSingleTimeImageEndTimeLayout,
      LayoutConnectionField imageSingleTimeImageStartTimeLayout,
      LayoutConnectionField imageTimeOneDayTimeTab, LayoutConnectionField imageTimeOneTimeTab,
      LayoutConnectionField imageTimeThreeDayTimeTab, LayoutConnectionField imageTimeThreeTimeTab,
      LayoutConnectionField imageTimeTwoDayTimeTab, LayoutConnectionField imageTimeTwoTimeTab,
      LinearLayout tabDayAndTimeLayout, TabItem tabDoorOpen, LinearLayout tabDoorOpenLayout,
      LinearLayout tabIntervalLayout, TabLayout tabLayout, LinearLayout tabSingleTimeLayout,
      LinearLayout tabTimeLayout, FrameLayout tabcontent) {
    // The local field count tells ViewDataBinding how many observable fields to track; the
    // concrete subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.currentDoorOpenCountLayout = currentDoorOpenCountLayout;
    this.disableImageTimeThreeDayTimeTab = disableImageTimeThreeDayTimeTab;
    this.disableImageTimeThreeTimeTab = disableImageTimeThreeTimeTab;
    this.disableImageTimeTwoDayTimeTab = disableImageTimeTwoDayTimeTab;
    this.disableImageTimeTwoTimeTab = disableImageTimeTwoTimeTab;
    this.doorOpenCountLayout = doorOpenCountLayout;
    this.imageCaptureCountLayout = imageCaptureCountLayout;
    this.imageCaptureEnableOption = imageCaptureEnableOption;
    this.imageCaptureEnableOptionHeader = imageCaptureEnableOptionHeader;
    this.imageCaptureEnableOptionLayout = imageCaptureEnableOptionLayout;
    this.imageCaptureIntervalLayout = imageCaptureIntervalLayout;
    this.imageCapturePerSlotDayTimeTab = imageCapturePerSlotDayTimeTab;
    this.imageCapturePerSlotOneDayTimeTab = imageCapturePerSlotOneDayTimeTab;
    this.imageCapturePerSlotOneTimeTab = imageCapturePerSlotOneTimeTab;
    this.imageCapturePerSlotThreeDayTimeTab = imageCapturePerSlotThreeDayTimeTab;
    this.imageCapturePerSlotThreeTimeTab = imageCapturePerSlotThreeTimeTab;
    this.imageCapturePerSlotTimeTab = imageCapturePerSlotTimeTab;
    this.imageCapturePerSlotTwoDayTimeTab = imageCapturePerSlotTwoDayTimeTab;
    this.imageCapturePerSlotTwoTimeTab = imageCapturePerSlotTwoTimeTab;
    this.imageSingleTimeCaptureOptionLayout = imageSingleTimeCaptureOptionLayout;
    this.imageSingleTimeImageEndTimeLayout = imageSingleTimeImageEndTimeLayout;
    this.imageSingleTimeImageStartTimeLayout = imageSingleTimeImageStartTimeLayout;
    this.imageTimeOneDayTimeTab = imageTimeOneDayTimeTab;
    this.imageTimeOneTimeTab = imageTimeOneTimeTab;
    this.imageTimeThreeDayTimeTab = imageTimeThreeDayTimeTab;
    this.imageTimeThreeTimeTab = imageTimeThreeTimeTab;
    this.imageTimeTwoDayTimeTab = imageTimeTwoDayTimeTab;
    this.imageTimeTwoTimeTab = imageTimeTwoTimeTab;
    this.tabDayAndTimeLayout = tabDayAndTimeLayout;
    this.tabDoorOpen = tabDoorOpen;
    this.tabDoorOpenLayout = tabDoorOpenLayout;
    this.tabIntervalLayout = tabIntervalLayout;
    this.tabLayout = tabLayout;
    this.tabSingleTimeLayout = tabSingleTimeLayout;
    this.tabTimeLayout = tabTimeLayout;
    this.tabcontent = tabcontent;
  }

  /**
   * Uses the app-wide default component from DataBindingUtil. With attachToRoot false, root only
   * supplies layout parameters, and the caller must add the returned root view itself.
   */
  @NonNull
  public static ImageCaptureEnableOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageCaptureEnableOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the return type. The layout id must stay
    // R.layout.image_capture_enable_option for the returned object to really be this type.
    return ViewDataBinding.<ImageCaptureEnableOptionBinding>inflateInternal(inflater, R.layout.image_capture_enable_option, root, attachToRoot, component);
  }

  /**
   * Parentless form. It delegates to the two-argument overload, which passes null and false, so
   * the root's XML layout parameters are not applied until the caller adds it to a container.
   */
  @NonNull
  public static ImageCaptureEnableOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageCaptureEnableOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ImageCaptureEnableOptionBinding>inflateInternal(inflater, R.layout.image_capture_enable_option, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component. The view must be
   * that layout's root.
   */
  public static ImageCaptureEnableOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImageCaptureEnableOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding found for the view was made for
    // R.layout.image_capture_enable_option.
    return (ImageCaptureEnableOptionBinding)bind(component, view, R.layout.image_capture_enable_option);
  }
}
