/*
 * Holds typed references to the views of the R.layout.step_verification_layout resource so callers
 * can update them without repeated findViewById lookups. The static inflate and bind methods pass
 * the work to the data binding library, which either builds the view tree or walks an existing one
 * and returns an instance whose protected constructor stores each view in a final field. The
 * fields form eighteen matching rows, plus six Groups and four Guidelines. Each row has a label, a
 * device value text, a cloud value text, and device, cloud and status icons. No field changes
 * after construction, so one binding stays tied to one view tree for its whole life.
 */
package com.galdero.multifix.databinding;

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

import com.galdero.multifix.R;

/**
 * The class is abstract, so callers get instances from the static factories below rather than by
 * constructing one. The library supplies the concrete binding for this layout id. Each public
 * field mirrors one view, and by the library's convention the field names follow the view ids, so
 * renaming an id in the layout changes the field a caller must use. Extending ViewDataBinding
 * brings in the base class's root view access and pending-binding execution.
 */
public abstract class StepVerificationLayoutBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Group applies its visibility and elevation to every view it references, so
   * one setVisibility call on apnGroup shows or hides all of them together. The referenced ids are
   * listed in the layout, not here, so a view added to a row must also be added to the Group's
   * references there.
   */
  @NonNull
  public final Group apnGroup;

  /**
   * Works like apnGroup. Calling setVisibility on one member view directly can be undone, because
   * the Group applies its own visibility to its members again when layout runs.
   */
  @NonNull
  public final Group gprsBatteryIntervalGroup;

  /**
   * Kept separate from gprsBatteryIntervalGroup, so the two sets of views can be shown or hidden
   * independently of each other.
   */
  @NonNull
  public final Group gprsMainsIntervalGroup;

  /**
   * Guidelines are zero-size anchors that are never drawn; other views constrain to them. Calling
   * setGuidelineBegin, setGuidelineEnd or setGuidelinePercent on this instance moves every view
   * constrained to it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineIcon;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * A guideline's offset comes from the layout until code changes it. Each change replaces its
   * layout params, which requests a new layout pass.
   */
  @NonNull
  public final Guideline guidelineTop;

  /**
   * First of the eighteen unprefixed Status icons, one per row. To update one row's icons, write
   * to the three fields that share its middle name, for example imgAdvtFrequencyStatus,
   * imgCloudAdvtFrequencyStatus and imgDeviceAdvtFrequencyStatus.
   */
  @NonNull
  public final AppCompatImageView imgAdvtFrequencyPowerSavingStatus;

  @NonNull
  public final AppCompatImageView imgAdvtFrequencyStatus;

  @NonNull
  public final AppCompatImageView imgApnStatus;

  /**
   * Start of the eighteen Cloud-prefixed icons, which run through imgCloudUrl. Some keep a Status
   * suffix and some do not (imgCloudAdvtFrequencyStatus next to imgCloudApn), so the suffix cannot
   * be used to find a row's cloud icon; match on the middle of the name instead.
   */
  @NonNull
  public final AppCompatImageView imgCloudAdvtFrequencyPowerSavingStatus;

  @NonNull
  public final AppCompatImageView imgCloudAdvtFrequencyStatus;

  @NonNull
  public final AppCompatImageView imgCloudApn;

  @NonNull
  public final AppCompatImageView imgCloudEddystoneUidInstanceStatus;

  @NonNull
  public final AppCompatImageView imgCloudEddystoneUidNamespace;

  @NonNull
  public final AppCompatImageView imgCloudEddystoneUrl;

  @NonNull
  public final AppCompatImageView imgCloudGlobalTxPowerSavingStatus;

  @NonNull
  public final AppCompatImageView imgCloudGlobalTxStatus;

  @NonNull
  public final AppCompatImageView imgCloudGprsBattery;

  @NonNull
  public final AppCompatImageView imgCloudGprsMains;

  @NonNull
  public final AppCompatImageView imgCloudIBeaconDisableFrame;

  @NonNull
  public final AppCompatImageView imgCloudIBeaconMajorMinor;

  @NonNull
  public final AppCompatImageView imgCloudIBeaconUUID;

  @NonNull
  public final AppCompatImageView imgCloudMotionThreshold;

  @NonNull
  public final AppCompatImageView imgCloudTLMDisableFrame;

  @NonNull
  public final AppCompatImageView imgCloudUIDDisableFrame;

  @NonNull
  public final AppCompatImageView imgCloudURLDisableFrame;

  @NonNull
  public final AppCompatImageView imgCloudUrl;

  /**
   * The Device-prefixed icons use the same eighteen middle names and the same mix of Status
   * suffixes as the cloud set. For example, imgDeviceApn pairs with imgCloudApn and imgApnStatus.
   */
  @NonNull
  public final AppCompatImageView imgDeviceAdvtFrequencyPowerSavingStatus;

  @NonNull
  public final AppCompatImageView imgDeviceAdvtFrequencyStatus;

  @NonNull
  public final AppCompatImageView imgDeviceApn;

  @NonNull
  public final AppCompatImageView imgDeviceEddystoneUidInstanceStatus;

  @NonNull
  public final AppCompatImageView imgDeviceEddystoneUidNamespace;

  @NonNull
  public final AppCompatImageView imgDeviceEddystoneUrl;

  @NonNull
  public final AppCompatImageView imgDeviceGlobalTxPowerSavingStatus;

  @NonNull
  public final AppCompatImageView imgDeviceGlobalTxStatus;

  @NonNull
  public final AppCompatImageView imgDeviceGprsBattery;

  @NonNull
  public final AppCompatImageView imgDeviceGprsMains;

  @NonNull
  public final AppCompatImageView imgDeviceIBeaconDisableFrame;

  @NonNull
  public final AppCompatImageView imgDeviceIBeaconMajorMinor;

  @NonNull
  public final AppCompatImageView imgDeviceIBeaconUUID;

  @NonNull
  public final AppCompatImageView imgDeviceMotionThreshold;

  @NonNull
  public final AppCompatImageView imgDeviceTLMDisableFrame;

  @NonNull
  public final AppCompatImageView imgDeviceUIDDisableFrame;

  @NonNull
  public final AppCompatImageView imgDeviceURLDisableFrame;

  @NonNull
  public final AppCompatImageView imgDeviceUrl;

  /**
   * The rest of the unprefixed status icons, continuing from imgAdvtFrequencyPowerSavingStatus.
   * Fields are listed in name order, which does not show the on-screen order; the layout's
   * constraints decide that.
   */
  @NonNull
  public final AppCompatImageView imgEddystoneUidInstanceStatus;

  @NonNull
  public final AppCompatImageView imgEddystoneUidNamespaceStatus;

  @NonNull
  public final AppCompatImageView imgEddystoneUrlStatus;

  @NonNull
  public final AppCompatImageView imgGlobalTxPowerSavingStatus;

  @NonNull
  public final AppCompatImageView imgGlobalTxStatus;

  @NonNull
  public final AppCompatImageView imgGprsBatteryStatus;

  @NonNull
  public final AppCompatImageView imgGprsMainsStatus;

  @NonNull
  public final AppCompatImageView imgIBeaconDisableFrameStatus;

  @NonNull
  public final AppCompatImageView imgIBeaconMajorMinorStatus;

  @NonNull
  public final AppCompatImageView imgIBeaconUUIDStatus;

  @NonNull
  public final AppCompatImageView imgMotionThresholdStatus;

  @NonNull
  public final AppCompatImageView imgTLMDisableFrameStatus;

  @NonNull
  public final AppCompatImageView imgUIDDisableFrameStatus;

  @NonNull
  public final AppCompatImageView imgURLDisableFrameStatus;

  /**
   * imgUrlStatus and imgEddystoneUrlStatus belong to two different rows, as do txtUrlLabel and
   * txtEddystoneUrlLabel. Confusing the two updates the other row's views.
   */
  @NonNull
  public final AppCompatImageView imgUrlStatus;

  /**
   * Another visibility switch for a set of views listed in the layout. While the Group hides them,
   * the referenced fields still point at live views that can be written to, and new text or images
   * appear once the Group becomes visible again.
   */
  @NonNull
  public final Group motionThresholdIntervalGroup;

  /**
   * Its members are whatever ids the layout lists. Code that wants the PowerSaving rows visible
   * must check this Group as well as the rows' own views, because the Group's visibility wins at
   * layout time.
   */
  @NonNull
  public final Group powerSavingGroup;

  /**
   * First of the eighteen label texts. Labels have no Device or Cloud prefix; the row they belong
   * to is the middle of the name between txt and Label.
   */
  @NonNull
  public final AppCompatTextView txtAdvtFrequencyLabel;

  @NonNull
  public final AppCompatTextView txtAdvtFrequencyPowerSavingLabel;

  @NonNull
  public final AppCompatTextView txtApnLabel;

  /**
   * Start of the eighteen cloud value texts. Each has a device counterpart with the same middle
   * name, for example txtCloudApnValue and txtDeviceApnValue. As with any Android view, setText
   * must be called on the main thread.
   */
  @NonNull
  public final AppCompatTextView txtCloudAdvtFrequencyPowerSavingValue;

  @NonNull
  public final AppCompatTextView txtCloudAdvtFrequencyValue;

  @NonNull
  public final AppCompatTextView txtCloudApnValue;

  @NonNull
  public final AppCompatTextView txtCloudEddystoneUidInstanceValue;

  @NonNull
  public final AppCompatTextView txtCloudEddystoneUidNamespaceValue;

  @NonNull
  public final AppCompatTextView txtCloudEddystoneUrlValue;

  @NonNull
  public final AppCompatTextView txtCloudGlobalTxPowerSavingValue;

  @NonNull
  public final AppCompatTextView txtCloudGlobalTxValue;

  @NonNull
  public final AppCompatTextView txtCloudGprsBatteryValue;

  @NonNull
  public final AppCompatTextView txtCloudGprsMainsValue;

  @NonNull
  public final AppCompatTextView txtCloudIBeaconDisableFrameValue;

  @NonNull
  public final AppCompatTextView txtCloudIBeaconMajorMinorValue;

  @NonNull
  public final AppCompatTextView txtCloudIBeaconUUIDValue;

  @NonNull
  public final AppCompatTextView txtCloudMotionThresholdValue;

  @NonNull
  public final AppCompatTextView txtCloudTLMDisableFrameValue;

  @NonNull
  public final AppCompatTextView txtCloudUIDDisableFrameValue;

  @NonNull
  public final AppCompatTextView txtCloudURLDisableFrameValue;

  @NonNull
  public final AppCompatTextView txtCloudUrlValue;

  /**
   * Start of the eighteen device value texts, matching the cloud set name for name. A row with a
   * device value but no cloud value, or the reverse, shows only whichever text the caller sets.
   */
  @NonNull
  public final AppCompatTextView txtDeviceAdvtFrequencyPowerSavingValue;

  @NonNull
  public final AppCompatTextView txtDeviceAdvtFrequencyValue;

  @NonNull
  public final AppCompatTextView txtDeviceApnValue;

  @NonNull
  public final AppCompatTextView txtDeviceEddystoneUidInstanceValue;

  @NonNull
  public final AppCompatTextView txtDeviceEddystoneUidNamespaceValue;

  @NonNull
  public final AppCompatTextView txtDeviceEddystoneUrlValue;

  @NonNull
  public final AppCompatTextView txtDeviceGlobalTxPowerSavingValue;

  @NonNull
  public final AppCompatTextView txtDeviceGlobalTxValue;

  @NonNull
  public final AppCompatTextView txtDeviceGprsBatteryValue;

  @NonNull
  public final AppCompatTextView txtDeviceGprsMainsValue;

  @NonNull
  public final AppCompatTextView txtDeviceIBeaconDisableFrameValue;

  @NonNull
  public final AppCompatTextView txtDeviceIBeaconMajorMinorValue;

  @NonNull
  public final AppCompatTextView txtDeviceIBeaconUUIDValue;

  @NonNull
  public final AppCompatTextView txtDeviceMotionThresholdValue;

  @NonNull
  public final AppCompatTextView txtDeviceTLMDisableFrameValue;

  @NonNull
  public final AppCompatTextView txtDeviceUIDDisableFrameValue;

  @NonNull
  public final AppCompatTextView txtDeviceURLDisableFrameValue;

  @NonNull
  public final AppCompatTextView txtDeviceUrlValue;

  /**
   * The rest of the labels, continuing from txtApnLabel. Together with the three above they give
   * one label per row, eighteen in all.
   */
  @NonNull
  public final AppCompatTextView txtEddystoneUidInstanceLabel;

  @NonNull
  public final AppCompatTextView txtEddystoneUidNamespaceLabel;

  @NonNull
  public final AppCompatTextView txtEddystoneUrlLabel;

  @NonNull
  public final AppCompatTextView txtGlobalTxLabel;

  @NonNull
  public final AppCompatTextView txtGlobalTxPowerSavingLabel;

  @NonNull
  public final AppCompatTextView txtGprsBatteryLabel;

  @NonNull
  public final AppCompatTextView txtGprsMainsLabel;

  @NonNull
  public final AppCompatTextView txtIBeaconDisableFrameLabel;

  @NonNull
  public final AppCompatTextView txtIBeaconMajorMinorLabel;

  /**
   * This name is written txtIbeaconUUIDLabel, while the same row's other fields use IBeacon, for
   * example txtDeviceIBeaconUUIDValue. Code must use each spelling exactly as it stands here.
   */
  @NonNull
  public final AppCompatTextView txtIbeaconUUIDLabel;

  @NonNull
  public final AppCompatTextView txtMotionThresholdLabel;

  @NonNull
  public final AppCompatTextView txtTLMDisableFrameLabel;

  @NonNull
  public final AppCompatTextView txtUIDDisableFrameLabel;

  @NonNull
  public final AppCompatTextView txtURLDisableFrameLabel;

  @NonNull
  public final AppCompatTextView txtUrlLabel;

  /**
   * Controls visibility for the views referenced under this id in the layout, separate from any
   * Eddystone URL views it does not list.
   */
  @NonNull
  public final Group urlGroup;

  /**
   * Receives every view in one fixed positional order, followed by the three values
   * ViewDataBinding needs. Many parameters share a type, so swapping two of them still compiles
   * but wires a field to the wrong view. Because it is protected, outside callers use inflate or
   * bind instead.
   */
  protected StepVerificationLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group apnGroup, Group gprsBatteryIntervalGroup, Group gprsMainsIntervalGroup,
      Guideline guidelineEnd, Guideline guidelineIcon, Guideline guidelineStart,
      Guideline guidelineTop, AppCompatImageView imgAdvtFrequencyPowerSavingStatus,
      AppCompatImageView imgAdvtFrequencyStatus, AppCompatImageView imgApnStatus,
      AppCompatImageView imgCloudAdvtFrequencyPowerSavingStatus,
      AppCompatImageView imgCloudAdvtFrequencyStatus, AppCompatImageView imgCloudApn,
      AppCompatImageView imgCloudEddystoneUidInstanceStatus,
      AppCompatImageView imgCloudEddystoneUidNamespace, AppCompatImageView imgCloudEddystoneUrl,
      AppCompatImageView imgCloudGlobalTxPowerSavingStatus,
      AppCompatImageView imgCloudGlobalTxStatus, AppCompatImageView imgCloudGprsBattery,
      AppCompatImageView imgCloudGprsMains, AppCompatImageView imgCloudIBeaconDisableFrame,
      AppCompatImageView imgCloudIBeaconMajorMinor, AppCompatImageView imgCloudIBeaconUUID,
      AppCompatImageView imgCloudMotionThreshold, AppCompatImageView imgCloudTLMDisableFrame,
      AppCompatImageView imgCloudUIDDisableFrame, AppCompatImageView imgCloudURLDisableFrame,
      AppCompatImageView imgCloudUrl, AppCompatImageView imgDeviceAdvtFrequencyPowerSavingStatus,
      AppCompatImageView imgDeviceAdvtFrequencyStatus, AppCompatImageView imgDeviceApn,
      AppCompatImageView imgDeviceEddystoneUidInstanceStatus,
      AppCompatImageView imgDeviceEddystoneUidNamespace, AppCompatImageView imgDeviceEddystoneUrl,
      AppCompatImageView imgDeviceGlobalTxPowerSavingStatus,
      AppCompatImageView imgDeviceGlobalTxStatus, AppCompatImageView imgDeviceGprsBattery,
      AppCompatImageView imgDeviceGprsMains, AppCompatImageView imgDeviceIBeaconDisableFrame,
      AppCompatImageView imgDeviceIBeaconMajorMinor, AppCompatImageView imgDeviceIBeaconUUID,
      AppCompatImageView imgDeviceMotionThreshold, AppCompatImageView imgDeviceTLMDisableFrame,
      AppCompatImageView imgDeviceUIDDisableFrame, AppCompatImageView imgDeviceURLDisableFrame,
      AppCompatImageView imgDeviceUrl, AppCompatImageView imgEddystoneUidInstanceStatus,
      AppCompatImageView imgEddystoneUidNamespaceStatus,
      AppCompatImageView imgEddystoneUrlStatus,
      AppCompatImageView imgGlobalTxPowerSavingStatus, AppCompatImageView imgGlobalTxStatus,
      AppCompatImageView imgGprsBatteryStatus, AppCompatImageView imgGprsMainsStatus,
      AppCompatImageView imgIBeaconDisableFrameStatus, AppCompatImageView imgIBeaconMajorMinorStatus,
      AppCompatImageView imgIBeaconUUIDStatus, AppCompatImageView imgMotionThresholdStatus,
      AppCompatImageView imgTLMDisableFrameStatus, AppCompatImageView imgUIDDisableFrameStatus,
      AppCompatImageView imgURLDisableFrameStatus, AppCompatImageView imgUrlStatus,
      Group motionThresholdIntervalGroup, Group powerSavingGroup,
      AppCompatTextView txtAdvtFrequencyLabel, AppCompatTextView txtAdvtFrequencyPowerSavingLabel,
      AppCompatTextView txtApnLabel, AppCompatTextView txtCloudAdvtFrequencyPowerSavingValue,
      AppCompatTextView txtCloudAdvtFrequencyValue, AppCompatTextView txtCloudApnValue,
      AppCompatTextView txtCloudEddystoneUidInstanceValue,
      AppCompatTextView txtCloudEddystoneUidNamespaceValue,
      AppCompatTextView txtCloudEddystoneUrlValue,
      AppCompatTextView txtCloudGlobalTxPowerSavingValue, AppCompatTextView txtCloudGlobalTxValue,
      AppCompatTextView txtCloudGprsBatteryValue, AppCompatTextView txtCloudGprsMainsValue,
      AppCompatTextView txtCloudIBeaconDisableFrameValue,
      AppCompatTextView txtCloudIBeaconMajorMinorValue, AppCompatTextView txtCloudIBeaconUUIDValue,
      AppCompatTextView txtCloudMotionThresholdValue, AppCompatTextView txtCloudTLMDisableFrameValue,
      AppCompatTextView txtCloudUIDDisableFrameValue, AppCompatTextView txtCloudURLDisableFrameValue,
      AppCompatTextView txtCloudUrlValue, AppCompatTextView txtDeviceAdvtFrequencyPowerSavingValue,
      AppCompatTextView txtDeviceAdvtFrequencyValue, AppCompatTextView txtDeviceApnValue,
      AppCompatTextView txtDeviceEddystoneUidInstanceValue,
      AppCompatTextView txtDeviceEddystoneUidNamespaceValue,
      AppCompatTextView txtDeviceEddystoneUrlValue,
      AppCompatTextView txtDeviceGlobalTxPowerSavingValue, AppCompatTextView txtDeviceGlobalTxValue,
      AppCompatTextView txtDeviceGprsBatteryValue, AppCompatTextView txtDeviceGprsMainsValue,
      AppCompatTextView txtDeviceIBeaconDisableFrameValue,
      AppCompatTextView txtDeviceIBeaconMajorMinorValue, AppCompatTextView txtDeviceIBeaconUUIDValue,
      AppCompatTextView txtDeviceMotionThresholdValue, AppCompatTextView txtDeviceTLMDisableFrameValue,
      AppCompatTextView txtDeviceUIDDisableFrameValue, AppCompatTextView txtDeviceURLDisableFrameValue,
      AppCompatTextView txtDeviceUrlValue, AppCompatTextView txtEddystoneUidInstanceLabel,
      AppCompatTextView txtEddystoneUidNamespaceLabel, AppCompatTextView txtEddystoneUrlLabel,
      AppCompatTextView txtGlobalTxLabel, AppCompatTextView txtGlobalTxPowerSavingLabel,
      AppCompatTextView txtGprsBatteryLabel, AppCompatTextView txtGprsMainsLabel,
      AppCompatTextView txtIBeaconDisableFrameLabel, AppCompatTextView txtIBeaconMajorMinorLabel,
      AppCompatTextView txtIbeaconUUIDLabel, AppCompatTextView txtMotionThresholdLabel,
      AppCompatTextView txtTLMDisableFrameLabel, AppCompatTextView txtUIDDisableFrameLabel,
      AppCompatTextView txtURLDisableFrameLabel, AppCompatTextView txtUrlLabel, Group urlGroup) {
    // Java requires this call first. It gives ViewDataBinding the binding component, the root view
    // later returned by getRoot, and the number of observable local fields for which the base
    // class keeps listener slots.
    super(_bindingComponent, _root, _localFieldCount);
    // These are plain reference copies with no null checks. @NonNull only states what callers must
    // pass; a null argument would stay in its field until first use.
    this.apnGroup = apnGroup;
    this.gprsBatteryIntervalGroup = gprsBatteryIntervalGroup;
    this.gprsMainsIntervalGroup = gprsMainsIntervalGroup;
    this.guidelineEnd = guidelineEnd;
    this.guidelineIcon = guidelineIcon;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imgAdvtFrequencyPowerSavingStatus = imgAdvtFrequencyPowerSavingStatus;
    this.imgAdvtFrequencyStatus = imgAdvtFrequencyStatus;
    this.imgApnStatus = imgApnStatus;
    this.imgCloudAdvtFrequencyPowerSavingStatus = imgCloudAdvtFrequencyPowerSavingStatus;
    this.imgCloudAdvtFrequencyStatus = imgCloudAdvtFrequencyStatus;
    this.imgCloudApn = imgCloudApn;
    this.imgCloudEddystoneUidInstanceStatus = imgCloudEddystoneUidInstanceStatus;
    this.imgCloudEddystoneUidNamespace = imgCloudEddystoneUidNamespace;
    this.imgCloudEddystoneUrl = imgCloudEddystoneUrl;
    this.imgCloudGlobalTxPowerSavingStatus = imgCloudGlobalTxPowerSavingStatus;
    this.imgCloudGlobalTxStatus = imgCloudGlobalTxStatus;
    this.imgCloudGprsBattery = imgCloudGprsBattery;
    this.imgCloudGprsMains = imgCloudGprsMains;
    this.imgCloudIBeaconDisableFrame = imgCloudIBeaconDisableFrame;
    this.imgCloudIBeaconMajorMinor = imgCloudIBeaconMajorMinor;
    this.imgCloudIBeaconUUID = imgCloudIBeaconUUID;
    this.imgCloudMotionThreshold = imgCloudMotionThreshold;
    this.imgCloudTLMDisableFrame = imgCloudTLMDisableFrame;
    this.imgCloudUIDDisableFrame = imgCloudUIDDisableFrame;
    this.imgCloudURLDisableFrame = imgCloudURLDisableFrame;
    this.imgCloudUrl = imgCloudUrl;
    this.imgDeviceAdvtFrequencyPowerSavingStatus = imgDeviceAdvtFrequencyPowerSavingStatus;
    this.imgDeviceAdvtFrequencyStatus = imgDeviceAdvtFrequencyStatus;
    this.imgDeviceApn = imgDeviceApn;
    this.imgDeviceEddystoneUidInstanceStatus = imgDeviceEddystoneUidInstanceStatus;
    this.imgDeviceEddystoneUidNamespace = imgDeviceEddystoneUidNamespace;
    this.imgDeviceEddystoneUrl = imgDeviceEddystoneUrl;
    this.imgDeviceGlobalTxPowerSavingStatus = imgDeviceGlobalTxPowerSavingStatus;
    this.imgDeviceGlobalTxStatus = imgDeviceGlobalTxStatus;
    this.imgDeviceGprsBattery = imgDeviceGprsBattery;
    this.imgDeviceGprsMains = imgDeviceGprsMains;
    this.imgDeviceIBeaconDisableFrame = imgDeviceIBeaconDisableFrame;
    this.imgDeviceIBeaconMajorMinor = imgDeviceIBeaconMajorMinor;
    this.imgDeviceIBeaconUUID = imgDeviceIBeaconUUID;
    this.imgDeviceMotionThreshold = imgDeviceMotionThreshold;
    this.imgDeviceTLMDisableFrame = imgDeviceTLMDisableFrame;
    this.imgDeviceUIDDisableFrame = imgDeviceUIDDisableFrame;
    this.imgDeviceURLDisableFrame = imgDeviceURLDisableFrame;
    this.imgDeviceUrl = imgDeviceUrl;
    this.imgEddystoneUidInstanceStatus = imgEddystoneUidInstanceStatus;
    this.imgEddystoneUidNamespaceStatus = imgEddystoneUidNamespaceStatus;
    this.imgEddystoneUrlStatus = imgEddystoneUrlStatus;
    this.imgGlobalTxPowerSavingStatus = imgGlobalTxPowerSavingStatus;
    this.imgGlobalTxStatus = imgGlobalTxStatus;
    this.imgGprsBatteryStatus = imgGprsBatteryStatus;
    this.imgGprsMainsStatus = imgGprsMainsStatus;
    this.imgIBeaconDisableFrameStatus = imgIBeaconDisableFrameStatus;
    this.imgIBeaconMajorMinorStatus = imgIBeaconMajorMinorStatus;
    this.imgIBeaconUUIDStatus = imgIBeaconUUIDStatus;
    this.imgMotionThresholdStatus = imgMotionThresholdStatus;
    this.imgTLMDisableFrameStatus = imgTLMDisableFrameStatus;
    this.imgUIDDisableFrameStatus = imgUIDDisableFrameStatus;
    this.imgURLDisableFrameStatus = imgURLDisableFrameStatus;
    this.imgUrlStatus = imgUrlStatus;
    this.motionThresholdIntervalGroup = motionThresholdIntervalGroup;
    this.powerSavingGroup = powerSavingGroup;
    this.txtAdvtFrequencyLabel = txtAdvtFrequencyLabel;
    this.txtAdvtFrequencyPowerSavingLabel = txtAdvtFrequencyPowerSavingLabel;
    this.txtApnLabel = txtApnLabel;
    this.txtCloudAdvtFrequencyPowerSavingValue = txtCloudAdvtFrequencyPowerSavingValue;
    this.txtCloudAdvtFrequencyValue = txtCloudAdvtFrequencyValue;
    this.txtCloudApnValue = txtCloudApnValue;
    this.txtCloudEddystoneUidInstanceValue = txtCloudEddystoneUidInstanceValue;
    this.txtCloudEddystoneUidNamespaceValue = txtCloudEddystoneUidNamespaceValue;
    this.txtCloudEddystoneUrlValue = txtCloudEddystoneUrlValue;
    this.txtCloudGlobalTxPowerSavingValue = txtCloudGlobalTxPowerSavingValue;
    this.txtCloudGlobalTxValue = txtCloudGlobalTxValue;
    this.txtCloudGprsBatteryValue = txtCloudGprsBatteryValue;
    this.txtCloudGprsMainsValue = txtCloudGprsMainsValue;
    this.txtCloudIBeaconDisableFrameValue = txtCloudIBeaconDisableFrameValue;
    this.txtCloudIBeaconMajorMinorValue = txtCloudIBeaconMajorMinorValue;
    this.txtCloudIBeaconUUIDValue = txtCloudIBeaconUUIDValue;
    this.txtCloudMotionThresholdValue = txtCloudMotionThresholdValue;
    this.txtCloudTLMDisableFrameValue = txtCloudTLMDisableFrameValue;
    this.txtCloudUIDDisableFrameValue = txtCloudUIDDisableFrameValue;
    this.txtCloudURLDisableFrameValue = txtCloudURLDisableFrameValue;
    this.txtCloudUrlValue = txtCloudUrlValue;
    this.txtDeviceAdvtFrequencyPowerSavingValue = txtDeviceAdvtFrequencyPowerSavingValue;
    this.txtDeviceAdvtFrequencyValue = txtDeviceAdvtFrequencyValue;
    this.txtDeviceApnValue = txtDeviceApnValue;
    this.txtDeviceEddystoneUidInstanceValue = txtDeviceEddystoneUidInstanceValue;
    this.txtDeviceEddystoneUidNamespaceValue = txtDeviceEddystoneUidNamespaceValue;
    this.txtDeviceEddystoneUrlValue = txtDeviceEddystoneUrlValue;
    this.txtDeviceGlobalTxPowerSavingValue = txtDeviceGlobalTxPowerSavingValue;
    this.txtDeviceGlobalTxValue = txtDeviceGlobalTxValue;
    this.txtDeviceGprsBatteryValue = txtDeviceGprsBatteryValue;
    this.txtDeviceGprsMainsValue = txtDeviceGprsMainsValue;
    this.txtDeviceIBeaconDisableFrameValue = txtDeviceIBeaconDisableFrameValue;
    this.txtDeviceIBeaconMajorMinorValue = txtDeviceIBeaconMajorMinorValue;
    this.txtDeviceIBeaconUUIDValue = txtDeviceIBeaconUUIDValue;
    this.txtDeviceMotionThresholdValue = txtDeviceMotionThresholdValue;
    this.txtDeviceTLMDisableFrameValue = txtDeviceTLMDisableFrameValue;
    this.txtDeviceUIDDisableFrameValue = txtDeviceUIDDisableFrameValue;
    this.txtDeviceURLDisableFrameValue = txtDeviceURLDisableFrameValue;
    this.txtDeviceUrlValue = txtDeviceUrlValue;
    this.txtEddystoneUidInstanceLabel = txtEddystoneUidInstanceLabel;
    this.txtEddystoneUidNamespaceLabel = txtEddystoneUidNamespaceLabel;
    this.txtEddystoneUrlLabel = txtEddystoneUrlLabel;
    this.txtGlobalTxLabel = txtGlobalTxLabel;
    this.txtGlobalTxPowerSavingLabel = txtGlobalTxPowerSavingLabel;
    this.txtGprsBatteryLabel = txtGprsBatteryLabel;
    this.txtGprsMainsLabel = txtGprsMainsLabel;
    this.txtIBeaconDisableFrameLabel = txtIBeaconDisableFrameLabel;
    this.txtIBeaconMajorMinorLabel = txtIBeaconMajorMinorLabel;
    this.txtIbeaconUUIDLabel = txtIbeaconUUIDLabel;
    this.txtMotionThresholdLabel = txtMotionThresholdLabel;
    this.txtTLMDisableFrameLabel = txtTLMDisableFrameLabel;
    this.txtUIDDisableFrameLabel = txtUIDDisableFrameLabel;
    this.txtURLDisableFrameLabel = txtURLDisableFrameLabel;
    this.txtUrlLabel = txtUrlLabel;
    // Last of the 118 assignments, one per field. Java requires every final field to be assigned
    // exactly once here, so a new field left out of this list stops compilation.
    this.urlGroup = urlGroup;
  }

  /**
   * Convenience overload that fills in the process-wide default component and then calls the
   * four-argument form.
   */
  @NonNull
  public static StepVerificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever was last set through
    // DataBindingUtil.setDefaultComponent, or null if nothing was set. The receiving overload
    // accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static StepVerificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.step_verification_layout through the library. When attachToRoot is true
    // and root is non-null, the new tree is added to root. When attachToRoot is false, root only
    // supplies layout params for the top view. For example, inflate(inflater, parent, false) gives
    // a binding whose getRoot() has layout params built from parent but no parent yet.
    return ViewDataBinding.<StepVerificationLayoutBinding>inflateInternal(inflater, R.layout.step_verification_layout, root, attachToRoot, component);
  }

  /**
   * Call trace: inflate(inflater) calls inflate(inflater, getDefaultComponent()), which calls
   * inflateInternal with a null root and attachToRoot false. The tree is therefore built detached.
   */
  @NonNull
  public static StepVerificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot turn the top element's layout_width and layout_height
    // attributes into layout params, so they are dropped. The container that later receives
    // getRoot() decides the size instead.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static StepVerificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false flag are fixed, which makes this the detached form. The caller must
    // add getRoot() to a parent itself.
    return ViewDataBinding.<StepVerificationLayoutBinding>inflateInternal(inflater, R.layout.step_verification_layout, null, false, component);
  }

  /**
   * Use this for a view tree that already exists, for example one inflated earlier from this same
   * layout. Nothing is inflated; the library finds the views inside the given tree and fills the
   * fields from them.
   */
  @NonNull
  public static StepVerificationLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static StepVerificationLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so the library can choose the binding for this layout. The cast narrows
    // the library's ViewDataBinding result to this type, which is only sound if the view was built
    // from R.layout.step_verification_layout.
    return (StepVerificationLayoutBinding)bind(component, view, R.layout.step_verification_layout);
  }
}
