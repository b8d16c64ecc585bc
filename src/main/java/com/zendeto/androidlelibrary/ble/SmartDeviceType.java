/*
 * Lists the smart-device families with their advertised numeric type id and serial-number prefix.
 * It resolves a type from either value and answers family questions through fixed EnumSets. The id
 * and name lookups both scan values() and return null when nothing matches. Every family predicate
 * returns false for null, so lookups by unknown id or name simply answer false. The sets overlap:
 * some beacons sit in two beacon sets, and the always-on cameras are also cameras.
 */
package com.zendeto.androidlelibrary.ble;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The smart-device families. Each has the type id the device advertises (manufacturer data byte
 * 6, the same id the server's SmartDeviceType table and the white/unassigned lists carry) and the
 * serial-number prefix its names start with: ten characters ("SBB-ST4G10" + eight digits), six for
 * the energy meter, controller, Eddystone, shelf and the Retail Eye camera, three for DFU.
 * Third-party controllers have no prefix of their own: their serials come from the MAC or the
 * white list.
 */
public enum SmartDeviceType {
    /**
     * Type ids are unique. fromId returns the first match, so a duplicate id would hide the later
     * constant.
     */
    ImberaCMD(1, "SBB-IM0010"),
    SollatekGBR4(2, "SBS-GB0410"),
    SollatekFFMB(5, "SBS-FM0110"),
    SollatekGBR3(6, "SBS-GB0310"),
    SollatekGBR1(7, "SBS-GB0110"),
    SollatekFFM2BB(8, "SBS-FM0210"),
    SollatekFFX(9, "SBS-FX0110"),
    SollatekJEA(11, "SBS-JE0110"),
    StockGateway(43, "SBC-SG0010"),
    SmartTag4G(45, "SBB-ST4G10"),
    SmartTrackAON(46, "SBB-TK0010"),
    SmartTagV2R1(52, "SBB-ST0021"),
    SmartTagAON(53, "SBB-TA0010"),
    CoolerVending(59, "SBB-CV0010"),
    SollatekGMC43(60, "SBS-GM4310"),
    SollatekFDE(61, "SBS-FD0110"),
    SollatekFDEx2_V2(62, "SBS-FD0220"),
    SmartVisionV6R2(68, "SBV-SV0062"),
    SollatekGMC4(69, "SBS-GM0410"),
    SmartVisionV7R1(72, "SBV-SV0071"),
    SollatekFCAx3BB(73, "SBS-FC0310"),
    SollatekFDEx3(75, "SBS-FD0310"),
    DoitBeacon(79, "SBD-DB0010"),
    SollatekFFXY(80, "SBS-FY0110"),
    TemperatureTracker(81, "SBB-TT0010"),
    PencilSmartVision(84, "SBV-PV0010"),
    IceCamAON(85, "SBV-IA0010"),
    SollatekFFXV2(89, "SBS-FX0120"),
    SollatekFFXYV2(90, "SBS-FY0120"),
    SmartTagM4G(93, "SBB-STM410"),
    SollatekFFM4BB(95, "SBS-FM0410"),
    SollatekGMC4V2(96, "SBS-GM0420"),
    SmartTagV3R1(100, "SBB-ST0031"),
    SmartTagV3R3(101, "SBB-ST0033"),
    SmartTag2G(102, "SBB-ST2G10"),
    SmartTag3G(103, "SBB-ST3G10"),
    SmartTag3G_V3(104, "SBB-ST3G30"),
    SmartTag4GV2(105, "SBB-ST4G20"),
    SmartTag4G_V3(106, "SBB-ST4G30"),
    SmartTag4GS_V3(107, "SBB-ST4S30"),
    SmartTag5G(108, "SBB-ST5G10"),
    SmartTag5G_V3(109, "SBB-ST5G30"),
    SmartTag5GS(110, "SBB-ST5S10"),
    SmartTag5GS_V3(111, "SBB-ST5S30"),
    SmartTagLoRa(112, "SBB-STLR10"),
    SmartTagSwire(113, "SBB-STSW10"),
    SmartTagLight(114, "SBB-STLT10"),
    SmartTagReloaded(115, "SBB-STRL10"),
    SmartTrackAON4G(116, "SBB-TK4G10"),
    SmartBLETracker(117, "SBB-BT0010"),
    SmartBeaconV1R1(118, "SBB-SB0011"),
    SmartHub(120, "SBB-SH0010"),
    SmartHub2G(121, "SBB-SH2G10"),
    SmartHub3G(122, "SBB-SH3G10"),
    SmartHub4G(123, "SBB-SH4G10"),
    SmartHubWifi(124, "SBB-SHWF10"),
    SmartHubCATM(125, "SBB-SHCM10"),
    TemperatureGateway(126, "SBB-TG0010"),
    SmartVisionV2R1(130, "SBV-SV0021"),
    SmartVisionV5R1(131, "SBV-SV0051"),
    SingleCam(132, "SBV-SC0010"),
    SingleCamAONRE(133, "LM-GW-"),
    IceCamVision(134, "SBV-IC0010"),
    StockSensor(140, "SBC-SS0010"),
    StockSensorIR(141, "SBC-SI0010"),
    SmartEnergyMeter(150, "SBE-EM"),
    SmartController(151, "SBE-SC"),
    Eddystone(152, "SBE-ED"),
    SmartShelf(153, "SBE-SF"),
    /**
     * Types with an empty prefix are never matched by name and can be found only by id.
     */
    Wellington(160, ""),
    WellingtonClick(161, ""),
    ThincBeacon(162, ""),
    NexoEMS100(163, ""),
    NexoEMS3000(164, ""),
    BrivotecPJBT(165, ""),
    BrivotecPJBTM2(166, ""),
    BrivotecIJBT(167, ""),
    BrivotecIJBTM2(168, ""),
    PR23BT(169, ""),
    DFU(250, "DFU"),
    /**
     * fromId(-1) returns INVALID. It is in no set, so every predicate answers false for it.
     */
    INVALID(-1, "");

    private static final EnumSet<SmartDeviceType> SMART_TAGS = EnumSet.of(SmartTag4G, SmartTagV2R1, SmartTagAON, SmartTagM4G,
            SmartTagV3R1, SmartTagV3R3, SmartTag2G, SmartTag3G, SmartTag3G_V3, SmartTag4GV2, SmartTag4G_V3, SmartTag4GS_V3,
            SmartTag5G, SmartTag5G_V3, SmartTag5GS, SmartTag5GS_V3, SmartTagLoRa, SmartTagSwire, SmartTagLight, SmartTagReloaded);
    private static final EnumSet<SmartDeviceType> SMART_HUBS = EnumSet.of(SmartHub, SmartHub2G, SmartHub3G, SmartHub4G,
            SmartHubWifi, SmartHubCATM, TemperatureGateway, StockGateway);
    private static final EnumSet<SmartDeviceType> AON_CAMERAS = EnumSet.of(IceCamAON, SingleCamAONRE);
    private static final EnumSet<SmartDeviceType> CAMERAS = EnumSet.of(SmartVisionV2R1, SmartVisionV5R1, SmartVisionV6R2,
            SmartVisionV7R1, PencilSmartVision, SingleCam, IceCamVision, IceCamAON, SingleCamAONRE);
    private static final EnumSet<SmartDeviceType> THIRD_PARTY_BEACONS = EnumSet.of(DoitBeacon, Eddystone, ThincBeacon);
    private static final EnumSet<SmartDeviceType> SMART_BEACONS = EnumSet.of(SmartBeaconV1R1, SmartTrackAON, SmartTrackAON4G,
            SmartBLETracker, DoitBeacon, Eddystone, ThincBeacon);
    private static final EnumSet<SmartDeviceType> SOLLATEK = EnumSet.of(SollatekGBR1, SollatekGBR3, SollatekGBR4, SollatekFFMB,
            SollatekFFM2BB, SollatekFFM4BB, SollatekFFX, SollatekFFXV2, SollatekFFXY, SollatekFFXYV2, SollatekJEA, SollatekGMC4,
            SollatekGMC4V2, SollatekGMC43, SollatekFDE, SollatekFDEx2_V2, SollatekFDEx3, SollatekFCAx3BB);
    private static final EnumSet<SmartDeviceType> SOLLATEK_GATEWAYS = EnumSet.of(SollatekFFM2BB, SollatekFFM4BB, SollatekFCAx3BB);
    /**
     * The first hardware generations keep four password groups; later ones have five.
     */
    private static final EnumSet<SmartDeviceType> PASSWORD_COUNT_4 = EnumSet.of(SmartTagV2R1, SmartTagV3R1, SmartTagV3R3,
            SmartBeaconV1R1, SmartVisionV2R1, SmartVisionV5R1);

    /**
     * This id is compared with the type id the device advertises and with server lists. Changing
     * it breaks matching for that family.
     */
    private final int smartDeviceTypeId;
    private final String serialNumberPrefix;

    SmartDeviceType(int smartDeviceTypeId, String serialNumberPrefix) {
        this.smartDeviceTypeId = smartDeviceTypeId;
        this.serialNumberPrefix = serialNumberPrefix;
    }

    public int getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    public String getSerialNumberPrefix() {
        return serialNumberPrefix;
    }

    /**
     * The type's display name.
     */
    public String getDeviceType() {
        // The constant name is the display text, so renaming a constant changes what users see.
        return name();
    }

    /**
     * The three-character family keys a smart-device name starts with.
     */
    public static String[] getValidDevice() {
        // Prefixes shorter than six characters are skipped, and the first three characters are
        // kept once each, in declaration order. The result is SBB, SBS, SBC, SBV, SBD, LM- and
        // SBE.
        List<String> keys = new ArrayList<>();
        for (SmartDeviceType type : values()) {
            if (type.serialNumberPrefix.length() >= 6 && !keys.contains(type.serialNumberPrefix.substring(0, 3))) {
                keys.add(type.serialNumberPrefix.substring(0, 3));
            }
        }
        return keys.toArray(new String[0]);
    }

    /**
     * A linear scan. An unknown id gives null, which the predicates treat as false.
     */
    private static SmartDeviceType fromId(int typeId) {
        for (SmartDeviceType type : values()) {
            if (type.smartDeviceTypeId == typeId) return type;
        }
        return null;
    }

    /**
     * The type whose prefix the name (a serial number or advertised name) starts with; the
     * longest prefix wins.
     */
    private static SmartDeviceType fromName(String name) {
        SmartDeviceType found = null;
        if (TextUtils.isEmpty(name)) return null;
        for (SmartDeviceType type : values()) {
            // An empty prefix would match every name, so it is skipped. When several prefixes
            // match, the longer one replaces the shorter, so the most specific family is returned.
            if (!TextUtils.isEmpty(type.serialNumberPrefix) && name.startsWith(type.serialNumberPrefix)
                    && (found == null || type.serialNumberPrefix.length() > found.serialNumberPrefix.length())) {
                found = type;
            }
        }
        return found;
    }

    public static boolean isSmartTag(SmartDeviceType type) { return type != null && SMART_TAGS.contains(type); }
    public static boolean isSmartTag(String name) { return isSmartTag(fromName(name)); }
    public static boolean isSmartTag(int typeId) { return isSmartTag(fromId(typeId)); }

    public static boolean isSmartHub(SmartDeviceType type) { return type != null && SMART_HUBS.contains(type); }
    public static boolean isSmartHub(String name) { return isSmartHub(fromName(name)); }
    public static boolean isSmartHub(int typeId) { return isSmartHub(fromId(typeId)); }

    public static boolean isSmartCameraVision(SmartDeviceType type) { return type != null && CAMERAS.contains(type); }
    public static boolean isSmartCameraVision(String name) { return isSmartCameraVision(fromName(name)); }
    public static boolean isSmartCameraVision(int typeId) { return isSmartCameraVision(fromId(typeId)); }

    /**
     * The && stops early, so the always-on check runs only for ids that are cameras.
     */
    public static boolean isSmartCameraVisionWithoutAON(int typeId) { return isSmartCameraVision(fromId(typeId)) && !AON_CAMERAS.contains(fromId(typeId)); }

    public static boolean isSmartBeacon(SmartDeviceType type) { return type != null && SMART_BEACONS.contains(type); }
    /**
     * Set members with an empty prefix never match by name, so they are found only through the
     * type overload.
     */
    public static boolean isSmartBeacon(String name) { return isSmartBeacon(fromName(name)); }

    public static boolean isThirdPartyBeacon(SmartDeviceType type) { return type != null && THIRD_PARTY_BEACONS.contains(type); }

    public static boolean isDoitBeacon(SmartDeviceType type) { return type == DoitBeacon; }
    public static boolean isDoitBeacon(String name) { return isDoitBeacon(fromName(name)); }

    public static boolean isTemperatureTracker(SmartDeviceType type) { return type == TemperatureTracker; }

    public static boolean isSollatekDevices(SmartDeviceType type) { return type != null && SOLLATEK.contains(type); }
    public static boolean isSollatekDevices(int typeId) { return isSollatekDevices(fromId(typeId)); }

    public static boolean isSollatekGatewayDevices(SmartDeviceType type) { return type != null && SOLLATEK_GATEWAYS.contains(type); }

    /**
     * Hubs and gateways: the smart hubs, the temperature and stock gateways, and the Sollatek
     * gateway controllers.
     */
    public static boolean isGateway(int typeId) { return isSmartHub(fromId(typeId)) || isSollatekGatewayDevices(fromId(typeId)); }

    /**
     * Only the constants listed in PASSWORD_COUNT_4 return true. Every other type, and null, gets
     * the five-group answer.
     */
    public static boolean isPasswordCount4Supported(SmartDeviceType type) { return type != null && PASSWORD_COUNT_4.contains(type); }
}
