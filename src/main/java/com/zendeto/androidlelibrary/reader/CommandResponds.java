/*
 * Turns the raw byte response of one device command into a flat list of titled string values, one
 * entry per field. getCommandResponds reads the status byte first, then runs the block for the
 * command it was given. That block reads fields through a single BinaryReader in wire order, and
 * some blocks also re-read the original request bytes to learn which parameter was asked for. Each
 * entry goes through Utils.addCommandDataModel, carrying the same status and command. A few blocks
 * use static state in Utils that other code sets, and clear it once it has been reported. The
 * private helpers at the end format times, temperatures, bit flags and table lookups for the
 * blocks above.
 */
package com.zendeto.androidlelibrary.reader;

import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.ble.CommandData;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.ProductListModel;
import com.zendeto.androidlelibrary.model.ProductModel;
import com.zendeto.androidlelibrary.stock.model.DoorStatus;
import com.zendeto.androidlelibrary.stock.model.DoorStock;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

/**
 * Final class holding only static members. It keeps no per-device state of its own, apart from the
 * public shApnCount counter and the Utils statics that some command blocks read and clear.
 */
public final class CommandResponds {
    public static int shApnCount = 0;
    /**
     * Fully qualified class name. It is used as the log tag and also passed to
     * Utils.ShowPasswordFailedAction when a failed status is turned into text.
     */
    private static final String TAG = CommandResponds.class.getName();

    /**
     * Thin local forwarder, so the many call sites below stay short. Every entry in the result
     * list is created through this one path, with the same argument order: list, title, data,
     * status, command.
     */
    private static void addCommandDataModel(ArrayList<CommandDataModel> commands, String title, String data, int status, Commands command) {
        Utils.addCommandDataModel(commands, title, data, status, command);
    }

    /**
     * Parses responseData for the given command and returns the entries in the order they were
     * appended. Apart from the status entry added up front, the command blocks below are
     * independent if-statements, and only the block whose command matches does any reading.
     * request is needed by the blocks that look back at the bytes that were sent (EMD, FCR, change
     * log, camera slot). currentDevice is needed by the blocks whose layout depends on the device
     * type. isLargeFile only changes the header size of the image file table.
     */
    public static ArrayList<CommandDataModel> getCommandResponds(SmartDevice currentDevice, byte[] responseData, Commands command, CommandData request, int eventCount, boolean isLargeFile) {
        // A missing or zero-length response yields null rather than an empty list, so callers must
        // check for null before iterating.
        if (responseData == null || responseData.length == 0) {
            return null;
        }

        BinaryReader buffer;
        buffer = new BinaryReader(responseData);
        // The first byte is always the status. The value 1 is treated as success below, and
        // several blocks branch on other values (0, 2, 3, 4).
        int status = buffer.read();

            ArrayList<CommandDataModel> list = new ArrayList<>();

            // Both branches add the same "Status" entry, and READ_FCR_PARAMETERS skips it because
            // its own block adds any status entry later. When status is not 1, buffer.read() is
            // evaluated as the argument to ShowPasswordFailedAction and consumes one more byte.
            // Every command block below therefore starts reading one byte later on failure than on
            // success.
            if (command == Commands.SET_VALIDATE_PASSWORD) {
                addCommandDataModel(list, "Status", status == 1 ? "Success" : Utils.ShowPasswordFailedAction(TAG, buffer.read()), status, command);
            } else if (command == Commands.READ_FCR_PARAMETERS) {

            } else {
                addCommandDataModel(list, "Status", status == 1 ? "Success" : Utils.ShowPasswordFailedAction(TAG, buffer.read()), status, command);
            }

            // The cabinet type byte is only reported when the echoed marker byte equals 12; any
            // other marker leaves the list with just the status entry.
            if (command == Commands.GET_CABINET_TYPE) {
                int val = buffer.read();
                if (val == 12) {
                    addCommandDataModel(list, "cabinet_type", String.valueOf(buffer.read()), status, command);
                }
            }
            // Same pattern as the cabinet type: the time zone word is read only after a marker
            // byte of 6.
            if (command == Commands.READ_TIMEZONE) {
                int val = buffer.read();
                if (val == 6) {
                    addCommandDataModel(list, "time_zone", String.valueOf(buffer.readWord()), status, command);
                }
            }
            // Only parsed on success. The sub-command byte decides the width of the value that
            // follows: a word for 1 and 2, an unsigned byte for 3, a single byte for 4 and 6, and
            // 6 bytes for 5. The 6 bytes are shown through Utils.getMacFormat. An unknown
            // sub-command adds nothing, and any read error is logged and swallowed.
            if(command == Commands.GET_SOCIAL_DISTANCING && status == 1) {
                try {
                    int subCommand = buffer.read();
                    if (subCommand == 1) {
                        addCommandDataModel(list, "BLE Scan Interval", String.valueOf(buffer.readWord()), status, command);
                    } else if(subCommand == 2) {
                        addCommandDataModel(list, "Social Distance", String.valueOf(buffer.readWord()), status, command);
                    } else if(subCommand == 3) {
                        addCommandDataModel(list, "Referance RSSI", String.valueOf(buffer.readUnsignedByte()), status, command);
                    } else if(subCommand == 4) {
                        addCommandDataModel(list, "Scan Window", String.valueOf(buffer.read()), status, command);
                    } else if(subCommand == 5) {
                        byte[] mac = buffer.readByteArray(6);
                        addCommandDataModel(list, "Ingore MAC", Utils.getMacFormat(mac), status, command);
                    } else if (subCommand == 6) {
                        addCommandDataModel(list, "Chip Role", String.valueOf(buffer.read()), status, command);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            // The sub-command byte is echoed back as the entry's data. Sub-commands 0x01, 0x03 and
            // 0x04 get an entry whatever the status is.
            if (command == Commands.SET_COOLER_VENDING_PARA) {
              int subCommandId = buffer.read();

              if(subCommandId == 0x01){
                  addCommandDataModel(list,"cooler_vending_lock_unlock_success", subCommandId+"",status,command);
              }

              if(subCommandId == 0x03){
                    addCommandDataModel(list,"cooler_vending_set_admin_control", subCommandId+"",status,command);
              }
                if(subCommandId == 0x04){
                    addCommandDataModel(list,"cooler_vending_set_user_id", subCommandId+"",status,command);
                }

                // Sub-commands 0xA1 and 0xA2 are reported only when status is 0, and both share
                // the single title cooler_vending_timeout.
                if(status == 0x00) {


                    if (subCommandId == 0xA2) {
                        addCommandDataModel(list, "cooler_vending_timeout", subCommandId + "", status, command);
                    } else if (subCommandId == 0xA1) {
                        addCommandDataModel(list, "cooler_vending_timeout", subCommandId + "", status, command);
                    }
                }

            }



            // Sub-command 0x02 reports one door state byte. Sub-command 0x03 builds a transaction
            // summary serialised to JSON.
            if (command == Commands.GET_COOLER_VENDING_STATUS) {
                int subCommandID = buffer.read();
                if(subCommandID == 0x02 ){
                    addCommandDataModel(list,"cooler_vending_door_open_close_status", buffer.read()+"",status,command);
                }
                else if(subCommandID == 0x03 ){
                    ProductListModel productListModel = new ProductListModel();
                    String response = "";

                    // The transaction is parsed only on success, in this wire order: an unsigned
                    // 32-bit id, a one-byte product count, then that many product records. On any
                    // other status the entry is still added, with an empty string as its data.
                    if(status == 0x01){
                        try {

                            String TransactionID = String.valueOf(buffer.readUInt());
                            productListModel.setTransactionID(TransactionID);

                            int TotaltProductLifted = buffer.read();
                            productListModel.setTotalProductsLifted(TotaltProductLifted);

                            JSONArray jsonarray = new JSONArray();
                            ArrayList<ProductModel> productArrayList = new ArrayList<>();
                            // Each product record is a quantity byte followed by a 15-character
                            // SKU string. With a count of 3 the loop consumes three such records;
                            // with a count of 0 the product list is set to an empty list.
                            for(int i=0;i<TotaltProductLifted;i++){
                                ProductModel productModel = new ProductModel();
                                int productQuantity = buffer.read();
                                productModel.setProductQuantity(productQuantity);

                                String SKU_id = buffer.readString(15);
                                productModel.setSKUID(SKU_id);
                                productArrayList.add(productModel);

                            }
                            productListModel.setProductList(productArrayList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Serialisation happens after the try block, so a read failure part-way
                        // through still yields JSON of whatever fields were set before the
                        // exception.
                        response = Utils.getGsonBuilder(false).toJson(productListModel);
                    }

                    addCommandDataModel(list,"transaction_detail",response,status,command);


                }
            }


            // The response does not say which EMD parameter it carries. The parameter id is taken
            // from the third byte of the original request (the first two are skipped), and that id
            // decides how many bytes to read and how to render them.
            if (command == Commands.READ_EMD_PARAMETERS) {
                try {
                    int subCommand = buffer.read();
                    // request must be non-null for this command. Any exception here, including
                    // from reading the request, is caught by the surrounding try and only logged.
                    BinaryReader commandData = new BinaryReader(request.getRequestData());
                    commandData.read();
                    commandData.read();
                    int eMDParameterId = commandData.read();
                    if (eMDParameterId == 0) {
                        final String serialNumber = buffer.readString(18);
                        addCommandDataModel(list, "emd_parameter_value", serialNumber, status, command);
                    } else if (eMDParameterId == 18) {
                        // Parameter 18 is a flag: only bit 7 of the byte matters. For example,
                        // 0x80 gives "1" and 0x7F gives "0".
                        boolean value = BinaryReader.isBitSet((byte) buffer.read(), 7);
                        addCommandDataModel(list, "emd_parameter_value", value ? "1" : "0", status, command);
                    } else if (eMDParameterId == 20) {
                        final int major = buffer.read();
                        final int minor = buffer.read();
                        // Each version part is printed in hex, not decimal. Bytes 1 and 16 produce
                        // "1.10".
                        addCommandDataModel(list, "emd_parameter_value", Integer.toHexString(major) + "." + Integer.toHexString(minor), status, command);
                    }else if (eMDParameterId == 22) {
                        String nr = "";
                        // Two bytes are rendered as a hex string and matched against three known
                        // codes case-insensitively. Any other code leaves nr empty, so the entry
                        // is added with an empty value rather than skipped.
                        String temp = buffer.readHex(2);
                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.e(TAG, "getCommandResponds: Generic Model Recognition => " + temp, 4);
                        }
                        if (temp.equalsIgnoreCase("006E")) {
                            nr = "CIR EVO";
                        } else if (temp.equalsIgnoreCase("006F")) {
                            nr = "CIR CARD4";
                        } else if (temp.equalsIgnoreCase("00AB")) {
                            nr = "Other";
                        }
                        addCommandDataModel(list, "emd_parameter_value", nr, status, command);
                    } else if (eMDParameterId == 24) {
                        final int genericId1 = buffer.read();
                        final int genericId2 = buffer.read();

                        // Each id byte is mapped separately through Utils.getModelDeployedVal, and
                        // the two results are concatenated with no separator.
                        String modelNo = Utils.getModelDeployedVal(genericId1) + Utils.getModelDeployedVal(genericId2);
                        addCommandDataModel(list, "emd_parameter_value", modelNo, status, command);
                    } else if (eMDParameterId == 26) {
                        String modelDeployed = "";

                        // The byte is compared through its hex text, so only the byte value 0x13
                        // adds the "DIGIT OFF - " prefix. The following byte then appends one of
                        // three supply labels, or nothing for other values.
                        String digitExistValue = Integer.toHexString(buffer.read());
                        if (digitExistValue.equals("13")) {
                            modelDeployed += "DIGIT OFF - ";
                        }

                        int genericModelName = buffer.read();

                        if (genericModelName == 0x05) {
                            modelDeployed += "Solar";
                        } else if (genericModelName == 0x11) {
                            modelDeployed += "220V";
                        } else if (genericModelName == 0x14) {
                            modelDeployed += "115V";
                        }

                        addCommandDataModel(list, "emd_parameter_value", modelDeployed, status, command);
                    } else if (eMDParameterId == 28) {
                        // The two bytes are shown as hex text with a 0x prefix, not converted to a
                        // number.
                        final String productionYear = "0x" + buffer.readHex(2);
                        addCommandDataModel(list, "emd_parameter_value", productionYear, status, command);
                    } else if (eMDParameterId == 36 || eMDParameterId == 38 || eMDParameterId == 40 || eMDParameterId == 42 || eMDParameterId == 44
                            || eMDParameterId == 46 || eMDParameterId == 48 || eMDParameterId == 60 || eMDParameterId == 72 || eMDParameterId == 74) {
                        String value = "";
                        // The cast to short runs before the division, so the 16-bit value is read
                        // as signed and then scaled down by ten. For example, 65526 becomes -10
                        // and then "-1.0", and 235 becomes "23.5".
                        value += (short) buffer.readTwoByteShortBig() / 10.0f;
                        addCommandDataModel(list, "emd_parameter_value", value, status, command);
                    } else if (eMDParameterId == 90 || eMDParameterId == 92 || eMDParameterId == 94 || eMDParameterId == 96 || eMDParameterId == 106
                            || eMDParameterId == 108 || eMDParameterId == 110 || eMDParameterId == 146 || eMDParameterId == 148 || eMDParameterId == 150
                            || eMDParameterId == 152 || eMDParameterId == 166 || eMDParameterId == 168 || eMDParameterId == 170 || eMDParameterId == 172
                            || eMDParameterId == 174 || eMDParameterId == 176) {
                        String value = "";
                        // These parameter ids use the same signed 16-bit reading as above, without
                        // the scaling. So 65526 is reported as "-10".
                        value += (short) buffer.readTwoByteShortBig();
                        addCommandDataModel(list, "emd_parameter_value", value, status, command);
                    } else if (eMDParameterId == 112 || eMDParameterId == 114) {
                        String mode = "";

                        // Parameters 112 and 114 map 0, 1 and 2 to mode names. Any other value
                        // leaves the mode empty.
                        short ES = (short) buffer.readTwoByteShortBig();

                        if (ES == 0) {
                            mode = "NORMAL";
                        } else if (ES == 1) {
                            mode = "ES1";
                        } else if (ES == 2) {
                            mode = "ES2";
                        }

                        addCommandDataModel(list, "emd_parameter_value", mode, status, command);
                    } else if (eMDParameterId == 144) {
                        String mode = "";
                        // Only a byte of exactly 1 selects the three-phase text; every other
                        // value, including 0, selects the single-phase text.
                        int val = buffer.read();
                        if (val == 1) {
                            mode = "Melting of 3 phases enabled";
                        } else{
                            mode = "Melting of 1 phase";
                        }
                        addCommandDataModel(list, "emd_parameter_value", mode, status, command);
                    } else if (eMDParameterId == 154 || eMDParameterId == 156) {
                        String mode = "";
                        // Same signed, tenths-scaled reading as the 36–74 group, kept as its own
                        // branch for ids 154 and 156.
                        mode += (short) buffer.readTwoByteShortBig() / 10.0f;
                        addCommandDataModel(list, "emd_parameter_value", mode, status, command);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            }



        // The echoed sub-command byte picks the title, and the byte itself is the data. Values
        // other than 0 and 1 add nothing.
        if (command == Commands.SET_CALIBRATE_DEVICE) {
            int val = buffer.read();
            if (val == 0) {
                addCommandDataModel(list, "set_guide_box_width_and_length", String.valueOf(val), status, command);
            } else if (val == 1) {
                addCommandDataModel(list, "set_calibrate", String.valueOf(val), status, command);
            }
        }

        // The sub-command byte is read before the status is checked, so it is consumed in both
        // cases. Only on success does it decide which fields follow; on failure it is only logged
        // in debug builds.
        if (command == Commands.GUIDE_BOX_LENGTH_AND_WIDTH) {
                int val = buffer.read();
                // For sub-command 0 the wire order is: two words (length and width), then four
                // single-byte widths. Reordering these reads would shift every later value.
                if (status == 1) {
                    if (val == 0) {
                        int guideLength = buffer.readWord();
                        int guideWidth = buffer.readWord();
                        int width2 = buffer.read();
                        int width3 = buffer.read();
                        int width4 = buffer.read();
                        int width5 = buffer.read();
                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.e(TAG, "getCommandResponds: guideLength => " + guideLength + " guideWidth => " + guideWidth, 4);
                        }

                        addCommandDataModel(list, "guide_box_length", String.valueOf(guideLength), status, command);
                        addCommandDataModel(list, "guide_box_width", String.valueOf(guideWidth), status, command);
                        addCommandDataModel(list, "guide_box_width_two", String.valueOf(width2), status, command);
                        addCommandDataModel(list, "guide_box_width_three", String.valueOf(width3), status, command);
                        addCommandDataModel(list, "guide_box_width_four", String.valueOf(width4), status, command);
                        addCommandDataModel(list, "guide_box_width_five", String.valueOf(width5), status, command);
                    } else if (val == 2) {
                        int readTime = buffer.readWord();
                        addCommandDataModel(list, "sensor_read_time", String.valueOf(readTime), status, command);
                    } else if (val == 3) {
                        int sensorNo = buffer.readWord();
                        addCommandDataModel(list, "no_sensor_used", String.valueOf(sensorNo), status, command);
                    } else if (val == 4) {
                        // Sub-command 4 carries four one-byte door stock values. Each one is
                        // reported as its own entry, and then all four are reported again together
                        // as one JSON entry.
                        int door1Stock = buffer.read();
                        int door2Stock = buffer.read();
                        int door3Stock = buffer.read();
                        int door4Stock = buffer.read();

                        addCommandDataModel(list, "Door 1", String.valueOf(door1Stock), status, command);
                        addCommandDataModel(list, "Door 2", String.valueOf(door2Stock), status, command);
                        addCommandDataModel(list, "Door 3", String.valueOf(door3Stock), status, command);
                        addCommandDataModel(list, "Door 4", String.valueOf(door4Stock), status, command);

                        try {
                            // The combined JSON is best-effort: if building it fails, the four
                            // per-door entries added above remain in the list.
                            DoorStock doorStock = new DoorStock(door1Stock, door2Stock, door3Stock, door4Stock);
                            String doorStockJson = new Gson().toJson(doorStock);

                            addCommandDataModel(list, "DoorALLStock", doorStockJson, status, command);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }


                } else {
                    if (SDKInsigma.isDebug()) {
                        MyBugfender.Log.e(TAG, "getCommandResponds: Skip command subCommandId => " + val, 4);
                    }
                }
            }

            // One word with no sub-command byte before it.
            if (command == Commands.GET_COOLER_LOCK_DAYS) {
                int lockDays = buffer.readWord();
                addCommandDataModel(list, "Cooler Lock Days", String.valueOf(lockDays), status, command);
            }

            // The echoed sub-command only picks which confirmation title is added, with empty
            // data. Values other than 0 and 2 add nothing.
            if (command == Commands.SET_GUIDE_BOX_LENGTH_AND_WIDTH) {
                int val = buffer.read();
                if (val == 0) {
                    addCommandDataModel(list, "set_guide_box_parameter", "", status, command);
                } else if (val == 2) {
                    addCommandDataModel(list, "set_sensor_read_time", "", status, command);
                }
            }

            if (command == Commands.SET_STANDBY_MODE) {
                addCommandDataModel(list, "set_stand_by_mode", "", status, command);
            }

            // Two fields in order: a word interval, then an unsigned byte power value.
            if (command == Commands.GET_INSIGMA_FRAME_POWER_SAVING_PARA) {
                addCommandDataModel(list, "advertisement_interval_power_saving", Integer.toString(buffer.readWord()), status, command);
                addCommandDataModel(list, "global_tx_power_saving", Integer.toString(buffer.readUnsignedByte()), status, command);
            }

            if (command == Commands.GET_PIR_COUNTS) {
                addCommandDataModel(list, "PIR Counts", String.valueOf(buffer.read()), status, command);
            }

            // The sub-command byte picks a group of fields. Group 1 holds the interval, two words
            // that are read but not reported, three single-byte settings, a 4-byte address and a
            // 4-byte network id. Groups 2 to 5 are fixed-length byte arrays shown as hex.
            if (command == Commands.GET_LORA_TAG_CONFIGURATION) {
                try {
                    int val = buffer.read();
                    if (val == 1) {
                        int interval = buffer.readWord();
                        addCommandDataModel(list, "LoRa Packet Sending Interval", Integer.toString(interval), status, command);

                        int joinRequestDataSent = buffer.readWord();
                        int dataMessageSend = buffer.readWord();
                        int adr = buffer.read();
                        addCommandDataModel(list, "ADR", Integer.toString(adr), status, command);
                        int msgType = buffer.read();
                        addCommandDataModel(list, "Message Type", Integer.toString(msgType), status, command);
                        int nodeActivation = buffer.read();
                        addCommandDataModel(list, "Node Activation", Integer.toString(nodeActivation), status, command);

                        byte[] loRaDeviceAddress = buffer.readByteArray(4);
                        // Only the device address is passed through Utils.swap4Bytes before hex
                        // conversion. The network id right after it is converted as received.
                        Utils.swap4Bytes(loRaDeviceAddress);
                        addCommandDataModel(list, "LoRa Device Address", Utils.bytesToHex(loRaDeviceAddress), status, command);

                        byte[] loRaNetworkID = buffer.readByteArray(4);
                        addCommandDataModel(list, "LoRa Network ID", Utils.bytesToHex(loRaNetworkID), status, command);

                    } else if (val == 2) {
                        byte[] deviceEUI = buffer.readByteArray(8);
                        addCommandDataModel(list, "Device EUI", Utils.bytesToHex(deviceEUI), status, command);

                        byte[] applicationEUI = buffer.readByteArray(8);
                        addCommandDataModel(list, "Application EUI", Utils.bytesToHex(applicationEUI), status, command);

                    } else if (val == 3) {
                        byte[] applicationSessionKey = buffer.readByteArray(16);
                        addCommandDataModel(list, "Application Session Key", Utils.bytesToHex(applicationSessionKey), status, command);
                    } else if (val == 4) {
                        byte[] networkSessionKey = buffer.readByteArray(16);
                        addCommandDataModel(list, "Network Session Key", Utils.bytesToHex(networkSessionKey), status, command);

                    } else if (val == 5) {
                        byte[] applicationKey = buffer.readByteArray(16);
                        addCommandDataModel(list, "Application Key", Utils.bytesToHex(applicationKey), status, command);

                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

            // The status byte gates the parsing. Statuses 1, 3 and 4 decode a value, status 2
            // reports the failure text, and any other status only fills "N/A" placeholders for two
            // door-opening parameters.
            if (command == Commands.READ_FCR_PARAMETERS) {
                if (status == 1 || status == 4 || status == 3) {
                    try {
                        // The response does not repeat which parameter was asked for. The FCR
                        // command id and parameter id are taken from the second and third request
                        // bytes, after skipping the first.
                        BinaryReader commandData = new BinaryReader(request.getRequestData());
                        commandData.read();
                        int fcrCommandId = commandData.read();
                        int fcrParamId = commandData.read();

                        if (fcrCommandId == 1) {
                            float value;
                            // The parameter ids in this list are reported as raw integers; every
                            // other id (for example 1–18, 41, 42) is divided by ten. A raw 45 for
                            // parameter 1 becomes "4.5", but for parameter 20 it stays "45.0".
                            if(fcrParamId==20||fcrParamId==21||fcrParamId==22||fcrParamId==23||fcrParamId==24||fcrParamId==25||fcrParamId==26||fcrParamId==27||fcrParamId==28
                                    || fcrParamId==29||fcrParamId==30||fcrParamId==31||fcrParamId==32||fcrParamId==33||fcrParamId==34||fcrParamId==35||fcrParamId==36||fcrParamId==37
                                    ||fcrParamId==38||fcrParamId==39||fcrParamId==43||fcrParamId==44||fcrParamId==45||fcrParamId==46||fcrParamId==47||fcrParamId==40)
                            {
                                value = (float) buffer.readTwoByteShort();
                            }
                            else
                               value = (float) buffer.readTwoByteShort() / 10.0f;


                            // Each parameter id maps to a fixed title. The value is read before
                            // this chain, so an id with no title still consumes the two bytes but
                            // adds no entry.
                            if (fcrParamId == 1) {
                                addCommandDataModel(list, "ftb_set_point_normal_mode", String.valueOf(value), status, command);
                            } else if (fcrParamId == 2) {
                                addCommandDataModel(list, "ftb_differential_normal_mode", String.valueOf(value), status, command);
                            } else if (fcrParamId == 3) {
                                addCommandDataModel(list, "ftb_set_point_eco_mode", String.valueOf(value), status, command);
                            } else if (fcrParamId == 4) {
                                addCommandDataModel(list, "ftb_differential_eco_mode", String.valueOf(value), status, command);
                            } else if (fcrParamId == 5) {
                                addCommandDataModel(list, "fcr_offset_value", String.valueOf(value), status, command);
                            } else if (fcrParamId == 6) {
                                addCommandDataModel(list, "fcr_door_closure", String.valueOf(value), status, command);
                            } else if (fcrParamId == 13) {
                                addCommandDataModel(list, "Defrost Start Time", String.valueOf(value), status, command);
                            } else if (fcrParamId == 14) {
                                addCommandDataModel(list, "Defrost End Time", String.valueOf(value), status, command);
                            } else if (fcrParamId == 15) {
                                addCommandDataModel(list, "Cut-in Value in Normal Mode", String.valueOf(value), status, command);
                            } else if (fcrParamId == 16) {
                                addCommandDataModel(list, "Cut-Out Value in Normal Mode", String.valueOf(value), status, command);
                            } else if (fcrParamId == 17) {
                                addCommandDataModel(list, "Cut-in Value in ECO Mode", String.valueOf(value), status, command);
                            } else if (fcrParamId == 18) {
                                addCommandDataModel(list, "Cut-Out Value in ECO Mode", String.valueOf(value), status, command);
                            }

                            else if (fcrParamId == 20) {
                                addCommandDataModel(list, "RL2OpCmpOn", String.valueOf(value), status, command);
                            } else if (fcrParamId == 21) {
                                addCommandDataModel(list, "RL2OnTmCmpOn", String.valueOf(value), status, command);
                            } else if (fcrParamId == 22) {
                                addCommandDataModel(list, "RL2OfTmCmpOn", String.valueOf(value), status, command);
                            } else if (fcrParamId == 23) {
                                addCommandDataModel(list, "RL2OpCmpOf", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 24) {
                                addCommandDataModel(list, "RL2OnTmCmpOf", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 25) {
                                addCommandDataModel(list, "RL2OfTmCmpOf", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 26) {
                                addCommandDataModel(list, "RL2OpDef", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 27) {
                                addCommandDataModel(list, "RL2OnTmDef", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 28) {
                                addCommandDataModel(list, "RL2OfTmDef", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 29) {
                                addCommandDataModel(list, "RL3OpCmpOn", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 30) {
                                addCommandDataModel(list, "RL3OnTmCmpOn", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 31) {
                                addCommandDataModel(list, "RL3OfTmCmpOn", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 32) {
                                addCommandDataModel(list, "RL3OpCmpOf", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 33) {
                                addCommandDataModel(list, "RL3OnTmCmpOf", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 34) {
                                addCommandDataModel(list, "RL3OfTmCmpOf", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 35) {
                                addCommandDataModel(list, "RL3OpDef", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 36) {
                                addCommandDataModel(list, "RL3OnTmDef", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 37) {
                                addCommandDataModel(list, "RL3OfTmDef", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 38) {
                                addCommandDataModel(list, "dtt", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 39) {
                                addCommandDataModel(list, "mdd", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 40) {
                                addCommandDataModel(list, "dbc", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 41) {
                                addCommandDataModel(list, "dsp", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 42) {
                                addCommandDataModel(list, "dep", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 43) {
                                addCommandDataModel(list, "epd", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 44) {
                                addCommandDataModel(list, "DrO", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 45) {
                                addCommandDataModel(list, "ESa", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 46) {
                                addCommandDataModel(list, "ESn", String.valueOf(value), status, command);
                            }
                            else if (fcrParamId == 47) {
                                addCommandDataModel(list, "nrn", String.valueOf(value), status, command);
                            }

                        } else if (fcrCommandId == 3) {
                            // Command 3 values are fixed 19-byte fields decoded as UTF-8. Any
                            // padding bytes stay in the string, because nothing trims it.
                            String value = new String(buffer.readByteArray(19), StandardCharsets.UTF_8);

                            if (fcrParamId == 1) {
                                addCommandDataModel(list, "fcr_firmware_version", value, status, command);
                            } else if (fcrParamId == 2) {
                                addCommandDataModel(list, "fcr_gui_version", value, status, command);
                            } else if (fcrParamId == 3) {
                                addCommandDataModel(list, "fcr_device_type", value, status, command);
                            } else if (fcrParamId == 4) {
                                addCommandDataModel(list, "fcr_customer_id", value, status, command);
                            } else if (fcrParamId == 5) {
                                addCommandDataModel(list, "fcr_firmware_date", value, status, command);
                            } else if (fcrParamId == 6) {
                                addCommandDataModel(list, "fcr_firmware_time", value, status, command);
                            }

                        } else if (fcrCommandId == 2) {
                            // Command 2 reads unsigned words for the door-opening counts (5, 6),
                            // and the signed two-byte reading for the current cut-in and cut-out
                            // values (7, 8).
                            if (fcrParamId == 5) {
                                addCommandDataModel(list, "fcr_door_opening_msb", String.valueOf(buffer.readWord()), status, command);
                            } else if (fcrParamId == 6) {
                                addCommandDataModel(list, "fcr_door_opening_lsb", String.valueOf(buffer.readWord()), status, command);
                            } else if (fcrParamId == 7) {
                                addCommandDataModel(list, "fcr_current_cut_in_value", String.valueOf(buffer.readTwoByteShort()), status, command);
                            } else if (fcrParamId == 8) {
                                addCommandDataModel(list, "fcr_current_cut_out_value", String.valueOf(buffer.readTwoByteShort()), status, command);
                            }
                        }

                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                } else if (status == 2) {
                    try {
                        addCommandDataModel(list, "Status", status == 1 ? "Success" : Utils.ShowPasswordFailedAction(TAG, buffer.read()), status, command);
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }

                } else if (status == 4) {
                    //parameter_not_supported
                    try {
                        addCommandDataModel(list, "parameter_not_supported", "", status, command);
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                } else {
                    // Here status is 0 or a value outside 1–4. The request is parsed again so that
                    // the door-opening parameters still produce an entry, showing "N/A" instead of
                    // a number.
                    try {
                        BinaryReader commandData = new BinaryReader(request.getRequestData());
                        commandData.read();
                        int fcrCommandId = commandData.read();
                        int fcrParamId = commandData.read();

                        if (fcrCommandId == 2) {
                            if (fcrParamId == 5) {
                                if (status == 0 || status == 2 || status == 3 || status == 4) {
                                    addCommandDataModel(list, "fcr_door_opening_msb", "N/A", status, command);
                                }
                            } else if (fcrParamId == 6) {
                                if (status == 0 || status == 2 || status == 3 || status == 4) {
                                    addCommandDataModel(list, "fcr_door_opening_lsb", "N/A", status, command);
                                }
                            }
                        }

                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            }
            // These three event commands share one layout: a single word holding the number of
            // events to follow.
            if (command == Commands.FETCH_DATA ||
                    command == Commands.READ_AVAILABLE_UNREAD_EVENT ||
                    command == Commands.READ_OLDEST_N_EVENT) {
                long totalEvent = buffer.readWord();
                MyBugfender.Log.d(TAG, "getCommandResponds: Command : " + command.name() + " TotalEvent : " + totalEvent + " " + "isSuccess : " + status, 2);
                addCommandDataModel(list, "Total event", Long.toString(totalEvent), status, command);
            }

            if (command == Commands.READ_FFA_PARAMETER) {
                addCommandDataModel(list, "ffa_parameter_raw_data", "", status, command);
            }
            if (command == Commands.READ_DIAGNOSTIC_EVENT_INTERVAL) {
                long interval = buffer.readWord();
                addCommandDataModel(list, "diagnostic_event_interval", Long.toString(interval), status, command);
            }
            if (command == Commands.READ_BATTERY_MODE_TIMEOUT) {
                long bmtime = buffer.readWord();
                addCommandDataModel(list, "battery_mode_timeout", Long.toString(bmtime), status, command);
            }
            // On success, the second request byte picks which change log was asked for. Key 2 and
            // key 3 each report one byte under their own title; any other key adds nothing.
            if (command == Commands.GET_CHANGE_LOG) {
                if (status == 1) {
                    BinaryReader commandData = new BinaryReader(request.getRequestData());
                    commandData.read();
                    int keyID = commandData.read();
                    if (keyID == 2) {
                        int data = buffer.read();
                        addCommandDataModel(list, "operation_change_log_value", String.valueOf(data), status, command);

                    } else if (keyID == 3) {
                        int data = buffer.read();
                        addCommandDataModel(list, "relay_change_log_value", String.valueOf(data), status, command);
                    }
                }
            }

            // On success, the sub-command byte is reported first. Then 18 bytes are decoded as
            // US-ASCII and trimmed, which removes padding at both ends before the serial is logged
            // and added.
            if (command == Commands.READ_ASSOCIATION_PARAMETER) {
                if (status == 1) {
                    addCommandDataModel(list, "Sub Command ID", String.valueOf(buffer.read()), status, command);
                    try {
                        byte[] data = buffer.readByteArray(18);
                        String sn = new String(data, "US-ASCII").trim();
                        MyBugfender.Log.d(TAG, " Cooler SN => " + sn, 2);
                        addCommandDataModel(list, "Cooler SN", sn, status, command);
                    } catch (IOException e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            }

            // All fields are read into locals before any entry is added. The byte after
            // image_capture_per_time_slot is skipped, and a three-byte interval follows it.
            if (command == Commands.READ_GYROSCOPE_DATA) {
                long cameraAngleOne = buffer.readWord();
                long cameraAngleTwo = buffer.readWord();
                long doorOpenAngleOne = buffer.readWord();
                long doorOpenAngleTwo = buffer.readWord();
                int trigger_delta = buffer.read();
                int camera_shot_status = buffer.read();
                int cam_sequence = buffer.read();
                int door_open_count = buffer.read();
                int current_door_open_count = buffer.read();
                int image_capture_enable = buffer.read();
                int image_capture_per_time_slot = buffer.read();
                // This byte is consumed only to reach the three-byte interval; it is not reported.
                buffer.read();
                int image_capture_interval = buffer.readThreeBytes();

                addCommandDataModel(list, "angle_1_door_open_image_trigger", Long.toString(cameraAngleOne), status, command);
                addCommandDataModel(list, "angle_2_door_open_image_trigger", Long.toString(cameraAngleTwo), status, command);
                addCommandDataModel(list, "door_open_angle_1", Long.toString(doorOpenAngleOne), status, command);
                addCommandDataModel(list, "door_open_angle_2", Long.toString(doorOpenAngleTwo), status, command);
                addCommandDataModel(list, "trigger_delta", Integer.toString(trigger_delta), status, command);
                addCommandDataModel(list, "image_capture_mode", Integer.toString(camera_shot_status), status, command);
                addCommandDataModel(list, "cam_sequence", Integer.toString(cam_sequence), status, command);
                addCommandDataModel(list, "door_open_count", Integer.toString(door_open_count), status, command);
                addCommandDataModel(list, "current_door_open_count", Integer.toString(current_door_open_count), status, command);
                addCommandDataModel(list, "image_capture_enable_option", Integer.toString(image_capture_enable), status, command);
                addCommandDataModel(list, "image_capture_per_time_slot", Integer.toString(image_capture_per_time_slot), status, command);
                addCommandDataModel(list, "Image Capture Interval", Integer.toString(image_capture_interval), status, command);
            }
            if (command == Commands.GET_IMAGE_CAPTURE_COUNT) {

                addCommandDataModel(list, "Image Capture Count", Integer.toString(buffer.read()), status, command);
            }
            // The four bytes are read left to right as USB major, USB minor, STM32 major, STM32
            // minor. The second firmware entry appears only when at least one of its two parts is
            // non-zero, so a 0.0 value is omitted.
            if (command == Commands.FIRMWARE_DETAIL) {
                int usb_major = buffer.read(), usb_minor = buffer.read(), stm32_major = buffer.read(), stm32_minor = buffer.read();
                addCommandDataModel(list, "firmware", Utils.getDeviceFirmware(usb_major, usb_minor), status, command);

                if (stm32_major > 0 || stm32_minor > 0)
                    addCommandDataModel(list, "stm_firmware", Utils.getDeviceFirmware(stm32_major, stm32_minor), status, command);
            }

            // On success, 6 bytes are formatted as an upper-case MAC. Otherwise the next byte is
            // reported as an error code.
            if (command == Commands.GET_DFU_MACADDRESS) {
                try {
                    if (status == 1) {
                        addCommandDataModel(list, "BLE MACAddress", Utils.getMacFormat(buffer.readByteArray(6)).toUpperCase(), status, command);
                    } else {
                        addCommandDataModel(list, "ErrorCode", String.valueOf(buffer.read()), status, command);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

            // A byte after the sub-command is skipped. The SSID or password then takes every byte
            // still left in the buffer, so trailing padding is included as is. The password is
            // shown as hex, not as text.
            if (command == Commands.GET_WIFI_SSID_PASSWORD) {
                try {
                    int subCommand = buffer.read();
                    buffer.read();
                    if (subCommand == 15) {
                        addCommandDataModel(list, "Wifi ssid", buffer.readString(buffer.available()), status, command);
                    } else if (subCommand == 16) {
                        String wifiDevicePassword = Utils.bytesToHex(buffer.readByteArray(buffer.available()));

                        addCommandDataModel(list, "Wifi Password", wifiDevicePassword, status, command);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

            // Only the echoed sub-command byte is read. Each title carries the status as its data,
            // so the caller sees success or failure per setting.
            if (command == Commands.SET_WIFI_SSID_PASSWORD) {
                try {
                    int subCommand = buffer.read();

                    if (subCommand == 15) {
                        addCommandDataModel(list, "Wifi ssid", status + "", status, command);
                    } else if (subCommand == 16) {
                        addCommandDataModel(list, "Wifi Password", status + "", status, command);
                    } else if (subCommand == 27) {
                        addCommandDataModel(list, "Door Status", status + "", status, command);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

            // The MAC is reported only when the marker byte is 17. It is shown as plain hex,
            // unlike the colon format used for the DFU MAC.
            if (command == Commands.GET_SMART_HUB_WIFI_BLE_MAC) {
                try {
                    int dataFromLock = buffer.read();
                    if (dataFromLock == 17) {
                        addCommandDataModel(list, "BLE MACAddress", Utils.bytesToHex(buffer.readByteArray(6)), status, command);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

            // Both camera-setting commands share this fixed layout. Shutter speed and delay use
            // readWordReverse, and the other eight fields are single bytes. The order of the reads
            // below must match the wire order exactly.
            if (command == Commands.READ_CAMERA_SETTING || command == Commands.READ_CAMERA2_SETTING) {
                int Brightness = buffer.read();
                int Contrast = buffer.read();
                int Saturation = buffer.read();
                int shutterSpeed = buffer.readWordReverse();
                int cameraQuality = buffer.read();
                int effect = buffer.read();
                int lightMode = buffer.read();
                int cameraClock = buffer.read();
                int cameraDelay = buffer.readWordReverse();
                int cameraDriver = buffer.read();
                addCommandDataModel(list, "brightness", Integer.toString(Brightness), status, command);
                addCommandDataModel(list, "contrast", Integer.toString(Contrast), status, command);
                addCommandDataModel(list, "saturation", Integer.toString(Saturation), status, command);
                addCommandDataModel(list, "shutter_speed", Integer.toString(shutterSpeed), status, command);
                addCommandDataModel(list, "camera_quality", Integer.toString(cameraQuality), status, command);
                addCommandDataModel(list, "effect", Integer.toString(effect), status, command);
                addCommandDataModel(list, "light_mode", Integer.toString(lightMode), status, command);
                addCommandDataModel(list, "camera_clock", Integer.toString(cameraClock), status, command);
                addCommandDataModel(list, "cdly", Integer.toString(cameraDelay), status, command);
                addCommandDataModel(list, "Drive", Integer.toString(cameraDriver), status, command);
            }

            // The key byte selects the layout: 15 is the current camera's settings, 16 the
            // door-open time slots, 17 the door-close time slots. Anything else is a per-slot
            // camera setting, identified from the request bytes.
            if (command == Commands.READ_CAMERA_SLOT_CONFIG) {
                int key = buffer.read();


                // A reader over the request is created for every key, but only the fallback branch
                // advances it. Key 15 parses the request separately through getCurrentCamera.
                BinaryReader commandData = new BinaryReader(request.getRequestData());
                if (key == 15) {
                    // The camera number comes from the third request byte, not from the response.
                    int currentCamera = getCurrentCamera(request.getRequestData());

                    int brightness = buffer.read();
                    int contrast = buffer.read();
                    int saturation = buffer.read();
                    int shutterSpeed = buffer.readWordReverse();
                    int cameraQuality = buffer.read();
                    int effect = buffer.read();
                    int lightMode = buffer.read();
                    int cameraClock = buffer.read();
                    int cameraDelay = buffer.readWordReverse();
                    int cameraDriver = buffer.read();

                    addCommandDataModel(list, "current camera", Integer.toString(currentCamera), status, command);
                    addCommandDataModel(list, "brightness", Integer.toString(brightness), status, command);
                    addCommandDataModel(list, "contrast", Integer.toString(contrast), status, command);
                    addCommandDataModel(list, "contrast", Integer.toString(contrast), status, command);
                    addCommandDataModel(list, "saturation", Integer.toString(saturation), status, command);
                    addCommandDataModel(list, "shutter_speed", Integer.toString(shutterSpeed), status, command);
                    addCommandDataModel(list, "camera_quality", Integer.toString(cameraQuality), status, command);
                    addCommandDataModel(list, "effect", Integer.toString(effect), status, command);
                    addCommandDataModel(list, "light_mode", Integer.toString(lightMode), status, command);
                    addCommandDataModel(list, "camera_clock", Integer.toString(cameraClock), status, command);
                    addCommandDataModel(list, "cdly", Integer.toString(cameraDelay), status, command);
                    addCommandDataModel(list, "Drive", Integer.toString(cameraDriver), status, command);

                } else if (key == 16) {

                    // Each slot time is an hour byte and a minute byte. 255 means unset and is
                    // turned into 0, and values below 10 get a leading zero. Bytes 7 and 5 give
                    // "07:05"; bytes 255 and 255 give "00:00", not the "--:--" that
                    // getTimeInFormat would give.
                    int door_open_slot_one_start_hour = buffer.read();
                    int door_open_slot_one_start_minute = buffer.read();
                    door_open_slot_one_start_hour = door_open_slot_one_start_hour == 255 ? 0 : door_open_slot_one_start_hour;
                    door_open_slot_one_start_minute = door_open_slot_one_start_minute == 255 ? 0 : door_open_slot_one_start_minute;
                    String timeslotStartHourOne = door_open_slot_one_start_hour < 10 ? "0" + door_open_slot_one_start_hour : String.valueOf(door_open_slot_one_start_hour);
                    String timeslotStartMinuteOne = door_open_slot_one_start_minute < 10 ? "0" + door_open_slot_one_start_minute : String.valueOf(door_open_slot_one_start_minute);

                    int door_open_slot_one_stop_hour = buffer.read();
                    int door_open_slot_one_stop_minute = buffer.read();
                    door_open_slot_one_stop_hour = door_open_slot_one_stop_hour == 255 ? 0 : door_open_slot_one_stop_hour;
                    door_open_slot_one_stop_minute = door_open_slot_one_stop_minute == 255 ? 0 : door_open_slot_one_stop_minute;
                    String timeslotStopHourOne = door_open_slot_one_stop_hour < 10 ? "0" + door_open_slot_one_stop_hour : String.valueOf(door_open_slot_one_stop_hour);
                    String timeslotStopMinuteOne = door_open_slot_one_stop_minute < 10 ? "0" + door_open_slot_one_stop_minute : String.valueOf(door_open_slot_one_stop_minute);

                    int door_open_slot_two_start_hour = buffer.read();
                    int door_open_slot_two_start_minute = buffer.read();
                    door_open_slot_two_start_hour = door_open_slot_two_start_hour == 255 ? 0 : door_open_slot_two_start_hour;
                    door_open_slot_two_start_minute = door_open_slot_two_start_minute == 255 ? 0 : door_open_slot_two_start_minute;
                    String timeslotSlotTwoStartHourOne = door_open_slot_two_start_hour < 10 ? "0" + door_open_slot_two_start_hour : String.valueOf(door_open_slot_two_start_hour);
                    String timeslotSlotTwoStartMinuteOne = door_open_slot_two_start_minute < 10 ? "0" + door_open_slot_two_start_minute : String.valueOf(door_open_slot_two_start_minute);

                    int door_open_slot_two_stop_hour = buffer.read();
                    int door_open_slot_two_stop_minute = buffer.read();
                    door_open_slot_two_stop_hour = door_open_slot_two_stop_hour == 255 ? 0 : door_open_slot_two_stop_hour;
                    door_open_slot_two_stop_minute = door_open_slot_two_stop_minute == 255 ? 0 : door_open_slot_two_stop_minute;
                    String timeslotSlotTwoStopHourOne = door_open_slot_two_stop_hour < 10 ? "0" + door_open_slot_two_stop_hour : String.valueOf(door_open_slot_two_stop_hour);
                    String timeslotSlotTwoStopMinuteOne = door_open_slot_two_stop_minute < 10 ? "0" + door_open_slot_two_stop_minute : String.valueOf(door_open_slot_two_stop_minute);

                    int door_open_slot_three_start_hour = buffer.read();
                    int door_open_slot_three_start_minute = buffer.read();
                    door_open_slot_three_start_hour = door_open_slot_three_start_hour == 255 ? 0 : door_open_slot_three_start_hour;
                    door_open_slot_three_start_minute = door_open_slot_three_start_minute == 255 ? 0 : door_open_slot_three_start_minute;
                    String timeslotSlotThreeStartHourOne = door_open_slot_three_start_hour < 10 ? "0" + door_open_slot_three_start_hour : String.valueOf(door_open_slot_three_start_hour);
                    String timeslotSlotThreeStartMinuteOne = door_open_slot_three_start_minute < 10 ? "0" + door_open_slot_three_start_minute : String.valueOf(door_open_slot_three_start_minute);

                    int door_open_slot_three_stop_hour = buffer.read();
                    int door_open_slot_three_stop_minute = buffer.read();
                    door_open_slot_three_stop_hour = door_open_slot_three_stop_hour == 255 ? 0 : door_open_slot_three_stop_hour;
                    door_open_slot_three_stop_minute = door_open_slot_three_stop_minute == 255 ? 0 : door_open_slot_three_stop_minute;
                    String timeslotSlotThreeStopHourOne = door_open_slot_three_stop_hour < 10 ? "0" + door_open_slot_three_stop_hour : String.valueOf(door_open_slot_three_stop_hour);
                    String timeslotSlotThreeStopMinuteOne = door_open_slot_three_stop_minute < 10 ? "0" + door_open_slot_three_stop_minute : String.valueOf(door_open_slot_three_stop_minute);

                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_ONE_START_HOUR_MINUTE =>" + timeslotStartHourOne + ":" + timeslotStartMinuteOne);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_ONE_STOP_HOUR_MINUTE =>" + timeslotStopHourOne + ":" + timeslotStopMinuteOne);
                    addCommandDataModel(list, "key_door_open_slot_one_start_hour_minute", timeslotStartHourOne + ":" + timeslotStartMinuteOne, status, command);
                    addCommandDataModel(list, "key_door_open_slot_one_stop_hour_minute", timeslotStopHourOne + ":" + timeslotStopMinuteOne, status, command);

                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_TWO_START_HOUR_MINUTE =>" + timeslotSlotTwoStartHourOne + ":" + timeslotSlotTwoStartMinuteOne);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_TWO_STOP_HOUR_MINUTE =>" + timeslotSlotTwoStopHourOne + ":" + timeslotSlotTwoStopMinuteOne);
                    addCommandDataModel(list, "key_door_open_slot_two_start_hour_minute", timeslotSlotTwoStartHourOne + ":" + timeslotSlotTwoStartMinuteOne, status, command);
                    addCommandDataModel(list, "key_door_open_slot_two_stop_hour_minute", timeslotSlotTwoStopHourOne + ":" + timeslotSlotTwoStopMinuteOne, status, command);

                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_THREE_START_HOUR_MINUTE =>" + timeslotSlotThreeStartHourOne + ":" + timeslotSlotThreeStartMinuteOne);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_THREE_STOP_HOUR_MINUTE =>" + timeslotSlotThreeStopHourOne + ":" + timeslotSlotThreeStopMinuteOne);
                    addCommandDataModel(list, "key_door_open_slot_three_start_hour_minute", timeslotSlotThreeStartHourOne + ":" + timeslotSlotThreeStartMinuteOne, status, command);
                    addCommandDataModel(list, "key_door_open_slot_three_stop_hour_minute", timeslotSlotThreeStopHourOne + ":" + timeslotSlotThreeStopMinuteOne, status, command);

                    // One byte of weekday flags: bit 0 is Sunday, up to bit 6 for Saturday. Bit 7
                    // is ignored.
                    byte weekDays = buffer.readByte();
                    Log.d(TAG, "getCommandResponds: weekDays => " + weekDays);
                    String sunday = BinaryReader.isBitSet(weekDays, 0) ? "On" : "Off";
                    String monday = BinaryReader.isBitSet(weekDays, 1) ? "On" : "Off";
                    String tuesday = BinaryReader.isBitSet(weekDays, 2) ? "On" : "Off";
                    String wednesday = BinaryReader.isBitSet(weekDays, 3) ? "On" : "Off";
                    String thursday = BinaryReader.isBitSet(weekDays, 4) ? "On" : "Off";
                    String friday = BinaryReader.isBitSet(weekDays, 5) ? "On" : "Off";
                    String saturday = BinaryReader.isBitSet(weekDays, 6) ? "On" : "Off";

                    /*Toggle Day Logic*/
                    boolean isAllDay = sunday.equalsIgnoreCase("On") &&
                            monday.equalsIgnoreCase("On") &&
                            tuesday.equalsIgnoreCase("On") &&
                            wednesday.equalsIgnoreCase("On") &&
                            thursday.equalsIgnoreCase("On") &&
                            friday.equalsIgnoreCase("On") &&
                            saturday.equalsIgnoreCase("On");

                    // The all-days flag has three states: "On" when all seven bits are set (0x7F),
                    // "Off" when none are (0x00), and empty for any mix. For example, 0x41 (Sunday
                    // and Saturday) gives an empty value.
                    boolean isNoneDay = sunday.equalsIgnoreCase("Off") &&
                            monday.equalsIgnoreCase("Off") &&
                            tuesday.equalsIgnoreCase("Off") &&
                            wednesday.equalsIgnoreCase("Off") &&
                            thursday.equalsIgnoreCase("Off") &&
                            friday.equalsIgnoreCase("Off") &&
                            saturday.equalsIgnoreCase("Off");

                    String allDay = isAllDay ? "On" : isNoneDay ? "Off" : "";

                    addCommandDataModel(list, "key_open_sunday", sunday, status, command);
                    addCommandDataModel(list, "key_open_monday", monday, status, command);
                    addCommandDataModel(list, "key_open_tuesday", tuesday, status, command);
                    addCommandDataModel(list, "key_open_wednesday", wednesday, status, command);
                    addCommandDataModel(list, "key_open_thursday", thursday, status, command);
                    addCommandDataModel(list, "key_open_friday", friday, status, command);
                    addCommandDataModel(list, "key_open_saturday", saturday, status, command);
                    addCommandDataModel(list, "key_open_all_day", allDay, status, command);

                    // Three one-byte image counts follow the weekday byte, one for each time slot.
                    int imageCountSlotOne = buffer.read();
                    int imageCountSlotTwo = buffer.read();
                    int imageCountSlotThree = buffer.read();

                    addCommandDataModel(list, "key_image_count_slot_one", String.valueOf(imageCountSlotOne), status, command);
                    addCommandDataModel(list, "key_image_count_slot_two", String.valueOf(imageCountSlotTwo), status, command);
                    addCommandDataModel(list, "key_image_count_slot_three", String.valueOf(imageCountSlotThree), status, command);

                    // Bits 0 to 2 of this byte enable slots one to three. 0x05 turns slots one and
                    // three on and slot two off.
                    byte slotStatus = buffer.readByte();
                    String slotOneStatus = BinaryReader.isBitSet(slotStatus, 0) ? "On" : "Off";
                    String slotTwoStatus = BinaryReader.isBitSet(slotStatus, 1) ? "On" : "Off";
                    String slotThreeStatus = BinaryReader.isBitSet(slotStatus, 2) ? "On" : "Off";

                    addCommandDataModel(list, "key_door_open_slot_one_status", slotOneStatus, status, command);
                    addCommandDataModel(list, "key_door_open_slot_two_status", slotTwoStatus, status, command);
                    addCommandDataModel(list, "key_door_open_slot_three_status", slotThreeStatus, status, command);


                } else if (key == 17) {
                    // Close slots have only a start time each (three hour/minute pairs). They use
                    // the same 255-to-zero and zero-padding rules as the open slots, and are
                    // followed by a weekday byte and a slot status byte with the same bit layout.
                    int door_close_slot_one_start_hour = buffer.read();
                    int door_close_slot_one_start_minute = buffer.read();
                    door_close_slot_one_start_hour = door_close_slot_one_start_hour == 255 ? 0 : door_close_slot_one_start_hour;
                    door_close_slot_one_start_minute = door_close_slot_one_start_minute == 255 ? 0 : door_close_slot_one_start_minute;
                    String timeslotStartHourOne = door_close_slot_one_start_hour < 10 ? "0" + door_close_slot_one_start_hour : String.valueOf(door_close_slot_one_start_hour);
                    String timeslotStartMinuteOne = door_close_slot_one_start_minute < 10 ? "0" + door_close_slot_one_start_minute : String.valueOf(door_close_slot_one_start_minute);

                    int door_close_slot_two_start_hour = buffer.read();
                    int door_close_slot_two_start_minute = buffer.read();
                    door_close_slot_two_start_hour = door_close_slot_two_start_hour == 255 ? 0 : door_close_slot_two_start_hour;
                    door_close_slot_two_start_minute = door_close_slot_two_start_minute == 255 ? 0 : door_close_slot_two_start_minute;
                    String timeslotSlotTwoStartHourOne = door_close_slot_two_start_hour < 10 ? "0" + door_close_slot_two_start_hour : String.valueOf(door_close_slot_two_start_hour);
                    String timeslotSlotTwoStartMinuteOne = door_close_slot_two_start_minute < 10 ? "0" + door_close_slot_two_start_minute : String.valueOf(door_close_slot_two_start_minute);

                    int door_close_slot_three_start_hour = buffer.read();
                    int door_close_slot_three_start_minute = buffer.read();
                    door_close_slot_three_start_hour = door_close_slot_three_start_hour == 255 ? 0 : door_close_slot_three_start_hour;
                    door_close_slot_three_start_minute = door_close_slot_three_start_minute == 255 ? 0 : door_close_slot_three_start_minute;
                    String timeslotSlotThreeStartHourOne = door_close_slot_three_start_hour < 10 ? "0" + door_close_slot_three_start_hour : String.valueOf(door_close_slot_three_start_hour);
                    String timeslotSlotThreeStartMinuteOne = door_close_slot_three_start_minute < 10 ? "0" + door_close_slot_three_start_minute : String.valueOf(door_close_slot_three_start_minute);

                    addCommandDataModel(list, "key_door_close_slot_one_start_hour_minute", timeslotStartHourOne + ":" + timeslotStartMinuteOne, status, command);
                    addCommandDataModel(list, "key_door_close_slot_two_start_hour_minute", timeslotSlotTwoStartHourOne + ":" + timeslotSlotTwoStartMinuteOne, status, command);
                    addCommandDataModel(list, "key_door_close_slot_three_start_hour_minute", timeslotSlotThreeStartHourOne + ":" + timeslotSlotThreeStartMinuteOne, status, command);


                    byte weekDays = buffer.readByte();
                    String sunday = BinaryReader.isBitSet(weekDays, 0) ? "On" : "Off";
                    String monday = BinaryReader.isBitSet(weekDays, 1) ? "On" : "Off";
                    String tuesday = BinaryReader.isBitSet(weekDays, 2) ? "On" : "Off";
                    String wednesday = BinaryReader.isBitSet(weekDays, 3) ? "On" : "Off";
                    String thursday = BinaryReader.isBitSet(weekDays, 4) ? "On" : "Off";
                    String friday = BinaryReader.isBitSet(weekDays, 5) ? "On" : "Off";
                    String saturday = BinaryReader.isBitSet(weekDays, 6) ? "On" : "Off";

                    boolean isAllDay = sunday.equalsIgnoreCase("On") &&
                            monday.equalsIgnoreCase("On") &&
                            tuesday.equalsIgnoreCase("On") &&
                            wednesday.equalsIgnoreCase("On") &&
                            thursday.equalsIgnoreCase("On") &&
                            friday.equalsIgnoreCase("On") &&
                            saturday.equalsIgnoreCase("On");

                    boolean isNoneDay = sunday.equalsIgnoreCase("Off") &&
                            monday.equalsIgnoreCase("Off") &&
                            tuesday.equalsIgnoreCase("Off") &&
                            wednesday.equalsIgnoreCase("Off") &&
                            thursday.equalsIgnoreCase("Off") &&
                            friday.equalsIgnoreCase("Off") &&
                            saturday.equalsIgnoreCase("Off");

                    String allDay = isAllDay ? "On" : isNoneDay ? "Off" : "";

                    addCommandDataModel(list, "key_close_sunday", sunday, status, command);
                    addCommandDataModel(list, "key_close_monday", monday, status, command);
                    addCommandDataModel(list, "key_close_tuesday", tuesday, status, command);
                    addCommandDataModel(list, "key_close_wednesday", wednesday, status, command);
                    addCommandDataModel(list, "key_close_thursday", thursday, status, command);
                    addCommandDataModel(list, "key_close_friday", friday, status, command);
                    addCommandDataModel(list, "key_close_saturday", saturday, status, command);
                    addCommandDataModel(list, "key_close_all_day", allDay, status, command);

                    byte slotStatus = buffer.readByte();
                    String slotOneStatus = BinaryReader.isBitSet(slotStatus, 0) ? "On" : "Off";
                    String slotTwoStatus = BinaryReader.isBitSet(slotStatus, 1) ? "On" : "Off";
                    String slotThreeStatus = BinaryReader.isBitSet(slotStatus, 2) ? "On" : "Off";

                    addCommandDataModel(list, "key_door_close_slot_one_status", slotOneStatus, status, command);
                    addCommandDataModel(list, "key_door_close_slot_two_status", slotTwoStatus, status, command);
                    addCommandDataModel(list, "key_door_close_slot_three_status", slotThreeStatus, status, command);
                } else {

                    // For per-slot settings, the camera id and slot id are the third and fourth
                    // request bytes. They are reported before the settings, which follow the same
                    // layout as READ_CAMERA_SETTING.
                    commandData.read();
                    commandData.read();
                    int cameraId = commandData.read();
                    int slotId = commandData.read();

                    int Brightness = buffer.read();
                    int Contrast = buffer.read();
                    int Saturation = buffer.read();
                    int shutterSpeed = buffer.readWordReverse();
                    int cameraQuality = buffer.read();
                    int effect = buffer.read();
                    int lightMode = buffer.read();
                    int cameraClock = buffer.read();
                    int cameraDelay = buffer.readWordReverse();
                    int cameraDriver = buffer.read();

                    addCommandDataModel(list, "Slot", String.valueOf(slotId), status, command);
                    addCommandDataModel(list, "Camera", String.valueOf(cameraId), status, command);

                    addCommandDataModel(list, "brightness", Integer.toString(Brightness), status, command);
                    addCommandDataModel(list, "contrast", Integer.toString(Contrast), status, command);
                    addCommandDataModel(list, "contrast", Integer.toString(Contrast), status, command);
                    addCommandDataModel(list, "saturation", Integer.toString(Saturation), status, command);
                    addCommandDataModel(list, "shutter_speed", Integer.toString(shutterSpeed), status, command);
                    addCommandDataModel(list, "camera_quality", Integer.toString(cameraQuality), status, command);
                    addCommandDataModel(list, "effect", Integer.toString(effect), status, command);
                    addCommandDataModel(list, "light_mode", Integer.toString(lightMode), status, command);
                    addCommandDataModel(list, "camera_clock", Integer.toString(cameraClock), status, command);
                    addCommandDataModel(list, "cdly", Integer.toString(cameraDelay), status, command);
                    addCommandDataModel(list, "Drive", Integer.toString(cameraDriver), status, command);
                }
            }

            // The record count uses readWordReverse, unlike the event counts above, which use
            // readWord.
            if (command == Commands.READ_IMAGE_FILE_TABLE) {
                int totalRecord = buffer.readWordReverse();
                addCommandDataModel(list, "Total event", Long.toString(totalRecord), status, command);
                try {

                    // skip the reserved header bytes
                    if(isLargeFile){
                        // The reserved header differs by mode. Large files skip 241 bytes plus one
                        // 32-bit value; small files skip 17 bytes, 4 bytes and one 32-bit value. A
                        // read error here is only logged, and parsing carries on from wherever the
                        // reader stopped.
                        buffer.readByteArray(241);
                        buffer.readInt32BE();
                    }else{
                        buffer.readByteArray(17);
                        buffer.readByteArray(4);
                        buffer.readInt32BE();
                    }

                } catch (IOException ex) {
                    MyBugfender.Log.e(TAG, ex);
                }

                // After the file count, one more 32-bit value is skipped. The table entries start
                // right after it.
                final long imageFilesCount = buffer.readInt32BE();
                buffer.readInt32BE();

                // Entries are numbered from 1. A zero status takes only its own 4 bytes and adds
                // nothing. A non-zero status is followed by three more 32-bit values: one skipped,
                // then size, then sequence number. So a used entry spans 16 bytes and an empty one
                // 4.
                for (int idx = 1; idx <= imageFilesCount; idx++) {

                    int fileStatus = buffer.readInt32BE();

                    if (fileStatus != 0) {
                        addCommandDataModel(list, "image_number", String.valueOf(idx), status, command);
                        // The status integer is shown as the character with that code. For
                        // example, 65 becomes "A".
                        addCommandDataModel(list, "image_status", Character.toString((char) fileStatus), status, command);
                        buffer.readInt32BE();
                        addCommandDataModel(list, "image_file_size", Integer.toString(buffer.readInt32BE()), status, command);
                        addCommandDataModel(list, "image_sequence_number", Integer.toString(buffer.readInt32BE()), status, command);
                    }
                }
            }

            // The start and stop times are words holding minutes since midnight. When both are
            // 65535 the window is treated as unset and shown as "--:--".
            if (command == Commands.READ_ENERGY_SAVING_VALUE) {
                final long startTime = buffer.readWord();
                final long stopTime = buffer.readWord();

                String energySavingPara = "";
                if (startTime == 65535L && stopTime == 65535L) {
                    energySavingPara = "--:--";
                } else {
                    // Minutes are split into hours and minutes and zero-padded. A start of 390 and
                    // a stop of 1350 give "06:30-22:30".
                    int startHour = (int) (startTime / 60);
                    int startMinute = (int) (startTime % 60);
                    int stopHour = (int) (stopTime / 60);
                    int stopMinute = (int) (stopTime % 60);
                    energySavingPara = String.format("%02d", startHour) + ":" + String.format("%02d", startMinute) + "-" + String.format("%02d", stopHour) + ":" + String.format("%02d", stopMinute);
                }

                addCommandDataModel(list, "data", energySavingPara, status, command);
            }

            // Four unsigned 32-bit timestamps come first: the device clock, then three image
            // enable dates.
            if (command == Commands.CURRENT_TIME) {
                long timeStamp = buffer.readUInt();
                final long image1Date = buffer.readUInt();
                final long image2Date = buffer.readUInt();
                final long image3Date = buffer.readUInt();

                // Only for the two camera device types, three per-slot capture counts follow the
                // timestamps. A null device, or one with no type, skips these bytes.
                if (currentDevice != null && currentDevice.getSmartDeviceType() != null && (currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON || currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision)) {
                    int image1MinCount = buffer.read();
                    int image2MinCount = buffer.read();
                    int image3MinCount = buffer.read();
                    addCommandDataModel(list, "image_capture_per_time_slot_1", String.valueOf(image1MinCount), status, command);
                    addCommandDataModel(list, "image_capture_per_time_slot_2", String.valueOf(image2MinCount), status, command);
                    addCommandDataModel(list, "image_capture_per_time_slot_3", String.valueOf(image3MinCount), status, command);
                }

                // Timestamps are formatted by DateUtils in the phone's default time zone, not the
                // device's. The image dates are upper-cased when the formatted text is not empty.
                String timeStampDate = DateUtils.getDate(timeStamp, TimeZone.getDefault());
                String image1Sent = DateUtils.getDate(image1Date, TimeZone.getDefault());
                addCommandDataModel(list, "time_of_device", timeStampDate, status, command);
                addCommandDataModel(list, "image_1_enable_date", !TextUtils.isEmpty(image1Sent) ? image1Sent.toUpperCase() : "", status, command);

                if (image2Date == -1) {
                    addCommandDataModel(list, "image_2_enable_date", "--:--", status, command);
                } else {
                    String image2Sent = DateUtils.getDate(image2Date, TimeZone.getDefault());
                    addCommandDataModel(list, "image_2_enable_date", !TextUtils.isEmpty(image2Sent) ? image2Sent.toUpperCase() : "", status, command);
                }

                if (image3Date == -1) {
                    addCommandDataModel(list, "image_3_enable_date", "--:--", status, command);
                } else {
                    String image3Sent = DateUtils.getDate(image3Date, TimeZone.getDefault());
                    addCommandDataModel(list, "image_3_enable_date", !TextUtils.isEmpty(image3Sent) ? image3Sent.toUpperCase() : "", status, command);
                }

            }

            // Responses of 5 bytes or less add nothing beyond the status. A leading record-count
            // word is read but not used; the actual number of records comes from the bytes that
            // remain.
            if (command == Commands.CURRENT_SENSOR_DATA) {
                if (responseData.length > 5) {
                    int totalRecord = buffer.readWord();
                    int recordSize = 16;
                    // Records are 16 bytes, or 17 for StockGateway, and they are parsed only when
                    // the remaining bytes divide evenly. 32 bytes left give two 16-byte records;
                    // 33 give none at all. This block needs a non-null currentDevice.
                    int remaining = buffer.available() % recordSize;
                    int dataEventCount = 0;
                    // Each StockGateway record holds: type byte, id word, 32-bit time, 3 skipped
                    // bytes, 2 skipped bytes, a battery byte, 2 skipped bytes, a percent byte and
                    // a door flags byte.
                    if (currentDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
                        recordSize = 17;
                        remaining = buffer.available() % recordSize;
                        dataEventCount = buffer.available() / recordSize;
                        if (remaining == 0) {
                            dataEventCount = buffer.available() / recordSize;
                            for (int counter = 0; counter < dataEventCount; counter++) {
                                addCommandDataModel(list, "Record Type", String.valueOf(buffer.read()), status, command);
                                addCommandDataModel(list, "Event Id", String.valueOf(buffer.readWord()), status, command);
                                addCommandDataModel(list, "Event Time", getCurrentTime(buffer.readInt32BE()), status, command);

                                try {
                                    buffer.skip(3);
                                } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                }

                                buffer.skip(2);
                                // The battery byte is an offset in tenths of a volt: the value is
                                // (byte + 18) / 10. So 12 gives "3.0" volts.
                                String battery = String.valueOf(((buffer.read() + 18) / 10.0f));
                                addCommandDataModel(list, "Battery (V)", battery, status, command);
                                buffer.skip(2);
                                addCommandDataModel(list, "Battery (%)", String.valueOf(buffer.read()), status, command);

                                // Bits 0 to 3 of the flags byte mark doors 1 to 4 as open. 0x05
                                // reports doors 1 and 3 as OPEN and doors 2 and 4 as CLOSE. The
                                // four flags are reported again together as one JSON entry.
                                byte flagsAvailability = buffer.readByte();

                                boolean door1 = isBitSet(flagsAvailability, 0);
                                boolean door2 = isBitSet(flagsAvailability, 1);
                                boolean door3 = isBitSet(flagsAvailability, 2);
                                boolean door4 = isBitSet(flagsAvailability, 3);

                                addCommandDataModel(list, "Door 1", door1 ? "OPEN" : "CLOSE", status, command);
                                addCommandDataModel(list, "Door 2", door2 ? "OPEN" : "CLOSE", status, command);
                                addCommandDataModel(list, "Door 3", door3 ? "OPEN" : "CLOSE", status, command);
                                addCommandDataModel(list, "Door 4", door4 ? "OPEN" : "CLOSE", status, command);

                                try {
                                    DoorStatus doorStock = new DoorStatus(door1, door2, door3, door4);
                                    String doorStockJson = new Gson().toJson(doorStock);

                                    addCommandDataModel(list, "DoorALLStatus", doorStockJson, status, command);
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            }
                        }
                    } else if(currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON
                       || currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON
                       || currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision) {
                            // SmartTag and camera records hold: type byte, id word, 32-bit time, 3
                            // skipped bytes, temperature word, battery byte, light word and
                            // percent byte. The record type is reported as a fixed label instead
                            // of the byte.
                            if (remaining == 0) {
                                dataEventCount = buffer.available() / recordSize;
                                for (int counter = 0; counter < dataEventCount; counter++) {
                                    int typeData = buffer.read();

                                    addCommandDataModel(list, "Record Type", "HEALTH EVENT", status, command);

                                    // For the camera types only, the type byte also gives the door
                                    // state: 16 means OPEN and any other value CLOSE.
                                    if((currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON
                                    || currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision)){
                                        if(typeData == 16){
                                            addCommandDataModel(list, "Door Status", "OPEN", status, command);
                                        }else{
                                            addCommandDataModel(list, "Door Status", "CLOSE", status, command);
                                        }
                                    }

                                    addCommandDataModel(list, "Event Id", String.valueOf(buffer.readWord()), status, command);
                                    addCommandDataModel(list, "Event Time", getCurrentTime(buffer.readInt32BE()), status, command);

                                    try {
                                        buffer.skip(3);
                                    } catch (Exception e) {
                                     MyBugfender.Log.e(TAG, e);
                                    }

                                    // The temperature word is in tenths of a degree Celsius and is
                                    // rendered by getCelsiusFahrenheit. The battery byte is still
                                    // read for IceCamVision, to keep later fields aligned, but it
                                    // is not reported.
                                    addCommandDataModel(list, "Temperature", getCelsiusFahrenheit(buffer.readWord()), status, command);
                                    String battery = String.valueOf(((buffer.read() + 18) / 10.0f));

                                    if (currentDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                                        addCommandDataModel(list, "Battery (V)", battery, status, command);
                                    }

                                    String lightTest = String.valueOf(buffer.readWord());

                                    // IceCamVision replaces the light number with a band. Above 23
                                    // is Full light, 6 to 22 is Medium Light, 4 and 5 are Low
                                    // Light, and every other value falls to No Light.
                                    if (currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision) {
                                        int num = Integer.parseInt(lightTest);

                                            if(num > 23){
                                                lightTest = "Full light";
                                            }
                                            else if(num<23 && num >= 6){
                                                lightTest = "Medium Light";
                                            }
                                            else if(num<6 && num>= 4){
                                                lightTest = "Low Light";
                                            }
                                            else{
                                                lightTest = "No Light";
                                            }

                                    } else if (currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                                        // IceCamAON labels only the extremes: above 450 is Full
                                        // light and 0 is No Light. Values in between are kept as
                                        // the raw number.
                                        if (Integer.parseInt(lightTest) > 450) {
                                            lightTest = "Full light";
                                        } else if (Integer.parseInt(lightTest) == 0) {
                                            lightTest = "No Light";
                                        }
                                    }

                                    addCommandDataModel(list, "Light", lightTest, status, command);
                                    addCommandDataModel(list, "Battery (%)", String.valueOf(buffer.read()), status, command);
                                }
                        }
                    } else {
                            // Layout for any other device type: type byte, id word, 32-bit time,
                            // one skipped byte, temperature word, humidity byte, light word, a
                            // skipped word and a percent byte.
                            if (remaining == 0) {
                                dataEventCount = buffer.available() / recordSize;
                                for (int counter = 0; counter < dataEventCount; counter++) {
                                    addCommandDataModel(list, "Record Type", String.valueOf(buffer.read()), status, command);
                                    addCommandDataModel(list, "Event Id", String.valueOf(buffer.readWord()), status, command);
                                    addCommandDataModel(list, "Event Time", getCurrentTime(buffer.readInt32BE()), status, command);
                                    buffer.read();
                                    addCommandDataModel(list, "Temperature", getCelsiusFahrenheit(buffer.readWord()), status, command);
                                    addCommandDataModel(list, "Humidity", String.valueOf(buffer.read()), status, command);
                                    addCommandDataModel(list, "Light", String.valueOf(buffer.readWord()), status, command);
                                    buffer.readWord();
                                    addCommandDataModel(list, "Battery (%)", String.valueOf(buffer.read()), status, command);
                                }
                            }
                    }
                }
            }

            // Two words in order: the current event index, then the range of event ids.
            if (command == Commands.EVENT_COUNT) {
                final long get_current_event_index = buffer.readWord();
                final long get_range_of_event_id = buffer.readWord();
                addCommandDataModel(list, "current_event_index", Long.toString(get_current_event_index), status, command);
                addCommandDataModel(list, "range_of_event_id", Long.toString(get_range_of_event_id), status, command);

            }

            // Three words in order: the total count, the first event number and the last event
            // number of the partial read.
            if (command == Commands.READ_EVENT_X_TO_Y) {
                final int totalEvent = buffer.readWord();
                final int startEventNumber = buffer.readWord();
                final int endEventNumber = buffer.readWord();

                addCommandDataModel(list, "total_partial_event_count", String.valueOf(totalEvent), status, command);
                addCommandDataModel(list, "start_partial_event_count", String.valueOf(startEventNumber), status, command);
                addCommandDataModel(list, "last_partial_event_count", String.valueOf(endEventNumber), status, command);
            }

            if (command == Commands.LATEST_N_EVENTS) {
                final long number_of_event_that_will_be_sent = buffer.readWord();
                addCommandDataModel(list, "number_of_event_that_will_be_sent", Long.toString(number_of_event_that_will_be_sent), status, command);
            }

            // Fixed layout of three bytes, three words and two bytes. The titles added below do
            // not follow the local variable names, so any change must keep each read paired with
            // its title.
            if (command == Commands.READ_CONFIGURATION_PARAMETER) {

                int regular_status_interval_in_minute = buffer.read();
                int x_mProtection_threshold = buffer.read();
                int out_of_threshold_time = buffer.read();
                int advertisement_period_in_ms = buffer.readWord();
                int auto_capture_temperature_out_of_threshold = buffer.readWord();
                int auto_capture_light_out_of_threshold = buffer.readWord();
                int auto_capture_humidity_out_of_threshold = buffer.read();
                int auto_capture_environment_time = buffer.read();

                addCommandDataModel(list, "periodic_interval_in_minutes", Integer.toString(regular_status_interval_in_minute), status, command);
                addCommandDataModel(list, "movement_threshold_g_value", Integer.toString(x_mProtection_threshold), status, command);
                addCommandDataModel(list, "movement_threshold_time", Integer.toString(out_of_threshold_time), status, command);
                addCommandDataModel(list, "advertising_period_milliseconds", Integer.toString(advertisement_period_in_ms), status, command);
                addCommandDataModel(list, "temperature_out_of_threshold", Integer.toString(auto_capture_temperature_out_of_threshold), status, command);
                addCommandDataModel(list, "light_out_of_threshold", Integer.toString(auto_capture_light_out_of_threshold), status, command);
                addCommandDataModel(list, "humidity_out_of_threshold", Integer.toString(auto_capture_humidity_out_of_threshold), status, command);
                addCommandDataModel(list, "environment_interval_in_minutes", Integer.toString(auto_capture_environment_time), status, command);
            }

            // Mode 1 returns two status bytes and then two 32-bit values, turned into doubles by
            // Utils.LongToIEEE754.
            if (command == Commands.SET_ENERGY_METER_CALIBRATION) {
                int mode = buffer.read();
                if (mode == 0x01) {
                    String completion_status = Integer.toString(buffer.read());
                    String result = Integer.toString(buffer.read());
                    addCommandDataModel(list, "completion_status", completion_status, status, command);
                    addCommandDataModel(list, "result_status", result, status, command);
                    addCommandDataModel(list, "voltage", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);
                    addCommandDataModel(list, "current", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);
                } else if (mode == 0x02) {

                    // Mode 2 reuses voltage and current from a list kept in
                    // Utils.calibrationStatusResponse, which this method does not fill. Voltage is
                    // renamed to calibrated_voltage. The list is cleared after the power factor is
                    // read, so it is reported only once.
                    if (Utils.calibrationStatusResponse != null) {
                        for (CommandDataModel data : Utils.calibrationStatusResponse) {
                            if (data.Title.equals("voltage")) {
                                addCommandDataModel(list, "calibrated_voltage", data.Data, status, command);
                            }

                            if (data.Title.equals("current")) {
                                addCommandDataModel(list, "current", data.Data, status, command);
                            }
                        }
                    }
                    addCommandDataModel(list, "calibrated_pf", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);
                    Utils.calibrationStatusResponse = null;
                }
            }

            // Mode 0 carries the full parameter set in a fixed byte order. Mode 1 carries live
            // temperatures and four bit-flag bytes. Other modes add nothing.
            if (command == Commands.READ_ALL_PROGRAMMING_PARAMETERS) {
                int mode = buffer.read();
                if (mode == 0x00) {
                    String[] mode_defrost = new String[]{"Electrical heating", "Thermal-air"};
                    String[] mode_disp = new String[]{"Real-Time temp", "Temp before defrosting"};
                    String mode_fan[] = new String[]{"Working with compressor and fan stop temp", "Working fan stop temp"};
                    String startup = Float.toString((float) buffer.readTwoByteShort() / 10.0f);
                    String shutdown = Float.toString((float) buffer.readTwoByteShort() / 10.0f);
                    String compressor_delay_time = Integer.toString(buffer.read());
                    String high_temp_alarm = Integer.toString(buffer.read());
                    String low_temp_alarm = Integer.toString(buffer.read());
                    String control_diff = Float.toString((float) buffer.readUnsignedByte() / 10.0f);
                    String defrosting_cycle_time = Integer.toString(buffer.read());
                    String defrost_lasting = Integer.toString(buffer.read());
                    String dripping_time = Integer.toString(buffer.read());
                    // Enumerated bytes are mapped through valueAt with a null fallback, so an
                    // out-of-range code shows as its number. Defrost mode 1 gives "Thermal-air"; a
                    // code of 5 gives "5".
                    String defrost_mode = valueAt(mode_defrost, buffer.read(), null);
                    String temp_when_defrosting = valueAt(mode_disp, buffer.read(), null);
                    String refrigeration_temp = Integer.toString(buffer.readUnsignedByte());
                    String temp_of_evap = Integer.toString(buffer.read());
                    String fan_mode = valueAt(mode_fan, buffer.read(), null);
                    String fan_stop = Integer.toString(buffer.readUnsignedByte());

                    addCommandDataModel(list, "Start Up Temp value(\u2103)", startup, status, command);
                    addCommandDataModel(list, "Shut Down Temp Value(\u2103)", shutdown, status, command);
                    addCommandDataModel(list, "Compressor Delay Time(Min)", compressor_delay_time, status, command);
                    addCommandDataModel(list, "High Temp Alarm Value(\u2103)", high_temp_alarm, status, command);
                    addCommandDataModel(list, "Low Temp Alarm Value(\u2103)", low_temp_alarm, status, command);
                    addCommandDataModel(list, "Control Differential(\u2103)", control_diff, status, command);
                    addCommandDataModel(list, "Defrosting Cycle Time(Hour)", defrosting_cycle_time, status, command);
                    addCommandDataModel(list, "Defrost Lasting Time(Min)", defrost_lasting, status, command);
                    addCommandDataModel(list, "Dripping Time Before Re-cooling(Min)", dripping_time, status, command);
                    addCommandDataModel(list, "Defrost Mode", defrost_mode, status, command);
                    addCommandDataModel(list, "Temp On Display When Defrosting", temp_when_defrosting, status, command);
                    addCommandDataModel(list, "Forcible refrigeration Temp(\u2103)", refrigeration_temp, status, command);
                    addCommandDataModel(list, "Temp Of Evap To Stop Defrosting(\u2103)", temp_of_evap, status, command);
                    addCommandDataModel(list, "Fan Mode", fan_mode, status, command);
                    addCommandDataModel(list, "Fan Stop Temp Value(\u2103)", fan_stop, status, command);

                } else if (mode == 0x01) {

                    // In mode 1 both temperatures are unsigned words in tenths. 235 becomes
                    // "23.5".
                    String refrigeration_temp = Float.toString((float) buffer.readWord() / 10.0f);
                    String evaporator_temp = Float.toString((float) buffer.readWord() / 10.0f);
                    byte compressor_state = (byte) buffer.read();
                    byte compressor_onoff = (byte) buffer.read();
                    byte system_onoff = (byte) buffer.read();
                    byte supply_state = (byte) buffer.read();

                    //compressor_state
                    String compressorValue = "";
                    // Each flag byte builds a comma-separated list of the names of its set bits.
                    // compressor_state 0x11 (bits 0 and 4) gives "Refrigeration, Defrost".
                    if (BinaryReader.isBitSet(compressor_state, 0)) {
                        compressorValue += "Refrigeration";
                    }
                    if (BinaryReader.isBitSet(compressor_state, 2)) {
                        compressorValue += compressorValue.isEmpty() ? "Compressor Delay" : ", Compressor Delay";
                    }
                    if (BinaryReader.isBitSet(compressor_state, 4)) {
                        compressorValue += compressorValue.isEmpty() ? "Defrost" : ", Defrost";
                    }

                    //compressor_onoff
                    String fanStateValue = "";
                    if (BinaryReader.isBitSet(compressor_onoff, 0)) {
                        fanStateValue += "Fan State";
                    }

                    if (BinaryReader.isBitSet(compressor_onoff, 1)) {
                        fanStateValue += fanStateValue.isEmpty() ? "Defrost Droplet Time" : ", Defrost Droplet Time";
                    }

                    //system_onoff
                    String systemErrorValue = "";
                    if (BinaryReader.isBitSet(system_onoff, 0)) {
                        systemErrorValue += "Sensor 1 Break Off";
                    }
                    if (BinaryReader.isBitSet(system_onoff, 1)) {
                        systemErrorValue += systemErrorValue.isEmpty() ? "Sensor 1 Short Circuit" : ", Sensor 1 Short Circuit";
                    }
                    if (BinaryReader.isBitSet(system_onoff, 2)) {
                        systemErrorValue += systemErrorValue.isEmpty() ? "Sensor 1 Exceed Upper Limit" : ", Sensor 1 Exceed Upper Limit";
                    }
                    if (BinaryReader.isBitSet(system_onoff, 3)) {
                        systemErrorValue += systemErrorValue.isEmpty() ? "Sensor 1 Exceed Lower Limit" : ", Sensor 1 Exceed Lower Limit";
                    }

                    //supply_state
                    String supplyState = "";
                    if (BinaryReader.isBitSet(supply_state, 0)) {
                        supplyState += "Proceed Forcible Refrigeration";
                    }
                    if (BinaryReader.isBitSet(supply_state, 1)) {
                        supplyState += supplyState.isEmpty() ? "Proceed" : ", Proceed";
                    }
                    if (BinaryReader.isBitSet(supply_state, 2)) {
                        supplyState += supplyState.isEmpty() ? "Sensor 1 Break Off" : ", Sensor 1 Break Off";
                    }
                    if (BinaryReader.isBitSet(supply_state, 3)) {
                        supplyState += supplyState.isEmpty() ? "Sensor 1 Short Circuit" : ", Sensor 1 Short Circuit";
                    }

                    //append value
                    if (!fanStateValue.isEmpty()) {
                        // The fan flags are folded into compressor_state and the supply flags into
                        // system_error, joined by a comma with no space. With the example above
                        // plus fan bit 0, the result is "Refrigeration, Defrost,Fan State".
                        if (compressorValue.isEmpty()) {
                            compressorValue = fanStateValue;
                        } else {
                            compressorValue += "," + fanStateValue;
                        }
                    }

                    if (!supplyState.isEmpty()) {
                        if (systemErrorValue.isEmpty()) {
                            systemErrorValue = supplyState;
                        } else {
                            systemErrorValue += "," + supplyState;
                        }
                    }

                    addCommandDataModel(list, "Refrigeration Sensor Temp(\u2103)", refrigeration_temp, status, command);
                    addCommandDataModel(list, "Evaporator Sensor Temp(\u2103)", evaporator_temp, status, command);
                    addCommandDataModel(list, "compressor_state", compressorValue, status, command);
                    addCommandDataModel(list, "system_error", systemErrorValue, status, command);
                }
            }

            // Distance and the removed-bottle count are read only when the first byte after the
            // status is 0x00.
            if (command == Commands.GET_DISTANCE) {
                if (buffer.read() == 0x00) {
                    final int distance = buffer.readWord();
                    int removedBottle = buffer.read();
                    addCommandDataModel(list, "Distance(mm)", Integer.toString(distance), status, command);
                    addCommandDataModel(list, "Removed bottle", Integer.toString(removedBottle), status, command);
                }
            }


            // The leading byte is skipped, and four words give the X and Y bounds in order: start
            // X, end X, start Y, end Y.
            if (command == Commands.READ_WATER_METER_CONFIG) {

                buffer.read();
                final int startX = buffer.readWord();
                final int endX = buffer.readWord();
                final int startY = buffer.readWord();
                final int endY = buffer.readWord();

                addCommandDataModel(list, "X Width Start", Integer.toString(startX), status, command);
                addCommandDataModel(list, "X Width End", Integer.toString(endX), status, command);
                addCommandDataModel(list, "Y Height Start", Integer.toString(startY), status, command);
                addCommandDataModel(list, "Y Height End", Integer.toString(endY), status, command);
            }

            // The sub-command byte decides the layout. Most cases read their values directly, but
            // the text settings come from Utils.shApnResponseString. Any read error inside the
            // switch is logged, and the entries added before it are kept.
            if (command == Commands.GET_SH_APN) {
                int val = buffer.read();
                Log.d(TAG, "getCommandResponds: Commands.GET_SH_APN => " + val);
                try {

                    switch (val) {
                        case 0x01:
                        case 0x02:
                            // APN and URL text is not in this response. It is taken from the
                            // shared Utils.shApnResponseString and then reset to empty, so each
                            // value is reported once and the next read starts from an empty
                            // string.
                            addCommandDataModel(list, val == 0x02 ? "Smart Gateway URL" : "Smart Gateway APN", Utils.shApnResponseString, status, command);
                            Utils.shApnResponseString = "";
                            break;
                        case 0x03:
                            addCommandDataModel(list, "GPRS Interval", Integer.toString(buffer.readWord()), status, command);
                            addCommandDataModel(list, "GPS Interval", Integer.toString(buffer.readWord()), status, command);
                            addCommandDataModel(list, "Health Interval", Integer.toString(buffer.readWord()), status, command);
                            break;
                        case 0x04:
                            addCommandDataModel(list, "GPS without motion Interval", Integer.toString(buffer.readWord()), status, command);
                            addCommandDataModel(list, "GPS with motion Interval", Integer.toString(buffer.readWord()), status, command);
                            addCommandDataModel(list, "Motion Stop Interval", Integer.toString(buffer.readWord()), status, command);
                            break;
                        case 0x05:
                            addCommandDataModel(list, "Only Hub Event", Integer.toString(buffer.readWord()), status, command);
                            addCommandDataModel(list, "Total Hub Event", Integer.toString(buffer.readWord()), status, command);
                            addCommandDataModel(list, "Upload Event", Integer.toString(buffer.readWord()), status, command);
                            break;
                        case 0x06:
                            addCommandDataModel(list, "Store Image", Integer.toString(buffer.read()), status, command);
                            addCommandDataModel(list, "Upload Image", Integer.toString(buffer.read()), status, command);
                            break;
                        case 0x07:
                            addCommandDataModel(list, "SH Power Status", buffer.read() == 0x01 ? "Battery" : "Mains", status, command);
                            break;
                        case 0x08:
                            addCommandDataModel(list, "Total ping data packet", Long.toString(buffer.read()), status, command);
                            break;
                        case 0x09:
                            addCommandDataModel(list, "Total SD version data packet", Long.toString(buffer.read()), status, command);
                            break;
                        case 0x14:
                            addCommandDataModel(list, "battery_powered", Long.toString(buffer.read()), status, command);
                            break;
                        case 0x15:
                            addCommandDataModel(list, "ping_clear_time", Long.toString(buffer.read()), status, command);
                            break;
                        case 0x16:
                            addCommandDataModel(list, "event_chunk_size", Long.toString(buffer.readWord()), status, command);
                            break;
                        case 0x17:
                        case 0x18:
                            // The APN username and password follow the same rule as the APN and
                            // URL: they are taken from the shared string, which is then cleared.
                            addCommandDataModel(list, val == 0x17 ? "Username for APN" : "Password for APN", Utils.shApnResponseString, status, command);
                            Utils.shApnResponseString = "";
                            break;
                        case 0x19:
                            int priority_one = buffer.read();
                            int priority_two = buffer.read();
                            int priority_three = buffer.read();

                            addCommandDataModel(list, "Network Priority 1", String.valueOf(priority_one), status, command);
                            addCommandDataModel(list, "Network Priority 2", String.valueOf(priority_two), status, command);
                            addCommandDataModel(list, "Network Priority 3", String.valueOf(priority_three), status, command);
                            break;
                        case 0x0C:
                            addCommandDataModel(list, "stock_gateway_scan_interval", Long.toString(buffer.readWord()), status, command);
                            addCommandDataModel(list, "stock_gateway_scan_on_time", Long.toString(buffer.readWord()), status, command);
                            break;
                        case 0x0D:

                           // With no device, sub-command 0x0D adds nothing, because its layout
                           // depends on the device type. The same happens when the device has no
                           // type.
                           if(currentDevice==null){break;}

                          if(currentDevice.getSmartDeviceType()!= null)
                          {
                                if(currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON){
                                    // Java evaluates arguments left to right, so the first byte of
                                    // each pair is the hour and the second the minute. IceCamAON
                                    // then reads one extra byte for the number of days.
                                    addCommandDataModel(list, "key_gprs_upload_time_1", getTimeInFormat(buffer.read(), buffer.read()), status, command);
                                    addCommandDataModel(list, "key_gprs_upload_time_2", getTimeInFormat(buffer.read(), buffer.read()), status, command);
                                    addCommandDataModel(list, "key_gprs_upload_time_3", getTimeInFormat(buffer.read(), buffer.read()), status, command);
                                    addCommandDataModel(list, "key_gprs_upload_time_4", getTimeInFormat(buffer.read(), buffer.read()), status, command);
                                    addCommandDataModel(list, "key_number_of_days", String.valueOf(buffer.read()), status, command);
                                }else
                                {
                                    addCommandDataModel(list, "stock_gateway_scan_start_time_1", getTimeInFormat(buffer.read(), buffer.read()), status, command);
                                    addCommandDataModel(list, "stock_gateway_scan_start_time_2", getTimeInFormat(buffer.read(), buffer.read()), status, command);
                                    addCommandDataModel(list, "stock_gateway_scan_start_time_3", getTimeInFormat(buffer.read(), buffer.read()), status, command);
                                    addCommandDataModel(list, "stock_gateway_scan_start_time_4", getTimeInFormat(buffer.read(), buffer.read()), status, command);
                                }
                          }
                            break;
                    }

                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

            // Only the echoed sub-command byte is read, to pick a confirmation title with empty
            // data. Sub-command 0x06 is the scan interval and 0x08 the scan start time.
            if (command == Commands.SET_SH_APN) {
                int val = buffer.read();
                if (val == 0x01 || val == 0x02) {
                    addCommandDataModel(list, val == 0x02 ? "SET SH URL" : "SET SH APN", "", status, command);
                } else if (val == 0x08 || val == 0x06) {
                    addCommandDataModel(list, val == 0x06 ? "stock_gateway_scan_interval_success" : "stock_gateway_scan_start_time_success", "", status, command);
                } else if (val == 0x17 || val == 0x18) {
                    addCommandDataModel(list, val == 0x17 ? "SET SH Username" : "SET SH Password", "", status, command);
                }
            }

            // The response begins with status, sub-command and parameter bytes, and the last two
            // are reported for every response. Some branches below slice responseData directly
            // from index 3 instead of using the reader, so the reader stays at index 3 for the
            // parameter 0x03 block at the end.
            if (command == Commands.READ_EDDYSTONE) {

                int subCommandId = buffer.read();
                int parameterId = buffer.read();

                //set common parameter
                addCommandDataModel(list, "sub_command_id", Integer.toString(subCommandId), status, command);
                addCommandDataModel(list, "parameter_id", Integer.toString(parameterId), status, command);

                if (subCommandId == 0x01) {
                    addCommandDataModel(list, "enable_ibeacon", Integer.toString(buffer.read()), status, command);
                    addCommandDataModel(list, "enable_eddystone_beacon_uid", Integer.toString(buffer.read()), status, command);
                    addCommandDataModel(list, "enable_eddystone_beacon_url", Integer.toString(buffer.read()), status, command);
                    addCommandDataModel(list, "enable_eddystone_beacon_tlm", Integer.toString(buffer.read()), status, command);

                    if (parameterId == 0x01) {
                        addCommandDataModel(list, "enable_ibeacon_power_saving_mode", Integer.toString(buffer.read()), status, command);
                        addCommandDataModel(list, "enable_eddystone_beacon_uid_power_saving_mode", Integer.toString(buffer.read()), status, command);
                        addCommandDataModel(list, "enable_eddystone_beacon_url_power_saving_mode", Integer.toString(buffer.read()), status, command);
                        addCommandDataModel(list, "enable_eddystone_beacon_tlm_power_saving_mode", Integer.toString(buffer.read()), status, command);
                    }

                } else if (subCommandId == 0x02) {
                    if (parameterId == 0x01) {
                        // Bytes 3 to 18 (16 bytes) are turned into a UUID string by
                        // SmartDevice.calculateUuidString.
                        byte[] uuidData = Arrays.copyOfRange(responseData, 3, 19);
                        String uuid = SmartDevice.calculateUuidString(uuidData);
                        addCommandDataModel(list, "ibeacon_uuid", uuid, status, command);

                    } else if (parameterId == 0x02) {
                        addCommandDataModel(list, "major", Integer.toString(buffer.readWord()), status, command);
                        addCommandDataModel(list, "minor", Integer.toString(buffer.readWord()), status, command);
                        addCommandDataModel(list, "rssi", Integer.toString(buffer.readUnsignedByte()), status, command);
                    }
                } else if (subCommandId == 0x03) {
                    if (parameterId == 0x01) {

                        // Bytes 3 to 12 (10 bytes) form the namespace and bytes 13 to 18 (6 bytes)
                        // the instance. Both are passed through the UUID formatter and then have
                        // their dashes removed.
                        byte[] uuidData = Arrays.copyOfRange(responseData, 3, 13);
                        String string_uid_namespace = SmartDevice.calculateUuidString(uuidData);

                        byte[] instanceData = Arrays.copyOfRange(responseData, 13, 19);
                        String string_uid_instance = SmartDevice.calculateUuidString(instanceData);

                        addCommandDataModel(list, "uid_namespace", string_uid_namespace.replace("-", ""), status, command);
                        addCommandDataModel(list, "uid_instance", string_uid_instance.replace("-", ""), status, command);
                    }
                } else if (subCommandId == 0x04) {

                    if (parameterId == 0x01) {

                        // Byte 3 is the scheme prefix code, and bytes 4 to 19 (16 bytes) hold the
                        // encoded domain, padded with zeros.
                        byte urlSchemePrefix = responseData[3];
                        byte[] urlDomainName = Arrays.copyOfRange(responseData, 4, 20);
                        int lastNonZeroByte = urlDomainName.length;

                        // Finds the index of the last non-zero byte and makes it an exclusive end.
                        // For "abc" followed by zeros, the end becomes 3. If every byte is zero,
                        // the end stays 16 + 1 = 17, and copyOfRange pads one zero byte.
                        for (int i = 0, n = urlDomainName.length; i < n; i++) {
                            if (urlDomainName[i] != 0x00)
                                lastNonZeroByte = i;
                        }
                        lastNonZeroByte += 1;
                        byte[] urlDomainNameBytes = Arrays.copyOfRange(urlDomainName, 0, lastNonZeroByte);

                        int domainIndex = -1;
                        int domainCode = -1;

                        // The outer loop walks the domain codes from 0 upward and stops at the
                        // first code that appears anywhere in the bytes. The lowest matching code
                        // wins, even if a higher code appears earlier, and domainIndex is that
                        // code's first position.
                        loop:
                        for (int pos = 0, len = Utils.urlDomainCode.length; pos < len; pos++) {

                            byte[] str = urlDomainNameBytes;

                            for (int i = 0, n = str.length; i < n; i++) {
                                if (pos == str[i]) {
                                    domainIndex = i;
                                    domainCode = pos;
                                    break loop;
                                }
                            }
                        }

                        // The extension starts at the code byte itself and runs to the end. With
                        // no code found, it is an empty array.
                        byte[] tempArray = null;
                        if (domainIndex != -1) {
                            tempArray = Arrays.copyOfRange(urlDomainNameBytes, domainIndex, urlDomainNameBytes.length);
                        } else {
                            tempArray = Arrays.copyOfRange(urlDomainNameBytes, urlDomainNameBytes.length, urlDomainNameBytes.length);
                        }

                        // The link is everything before the code byte, or the whole byte run when
                        // no code was found.
                        byte[] linkBytes = Arrays.copyOfRange(urlDomainNameBytes, 0, domainIndex == -1 ? urlDomainNameBytes.length : domainIndex);
                        String webHiveLink = new String(linkBytes);
                        String webHiveLinkFixed = new String(linkBytes);
                        // trim() removes leading and trailing characters at or below a space,
                        // which includes a code byte with a value in that range.
                        String extension = new String(tempArray).trim();

                        String webUrl = domainCode == -1 ? "" : Utils.urlDomainCode[domainCode];

                        // A bare name with no code, no slash, no special host and no extension
                        // gets ".com" appended by default.
                        if (domainCode == -1 && webHiveLink.indexOf("/") == -1 && webHiveLink.indexOf("eiot.co") == -1 && (extension.isEmpty() || extension.equalsIgnoreCase("")))
                            webUrl = ".com";

                        // For links on the special host checked here, the text after the first
                        // slash is parsed as a decimal long and replaced with Utils.decodeSerial
                        // of that number. A non-numeric suffix would throw here.
                        if (webHiveLink.indexOf("eiot.co") > -1 && webHiveLink.indexOf('/') > -1) {
                            String deviceIdHex = webHiveLink.substring(webHiveLink.indexOf('/') + 1);

                            if (!deviceIdHex.equalsIgnoreCase(""))
                                webHiveLink = webHiveLink.replace(deviceIdHex, Utils.decodeSerial(Long.parseLong(webHiveLink.substring(webHiveLink.indexOf('/') + 1))));
                        }

                        // The prefix code is looked up with an empty fallback, so an out-of-range
                        // or negative code adds no scheme.
                        String schemePrefix = valueAt(Utils.urlSchemePrefix, urlSchemePrefix, "");
                        String decodingUrl = schemePrefix + webHiveLink + webUrl;

                        // Any extension is appended. On the special host it is also parsed as a
                        // number and decoded through Utils.decodeSerial.
                        if (!extension.isEmpty() || !extension.equalsIgnoreCase("")) {
                            decodingUrl += decodingUrl.indexOf("eiot.co") > -1 ? Utils.decodeSerial(Long.parseLong(extension)) : extension;
                        }

                        // When Utils.isMultiFixEddystoneUrl is set, the reported URL is only the
                        // scheme plus the raw link text, without domain expansion or serial
                        // decoding.
                        if (Utils.isMultiFixEddystoneUrl)
                            addCommandDataModel(list, "eddystone_url", schemePrefix + webHiveLinkFixed, status, command);
                        else
                            addCommandDataModel(list, "eddystone_url", decodingUrl, status, command);
                    }
                }

                // Parameter 0x03 reads the transmit settings from the reader's current position,
                // right after the three header bytes. These are an unsigned power byte and an
                // interval word, each given for normal and energy-saving mode.
                if (subCommandId == 0x02 || subCommandId == 0x03 || subCommandId == 0x04 || subCommandId == 0x05) {
                    if (parameterId == 0x03) {
                        addCommandDataModel(list, "broadcast_tx_power", Integer.toString(buffer.readUnsignedByte()), status, command);
                        addCommandDataModel(list, "advertising_interval", Integer.toString(buffer.readWord()), status, command);
                        addCommandDataModel(list, "energy_saving_power_tx", Integer.toString(buffer.readUnsignedByte()), status, command);
                        addCommandDataModel(list, "energy_saving_advertising_interval", Integer.toString(buffer.readWord()), status, command);
                    }
                }
            }

            // Two bytes are skipped, and the power is read as an unsigned byte.
            if (command == Commands.READ_GLOBAL_TX_POWER) {
                buffer.read();
                buffer.read();
                final int global_transmission_power_value = buffer.readUnsignedByte();
                addCommandDataModel(list, "global_tx_power", Integer.toString(global_transmission_power_value), status, command);
            }

            // The layout mixes 32-bit values turned into doubles by LongToIEEE754 with skipped
            // text and bytes. The read order below is the wire order, and dropping any skip would
            // misalign every later value.
            if (command == Commands.READ_ENERGY_METER_ALL_PARAMETER) {

                DecimalFormat twoDForm = Utils.decimalFormat;

                addCommandDataModel(list, "voltage", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);
                addCommandDataModel(list, "current", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);
                addCommandDataModel(list, "pf", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);
                addCommandDataModel(list, "frequency", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);

                // Three bytes and then one more are skipped between frequency and the power
                // values.
                try {
                    buffer.readString(3);
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }

                buffer.read();
                addCommandDataModel(list, "kw_active_power", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);
                addCommandDataModel(list, "kva_apparent_power", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);
                addCommandDataModel(list, "kvar_reactive_power", Double.toString(Utils.LongToIEEE754(buffer.readUInt())), status, command);

                double kwh = 0.0;
                double kvarh = 0.0;
                double kvah = 0.0;
                try {
                    buffer.readString(7);
                    buffer.read();
                    kwh = buffer.readDouble();
                    kvarh = buffer.readDouble();
                    buffer.readString(3);
                    buffer.read();
                    kvah = buffer.readDouble();
                    buffer.readString(11);
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }

                // The energy totals are formatted with the shared Utils.decimalFormat and parsed
                // back, so the reported doubles carry that format's precision. If the skip reads
                // above fail, the totals stay 0.0.
                addCommandDataModel(list, "kwh", Double.toString(Double.parseDouble(twoDForm.format(kwh))), status, command);
                addCommandDataModel(list, "kvarh", Double.toString(Double.parseDouble(twoDForm.format(kvarh))), status, command);
                addCommandDataModel(list, "kvah", Double.toString(Double.parseDouble(twoDForm.format(kvah))), status, command);
            }

            // Three fields in order: a word reset count, an unsigned 32-bit power-on time and a
            // 32-bit production time.
            if (command == Commands.READ_DIAGNOSTIC_PARAMETER) {
                addCommandDataModel(list, "device_reset_count", Integer.toString(buffer.readWord()), status, command);
                addCommandDataModel(list, "power_on_time_minutes", Long.toString(buffer.readUInt()), status, command);
                addCommandDataModel(list, "production_time_seconds", String.valueOf(buffer.readInt32BE()), status, command);
            }

            // The serial is a fixed 18-byte string.
            if (command == Commands.GET_SERIAL_NUMBER_OF_DEVICE) {
                try {
                    addCommandDataModel(list, "device_serial", buffer.readString(18), status, command);
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

            // Same layout as the Wi-Fi read above but without the extra skipped byte: marker 15
            // reads the rest as the SSID, and marker 16 reads the rest as a hex password.
            if (command == Commands.GET_SMART_HUB_WIFI_SSID_AND_PASSWORD) {
                int dataFromLock = buffer.read();
                try {
                    if (dataFromLock == 15) {
                        addCommandDataModel(list, "Wifi ssid", buffer.readString(buffer.available()), status, command);
                    } else if (dataFromLock == 16) {
                        String wifiDevicePassword = Utils.bytesToHex(buffer.readByteArray(buffer.available()));

                        addCommandDataModel(list, "Wifi Password", wifiDevicePassword, status, command);
                    }
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }

        // The reader is closed on every path that reaches here. A close failure is only logged,
        // and the list is still returned.
        try {
            buffer.close();
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

            // Non-null whenever the response had at least one byte. It may hold only the status
            // entry, or be empty for READ_FCR_PARAMETERS when the parameter id has no title.
            return list;
    }

    /**
     * Returns the third byte of the request, after skipping the first two. Despite the parameter
     * name, the callers pass the request bytes.
     */
    private static int getCurrentCamera(byte[] responseData) {
        int currentCamera = 0x00;
        BinaryReader commandData = new BinaryReader(responseData);
        commandData.read();
        commandData.read();
        currentCamera = commandData.read();

        return currentCamera;
    }

    /**
     * Both bytes at 255 means unset and returns "--:--". A single 255 becomes 0, and both parts
     * are zero-padded. So (255, 30) gives "00:30" and (7, 5) gives "07:05".
     */
    private static String getTimeInFormat(int hour, int minute) {
        if (hour == 255 && minute == 255) {
            return "--:--";
        }
        hour = hour == 255 ? 0 : hour;
        minute = minute == 255 ? 0 : minute;

        return String.format("%02d", hour) + ":" + String.format("%02d", minute);
    }

    /**
     * Treats the value as Unix seconds, multiplied by 1000 in long arithmetic. It is formatted
     * with a 12-hour clock and an English AM/PM marker in the default time zone.
     */
    private static String getCurrentTime(long seconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
        return dateFormat.format(new Date(seconds * 1000));
    }

    /**
     * The input is in tenths of a degree Celsius, and Fahrenheit is computed as C × 1.8 + 32. 0
     * gives "0.0℃ (32.0°F)" and 250 gives "25.0℃ (77.0°F)".
     */
    private static String getCelsiusFahrenheit(int value) {
        float val = (float) value / 10.0f;
        return val + "\u2103" + " (" + ((val * 1.8F) + 32) + "\u00b0F)";
    }

    /**
     * Tests a single bit, with pos 0 as the least significant bit. 0x05 has bits 0 and 2 set.
     */
    private static boolean isBitSet(byte b, int pos) {
        return (b & (1 << pos)) != 0;
    }

    /**
     * Returns values[index] when index is inside the array. Otherwise it returns the fallback, or
     * the index as text when the fallback is null. Index 1 of a two-element array returns the
     * second element, and index -1 with a "" fallback returns "".
     */
    private static String valueAt(String[] values, int index, String fallback) {
        if (values != null && index >= 0 && index < values.length) {
            return values[index];
        }
        return fallback != null ? fallback : String.valueOf(index);
    }

}
