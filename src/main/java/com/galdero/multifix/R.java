package com.galdero.multifix;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int anim_down = 2130771980;
        public static int anim_restore = 2130771981;
        public static int filter_slide_in = 2130771998;
        public static int filter_slide_out = 2130771999;
        public static int other_slide_in = 2130772016;
        public static int other_slide_out = 2130772017;
        public static int slide_from_left = 2130772018;
        public static int slide_from_right = 2130772019;
        public static int slide_in_down = 2130772020;
        public static int slide_in_up = 2130772021;
        public static int slide_out_down = 2130772022;
        public static int slide_out_up = 2130772023;
        public static int slide_to_left = 2130772024;
        public static int slide_to_right = 2130772025;

        private anim() {
        }
    }

    public static final class attr {
        public static int backgroundChange = 2130968655;
        public static int dividerVisibility = 2130968989;
        public static int dropdown = 2130969019;
        public static int imageButtonVisibility = 2130969187;
        public static int imageSrc = 2130969192;
        public static int label = 2130969242;
        public static int labelTextColor = 2130969245;
        public static int switchVisibility = 2130969708;
        public static int textSizeLabel = 2130969804;
        public static int textSizeValue = 2130969805;
        public static int textStyle = 2130969807;
        public static int value = 2130969902;
        public static int valueTextColor = 2130969903;

        private attr() {
        }
    }

    public static final class bool {
        public static int zipcode_number_only = 2131034119;

        private bool() {
        }
    }

    public static final class color {
        public static int actionBarColor = 2131099675;
        public static int black = 2131099685;
        public static int btnColorHover = 2131099695;
        public static int coke_dark_gray = 2131099709;
        public static int colorAccent = 2131099714;
        public static int colorHover = 2131099715;
        public static int colorPrimary = 2131099716;
        public static int colorPrimaryDark = 2131099717;
        public static int colorProgressBG = 2131099718;
        public static int colorValueText = 2131099719;
        public static int darkGray = 2131099731;
        public static int dark_blue = 2131099732;
        public static int green = 2131099796;
        public static int grey_title_bg = 2131099799;
        public static int headerBackgroundColor = 2131099800;
        public static int headerTextColor = 2131099801;
        public static int hint = 2131099804;
        public static int lightOrange = 2131099805;
        public static int off_white = 2131100466;
        public static int orange = 2131100467;
        public static int red = 2131100483;
        public static int red_dark = 2131100484;
        public static int red_title = 2131100485;
        public static int textColor = 2131100501;
        public static int textGrey = 2131100503;
        public static int textGreyDark = 2131100504;
        public static int white = 2131100511;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int activity_vertical_margin_bottom = 2131165267;
        public static int activity_vertical_margin_top = 2131165268;
        public static int dim_1 = 2131165331;
        public static int dim_2 = 2131165332;
        public static int dim_30 = 2131165333;
        public static int dim_32 = 2131165334;
        public static int dim_4 = 2131165335;
        public static int dim_8 = 2131165336;
        public static int dim_96 = 2131165337;
        public static int minHeightOne = 2131165776;
        public static int minHeightTwo = 2131165777;
        public static int minTextSize = 2131165778;
        public static int minWidth = 2131165779;
        public static int minus_size_1 = 2131165780;
        public static int size_0 = 2131165993;
        public static int size_1 = 2131165994;
        public static int size_10 = 2131165995;
        public static int size_100 = 2131165996;
        public static int size_11 = 2131165997;
        public static int size_12 = 2131165998;
        public static int size_120 = 2131165999;
        public static int size_14 = 2131166000;
        public static int size_140 = 2131166001;
        public static int size_148 = 2131166002;
        public static int size_150 = 2131166004;
        public static int size_154 = 2131166005;
        public static int size_16 = 2131166006;
        public static int size_160 = 2131166007;
        public static int size_165 = 2131166008;
        public static int size_18 = 2131166009;
        public static int size_180 = 2131166010;
        public static int size_2 = 2131166011;
        public static int size_20 = 2131166012;
        public static int size_200 = 2131166013;
        public static int size_212 = 2131166014;
        public static int size_22 = 2131166015;
        public static int size_24 = 2131166016;
        public static int size_240 = 2131166017;
        public static int size_26 = 2131166020;
        public static int size_260 = 2131166021;
        public static int size_28 = 2131166022;
        public static int size_280 = 2131166023;
        public static int size_30 = 2131166025;
        public static int size_300 = 2131166026;
        public static int size_32 = 2131166027;
        public static int size_320 = 2131166028;
        public static int size_36 = 2131166030;
        public static int size_360 = 2131166031;
        public static int size_38 = 2131166032;
        public static int size_380 = 2131166033;
        public static int size_4 = 2131166034;
        public static int size_40 = 2131166035;
        public static int size_400 = 2131166036;
        public static int size_44 = 2131166038;
        public static int size_48 = 2131166039;
        public static int size_5 = 2131166040;
        public static int size_52 = 2131166042;
        public static int size_56 = 2131166043;
        public static int size_6 = 2131166044;
        public static int size_60 = 2131166045;
        public static int size_68 = 2131166046;
        public static int size_72 = 2131166047;
        public static int size_8 = 2131166048;
        public static int size_80 = 2131166049;
        public static int size_86 = 2131166050;
        public static int size_92 = 2131166051;
        public static int txt_12 = 2131166064;
        public static int txt_14 = 2131166065;
        public static int txt_15 = 2131166066;
        public static int txt_18 = 2131166067;
        public static int txt_28 = 2131166068;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_button_selector = 2131230858;
        public static int bg_textview_selector = 2131230863;
        public static int button = 2131230883;
        public static int button_n = 2131230884;
        public static int button_p = 2131230885;
        public static int drawable_border_corner100 = 2131230934;
        public static int ic_account_success = 2131230947;
        public static int ic_announcement_black_24dp = 2131230952;
        public static int ic_bluetooth_connected_black_24dp = 2131230965;
        public static int ic_bluetooth_connected_green = 2131230966;
        public static int ic_bluetooth_connected_red = 2131230967;
        public static int ic_bluetooth_disabled_black_24dp = 2131230968;
        public static int ic_cancel_black_24dp = 2131230975;
        public static int ic_cloud_fix = 2131230980;
        public static int ic_cloud_fix_red = 2131230981;
        public static int ic_data_download = 2131230989;
        public static int ic_done_24 = 2131230992;
        public static int ic_dot_24 = 2131230996;
        public static int ic_error_alert = 2131231004;
        public static int ic_inner_logo = 2131231021;
        public static int ic_menu_barcode = 2131231036;
        public static int ic_mobile_device = 2131231041;
        public static int ic_mobile_device_red = 2131231042;
        public static int ic_ok_black_24dp = 2131231049;
        public static int ic_pending_black_24dp = 2131231050;
        public static int ic_success_alert = 2131231069;

        private drawable() {
        }
    }

    public static final class id {
        public static int activePowerLayout = 2131361969;
        public static int ambientLightLayout = 2131361988;
        public static int apnGroup = 2131361999;
        public static int apnLayout = 2131362001;
        public static int appBarLayout = 2131362002;
        public static int apparentEnergyLayout = 2131362005;
        public static int apparentPowerLayout = 2131362007;
        public static int batteryLevelLayout = 2131362030;
        public static int btnClose = 2131362070;
        public static int btnDataDownload = 2131362071;
        public static int btnDone = 2131362073;
        public static int btnEnterManually = 2131362074;
        public static int btnFixDevice = 2131362077;
        public static int btnNegative = 2131362081;
        public static int btnPositive = 2131362085;
        public static int btnRemoveAssociation = 2131362088;
        public static int btnSave = 2131362091;
        public static int btnScanNewCooler = 2131362095;
        public static int btnScanTechIDOrCoolerSN = 2131362096;
        public static int cardView = 2131362141;
        public static int coolerInfoLayout = 2131362203;
        public static int defaultSerialCorrectLayout = 2131362236;
        public static int doorLayout = 2131362321;
        public static int downloadDataGroup = 2131362335;
        public static int edt_SerialNumber = 2131362376;
        public static int enable_auto_zoom = 2131362390;
        public static int eventIdLayout = 2131362403;
        public static int eventRecyclerView = 2131362404;
        public static int eventTimeLayout = 2131362405;
        public static int eventTypeLayout = 2131362406;
        public static int firmwareUpdateLayout = 2131362429;
        public static int glHBottom = 2131362468;
        public static int glHBottomTop = 2131362469;
        public static int glHTop = 2131362470;
        public static int glVCenter = 2131362471;
        public static int glVEnd = 2131362472;
        public static int glVStart = 2131362473;
        public static int gprsBatteryIntervalGroup = 2131362479;
        public static int gprsBatteryIntervalLayout = 2131362480;
        public static int gprsMainIntervalLayout = 2131362482;
        public static int gprsMainsIntervalGroup = 2131362483;
        public static int guidelineCenter = 2131362506;
        public static int guidelineEnd = 2131362510;
        public static int guidelineIcon = 2131362512;
        public static int guidelineMiddle = 2131362514;
        public static int guidelineStart = 2131362519;
        public static int guidelineTop = 2131362521;
        public static int humidityLayout = 2131362552;
        public static int imgAdvtFrequencyPowerSavingStatus = 2131362613;
        public static int imgAdvtFrequencyStatus = 2131362614;
        public static int imgApn = 2131362615;
        public static int imgApnStatus = 2131362616;
        public static int imgCloudAdvtFrequencyPowerSavingStatus = 2131362621;
        public static int imgCloudAdvtFrequencyStatus = 2131362622;
        public static int imgCloudApn = 2131362623;
        public static int imgCloudEddystoneUidInstanceStatus = 2131362624;
        public static int imgCloudEddystoneUidNamespace = 2131362625;
        public static int imgCloudEddystoneUrl = 2131362626;
        public static int imgCloudGlobalTxPowerSavingStatus = 2131362627;
        public static int imgCloudGlobalTxStatus = 2131362628;
        public static int imgCloudGprsBattery = 2131362629;
        public static int imgCloudGprsMains = 2131362630;
        public static int imgCloudIBeaconDisableFrame = 2131362631;
        public static int imgCloudIBeaconMajorMinor = 2131362632;
        public static int imgCloudIBeaconUUID = 2131362633;
        public static int imgCloudMotionThreshold = 2131362634;
        public static int imgCloudTLMDisableFrame = 2131362635;
        public static int imgCloudUIDDisableFrame = 2131362636;
        public static int imgCloudURLDisableFrame = 2131362637;
        public static int imgCloudUrl = 2131362638;
        public static int imgConfigureEddystoneUID = 2131362639;
        public static int imgConfigureEddystoneURL = 2131362640;
        public static int imgDFU = 2131362642;
        public static int imgDefaultSerialCorrection = 2131362644;
        public static int imgDeviceAdvtFrequencyPowerSavingStatus = 2131362645;
        public static int imgDeviceAdvtFrequencyStatus = 2131362646;
        public static int imgDeviceApn = 2131362647;
        public static int imgDeviceEddystoneUidInstanceStatus = 2131362648;
        public static int imgDeviceEddystoneUidNamespace = 2131362649;
        public static int imgDeviceEddystoneUrl = 2131362650;
        public static int imgDeviceGlobalTxPowerSavingStatus = 2131362651;
        public static int imgDeviceGlobalTxStatus = 2131362652;
        public static int imgDeviceGprsBattery = 2131362653;
        public static int imgDeviceGprsMains = 2131362654;
        public static int imgDeviceIBeaconDisableFrame = 2131362655;
        public static int imgDeviceIBeaconMajorMinor = 2131362656;
        public static int imgDeviceIBeaconUUID = 2131362657;
        public static int imgDeviceMotionThreshold = 2131362658;
        public static int imgDeviceTLMDisableFrame = 2131362659;
        public static int imgDeviceUIDDisableFrame = 2131362660;
        public static int imgDeviceURLDisableFrame = 2131362661;
        public static int imgDeviceUrl = 2131362662;
        public static int imgDisableIbeaconFrame = 2131362663;
        public static int imgEddystoneUidInstanceStatus = 2131362667;
        public static int imgEddystoneUidNamespaceStatus = 2131362668;
        public static int imgEddystoneUrlStatus = 2131362669;
        public static int imgGPRSBatteryInterval = 2131362672;
        public static int imgGPRSMainInterval = 2131362673;
        public static int imgGlobalTxPowerSavingStatus = 2131362674;
        public static int imgGlobalTxStatus = 2131362675;
        public static int imgGprsBatteryStatus = 2131362676;
        public static int imgGprsMainsStatus = 2131362677;
        public static int imgIBeaconDisableFrameStatus = 2131362678;
        public static int imgIBeaconMajorMinorStatus = 2131362679;
        public static int imgIBeaconUUIDStatus = 2131362680;
        public static int imgIbeaconMajorMinor = 2131362681;
        public static int imgIbeaconUUID = 2131362682;
        public static int imgMotionThreshold = 2131362684;
        public static int imgMotionThresholdStatus = 2131362685;
        public static int imgPowerSavingUpdateAdvtFrequency = 2131362687;
        public static int imgSetRTC = 2131362688;
        public static int imgStatus = 2131362692;
        public static int imgTLMDisableFrameStatus = 2131362695;
        public static int imgUIDDisableFrameStatus = 2131362696;
        public static int imgURLDisableFrameStatus = 2131362697;
        public static int imgUpdateAdvtFrequency = 2131362698;
        public static int imgUpdateGlobalTXPower = 2131362702;
        public static int imgUrl = 2131362703;
        public static int imgUrlStatus = 2131362704;
        public static int motionThresholdIntervalGroup = 2131362906;
        public static int motionThresholdLayout = 2131362907;
        public static int noLongerAssociatedGroup = 2131362960;
        public static int powerSavingGroup = 2131363020;
        public static int powerSavingLayout = 2131363021;
        public static int progressBar = 2131363024;
        public static int progressContainer = 2131363026;
        public static int rdCoolerSN = 2131363038;
        public static int rdTechnicalId = 2131363045;
        public static int reactiveEnergyLayout = 2131363047;
        public static int reactivePowerLayout = 2131363049;
        public static int rgCoolerOrTechnicalIdSelection = 2131363062;
        public static int rvDeviceList = 2131363094;
        public static int rvScanDeviceList = 2131363095;
        public static int scanSmartDeviceGroup = 2131363111;
        public static int scrollView = 2131363124;
        public static int statusLayout = 2131363240;
        public static int stepVerificationLayout = 2131363242;
        public static int subTitle = 2131363255;
        public static int temperatureLayout = 2131363310;
        public static int text_label = 2131363326;
        public static int text_value = 2131363327;
        public static int title = 2131363343;
        public static int toolBarLayout = 2131363356;
        public static int toolbar = 2131363357;
        public static int toolbarMultiFix = 2131363358;
        public static int tvMessage = 2131363380;
        public static int txtAdvtFrequencyLabel = 2131363392;
        public static int txtAdvtFrequencyPowerSavingLabel = 2131363393;
        public static int txtApn = 2131363396;
        public static int txtApnLabel = 2131363397;
        public static int txtChooseWhatToScan = 2131363420;
        public static int txtCloudAdvtFrequencyPowerSavingValue = 2131363423;
        public static int txtCloudAdvtFrequencyValue = 2131363424;
        public static int txtCloudApnValue = 2131363425;
        public static int txtCloudEddystoneUidInstanceValue = 2131363426;
        public static int txtCloudEddystoneUidNamespaceValue = 2131363427;
        public static int txtCloudEddystoneUrlValue = 2131363428;
        public static int txtCloudGlobalTxPowerSavingValue = 2131363429;
        public static int txtCloudGlobalTxValue = 2131363430;
        public static int txtCloudGprsBatteryValue = 2131363431;
        public static int txtCloudGprsMainsValue = 2131363432;
        public static int txtCloudIBeaconDisableFrameValue = 2131363433;
        public static int txtCloudIBeaconMajorMinorValue = 2131363434;
        public static int txtCloudIBeaconUUIDValue = 2131363435;
        public static int txtCloudMotionThresholdValue = 2131363436;
        public static int txtCloudTLMDisableFrameValue = 2131363437;
        public static int txtCloudUIDDisableFrameValue = 2131363438;
        public static int txtCloudURLDisableFrameValue = 2131363439;
        public static int txtCloudUrlValue = 2131363440;
        public static int txtCoolerSN = 2131363456;
        public static int txtCoolerSNLabel = 2131363457;
        public static int txtCoolerSn = 2131363459;
        public static int txtCurrentProcess = 2131363460;
        public static int txtDataBeingDownloaded = 2131363468;
        public static int txtDataDownloadProgress = 2131363469;
        public static int txtDataDownloadStatus = 2131363470;
        public static int txtDefaultSerialCorrectionLabel = 2131363472;
        public static int txtDeviceAdvtFrequencyPowerSavingValue = 2131363474;
        public static int txtDeviceAdvtFrequencyValue = 2131363475;
        public static int txtDeviceApnValue = 2131363476;
        public static int txtDeviceEddystoneUidInstanceValue = 2131363477;
        public static int txtDeviceEddystoneUidNamespaceValue = 2131363478;
        public static int txtDeviceEddystoneUrlValue = 2131363479;
        public static int txtDeviceGlobalTxPowerSavingValue = 2131363481;
        public static int txtDeviceGlobalTxValue = 2131363482;
        public static int txtDeviceGprsBatteryValue = 2131363483;
        public static int txtDeviceGprsMainsValue = 2131363484;
        public static int txtDeviceIBeaconDisableFrameValue = 2131363485;
        public static int txtDeviceIBeaconMajorMinorValue = 2131363486;
        public static int txtDeviceIBeaconUUIDValue = 2131363487;
        public static int txtDeviceMacAddress = 2131363497;
        public static int txtDeviceMotionThresholdValue = 2131363500;
        public static int txtDeviceStatus = 2131363510;
        public static int txtDeviceTLMDisableFrameValue = 2131363511;
        public static int txtDeviceTypeLabel = 2131363514;
        public static int txtDeviceTypeValue = 2131363516;
        public static int txtDeviceUIDDisableFrameValue = 2131363517;
        public static int txtDeviceURLDisableFrameValue = 2131363518;
        public static int txtDeviceUrlValue = 2131363519;
        public static int txtDisableIbeaconLabel = 2131363522;
        public static int txtDoorStatusLabel = 2131363537;
        public static int txtDoorStatusValue = 2131363539;
        public static int txtEddystoneUIDLabel = 2131363559;
        public static int txtEddystoneURLLabel = 2131363560;
        public static int txtEddystoneUidInstanceLabel = 2131363561;
        public static int txtEddystoneUidNamespaceLabel = 2131363563;
        public static int txtEddystoneUrlLabel = 2131363564;
        public static int txtEmptyView = 2131363567;
        public static int txtFirmware = 2131363570;
        public static int txtFirmwareLabel = 2131363571;
        public static int txtFirmwareUpdateLabel = 2131363572;
        public static int txtGPRSBatteryInterval = 2131363575;
        public static int txtGPRSMainInterval = 2131363576;
        public static int txtGlobalTxLabel = 2131363581;
        public static int txtGlobalTxPowerSavingLabel = 2131363582;
        public static int txtGprsBatteryLabel = 2131363585;
        public static int txtGprsMainsLabel = 2131363587;
        public static int txtIBeaconDisableFrameLabel = 2131363595;
        public static int txtIBeaconMajorMinorLabel = 2131363601;
        public static int txtIbeaconMajorMinorLabel = 2131363609;
        public static int txtIbeaconUUIDLabel = 2131363610;
        public static int txtInformationMessage = 2131363616;
        public static int txtLabel = 2131363628;
        public static int txtMACAddressLabel = 2131363647;
        public static int txtMacAddress = 2131363648;
        public static int txtMacAddressLabel = 2131363649;
        public static int txtMacAddressValue = 2131363650;
        public static int txtMessage = 2131363655;
        public static int txtMotionThreshold = 2131363660;
        public static int txtMotionThresholdLabel = 2131363661;
        public static int txtNoLongerAssociated = 2131363670;
        public static int txtPleaseWait = 2131363679;
        public static int txtPowerSavingUpdateAdvtFrequency = 2131363680;
        public static int txtPowerStatusLabel = 2131363682;
        public static int txtPowerStatusValue = 2131363683;
        public static int txtRemoveAssociation = 2131363699;
        public static int txtRemoveAssociationWarningText = 2131363700;
        public static int txtRssiLabel = 2131363702;
        public static int txtRssiRangeLabel = 2131363703;
        public static int txtRssiRangeValue = 2131363704;
        public static int txtRssiValue = 2131363705;
        public static int txtScanInfoMessage = 2131363708;
        public static int txtScannedCoolerSN = 2131363709;
        public static int txtSerialNumberLabel = 2131363712;
        public static int txtSerialNumberValue = 2131363713;
        public static int txtSetRtcLabel = 2131363715;
        public static int txtSmartDeviceSN = 2131363721;
        public static int txtSmartDeviceSNLabel = 2131363722;
        public static int txtSmartDeviceSNValue = 2131363723;
        public static int txtSmartDeviceSnLabel = 2131363724;
        public static int txtSmartDeviceType = 2131363725;
        public static int txtSmartDeviceTypeLabel = 2131363726;
        public static int txtSmartDeviceTypeValue = 2131363727;
        public static int txtTLMDisableFrameLabel = 2131363745;
        public static int txtTechIdLabel = 2131363747;
        public static int txtTechnicalID = 2131363748;
        public static int txtTechnicalId = 2131363749;
        public static int txtTechnicalIdLabel = 2131363750;
        public static int txtTextCoolerSNOrTechID = 2131363757;
        public static int txtTextPleaseScan = 2131363758;
        public static int txtTextScanBarcode = 2131363759;
        public static int txtTimer = 2131363762;
        public static int txtTitle = 2131363763;
        public static int txtUIDDisableFrameLabel = 2131363765;
        public static int txtURLDisableFrameLabel = 2131363766;
        public static int txtUpdateAdvtFrequency = 2131363769;
        public static int txtUpdatedLabel = 2131363770;
        public static int txtUpdatedValue = 2131363772;
        public static int txtUrl = 2131363773;
        public static int txtUrlLabel = 2131363774;
        public static int urlGroup = 2131363829;
        public static int urlLayout = 2131363831;
        public static int view4 = 2131363842;
        public static int view5 = 2131363843;
        public static int view_divider = 2131363846;

        private id() {
        }
    }

    public static final class integer {
        public static int minimumAgeForReg = 2131427375;
        public static int mobile_number_max_length = 2131427376;
        public static int mobile_number_req_digits = 2131427377;
        public static int slide_animation_duration = 2131427400;
        public static int zipcode_max_length = 2131427402;
        public static int zipcode_min_length = 2131427403;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_aon_connection = 2131558430;
        public static int activity_connection = 2131558438;
        public static int activity_device_info = 2131558440;
        public static int activity_download_data = 2131558443;
        public static int activity_scan_barcode = 2131558466;
        public static int activity_scan_device = 2131558467;
        public static int activity_verify_configuration = 2131558472;
        public static int app_progress_bar = 2131558476;
        public static int connection_view = 2131558492;
        public static int cooler_info_layout = 2131558493;
        public static int dialog_common = 2131558527;
        public static int dialog_technical_number_multi_fix = 2131558536;
        public static int event_view = 2131558547;
        public static int item_device_info = 2131558581;
        public static int item_scan_device = 2131558591;
        public static int multi_event_data_item = 2131558652;
        public static int multi_fix_dialog_event = 2131558653;
        public static int remove_association = 2131558672;
        public static int status_layout = 2131558690;
        public static int step_verification_layout = 2131558691;
        public static int toolbar = 2131558695;
        public static int toolbar_multi_fix = 2131558697;

        private layout() {
        }
    }

    public static final class raw {
        public static int multifix_problem_solution_mapping = 2131886084;

        private raw() {
        }
    }

    public static final class style {
        public static int Animations = 2132017163;
        public static int Animations_PopDownMenu_Center = 2132017164;
        public static int AppBaseTheme = 2132017165;
        public static int AppTheme = 2132017166;
        public static int CustomActionBarTheme1 = 2132017447;
        public static int CustomActionBarTheme1_OverFlow = 2132017448;
        public static int CustomDialog = 2132017449;
        public static int CustomWideDialog = 2132017450;
        public static int DialogButtonStyle = 2132017451;
        public static int MyActionBar = 2132017477;
        public static int ProgressBarStyle = 2132017493;
        public static int ToolBarStyle = 2132017917;
        public static int WideDialog = 2132017918;
        public static int Widget = 2132017920;
        public static int Widget_ActionBar = 2132017921;
        public static int Widget_Button = 2132017995;
        public static int Widget_Connect = 2132017998;
        public static int Widget_ListTitle = 2132018010;
        public static int Widget_ScannerSubtitle = 2132018301;
        public static int btnDarkBlueStyle = 2132018303;
        public static int btnOrangeStyle = 2132018304;
        public static int btnPrimaryStyle = 2132018305;
        public static int btnRedStyle = 2132018306;
        public static int switch_text_color = 2132018307;
        public static int textViewPrimaryStyle = 2132018308;

        private style() {
        }
    }

    public static final class styleable {
        public static int ConnectionView_dividerVisibility = 0;
        public static int ConnectionView_imageButtonVisibility = 1;
        public static int ConnectionView_imageSrc = 2;
        public static int ConnectionView_label = 3;
        public static int ConnectionView_labelTextColor = 4;
        public static int ConnectionView_switchVisibility = 5;
        public static int ConnectionView_textSizeLabel = 6;
        public static int ConnectionView_textSizeValue = 7;
        public static int ConnectionView_textStyle = 8;
        public static int ConnectionView_valueTextColor = 9;
        public static int EventView_dividerVisibility = 0;
        public static int EventView_imageButtonVisibility = 1;
        public static int EventView_imageSrc = 2;
        public static int EventView_label = 3;
        public static int EventView_labelTextColor = 4;
        public static int EventView_switchVisibility = 5;
        public static int EventView_textSizeLabel = 6;
        public static int EventView_textSizeValue = 7;
        public static int EventView_textStyle = 8;
        public static int EventView_valueTextColor = 9;
        public static int HeaderView_buttonText = 0;
        public static int HeaderView_buttonVisibility = 1;
        public static int HeaderView_label = 2;
        public static int HeaderView_value = 3;
        public static int HeaderView_valueTextVisibility = 4;
        public static int LayoutConnectionField_backgroundChange = 0;
        public static int LayoutConnectionField_buttonText = 1;
        public static int LayoutConnectionField_buttonVisibility = 2;
        public static int LayoutConnectionField_dividerVisibility = 3;
        public static int LayoutConnectionField_dropdown = 4;
        public static int LayoutConnectionField_imageButtonVisibility = 5;
        public static int LayoutConnectionField_imageSrc = 6;
        public static int LayoutConnectionField_label = 7;
        public static int LayoutConnectionField_labelTextColor = 8;
        public static int LayoutConnectionField_switchVisibility = 9;
        public static int LayoutConnectionField_textSizeLabel = 10;
        public static int LayoutConnectionField_textSizeValue = 11;
        public static int LayoutConnectionField_textStyle = 12;
        public static int LayoutConnectionField_valueTextColor = 13;
        public static int[] ConnectionView = {R.attr.dividerVisibility, R.attr.imageButtonVisibility, R.attr.imageSrc, R.attr.label, R.attr.labelTextColor, R.attr.switchVisibility, R.attr.textSizeLabel, R.attr.textSizeValue, R.attr.textStyle, R.attr.valueTextColor};
        public static int[] EventView = {R.attr.dividerVisibility, R.attr.imageButtonVisibility, R.attr.imageSrc, R.attr.label, R.attr.labelTextColor, R.attr.switchVisibility, R.attr.textSizeLabel, R.attr.textSizeValue, R.attr.textStyle, R.attr.valueTextColor};
        // buttonText, buttonVisibility and valueTextVisibility are attributes defined outside this module
        public static int[] HeaderView = {2130968737, 2130968740, R.attr.label, R.attr.value, 2130969904};
        public static int[] LayoutConnectionField = {R.attr.backgroundChange, 2130968737, 2130968740, R.attr.dividerVisibility, R.attr.dropdown, R.attr.imageButtonVisibility, R.attr.imageSrc, R.attr.label, R.attr.labelTextColor, R.attr.switchVisibility, R.attr.textSizeLabel, R.attr.textSizeValue, R.attr.textStyle, R.attr.valueTextColor};

        private styleable() {
        }
    }
}
