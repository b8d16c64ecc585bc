package com.zendeto.androidlelibrary.ble;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;
import com.zendeto.androidlelibrary.sollatek.SollatekFCAx3BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFDE;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx2V2;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx3;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM2BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM4BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFMB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFX;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXV2;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXY;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXYV2;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR1;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR3;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC43;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4V2;
import com.zendeto.androidlelibrary.sollatek.SollatekJEA;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * This is the smart device handler.
 * It parses the manufacturer data of the advertisements and performs all of the
 * byte prune.
 */
public final class SmartDevice extends BluetoothLeDevice {



	/**
	 * Passed with every raw status code to Utils.getOperationStatusValue, so the same code may map
	 * differently per device type.
	 */
	private SmartDeviceType smartDeviceType;


	/**
	 * Decodes the manufacturer-specific data of one advertisement into the Sollatek sub-model that
	 * matches the numeric device type, then attaches it to smartDeviceModel. A null model is
	 * ignored and nothing is set.
	 */
	private void parseAdvertisement(SmartDeviceModel smartDeviceModel) {
		if(smartDeviceModel == null) return;
		try {
			int idManufacturer = smartDeviceModel.getScanRecordParsing().getManufacturerId();
			// The payload is looked up under the manufacturer id taken from the same scan record.
			// Any failure here or in later reads falls through to the catch.
			byte[] payload = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(idManufacturer);
			BinaryReader r = new BinaryReader(payload);
			// skip the header bytes
			r.readByteArray(6);
			// Together with the six skipped bytes, these two reads bring the position to the first
			// device-specific field at offset 8.
			r.read();
			r.read();

			SollatekDeviceModel deviceModel = new SollatekDeviceModel();
			// Each branch reads its fields strictly in wire order. Inserting, removing or
			// reordering a read shifts every field that follows it in that branch.
			if(smartDeviceModel.getDeviceType()==7){
				//GBR1
				SollatekGBR1 model = new SollatekGBR1();
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte byteOne = (byte) r.read();
				byte byteTwo = (byte) r.read();

				Utils.combineToBytes(byteOne,byteTwo);

				// Every set bit in both bytes counts, not only bits 0-2. For example, 0x05 and
				// 0x80 give an alarm count of 3.
				int alarmCount = Utils.countBits(byteOne) + Utils.countBits(byteTwo);

				boolean isProbOneFaulty = BinaryReader.isBitSet(byteOne, 0);
				boolean isProbTwoFaulty = BinaryReader.isBitSet(byteOne, 1);
				boolean isDoorOpen = BinaryReader.isBitSet(byteOne, 2);

				model.setProbOneTemp(tempOne);
				model.setProbTwoTemp(tempTwo);
				model.setProbOneFaulty(isProbOneFaulty);
				model.setProbTwoFaulty(isProbTwoFaulty);
				model.setDoorOpen(isDoorOpen);
				model.setAlarmCount(alarmCount);

				// The whole word is consumed, but only its low byte is kept. For 0x35, compressor
				// is on, fan is off, heater is on and the status code is 3.
				int value = (int) r.readWord();
				byte byteThree = (byte) value;

				boolean compressorIsOn = BinaryReader.isBitSet(byteThree, 0);
				boolean fanIsOn = BinaryReader.isBitSet(byteThree, 1);
				boolean heaterIsOn = BinaryReader.isBitSet(byteThree, 2);

				model.setCompressorStatus(compressorIsOn);
				model.setHeaterStatus(heaterIsOn);
				model.setFanStatus(fanIsOn);
				// The mask is applied after byteThree is promoted to int, which drops its sign
				// extension. The status code is therefore 0..15; for example, 0xA5 gives 10.
				model.setOperationStatus(Utils.getOperationStatusValue(smartDeviceType,(byteThree & 0xF0) >> 4));
				deviceModel.setSollatekGBR1(model);
			} else if(smartDeviceModel.getDeviceType()==6){
				//GBR3
				SollatekGBR3 model = new SollatekGBR3();
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				// Each probe still advances the reader by a full readShort, but the cast to byte
				// keeps only the low eight bits. A reading of 0x0105 would be stored as 5.
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				// The raw byte is stored without conversion. The FDE branches pass theirs through
				// Utils.getVoltage instead.
				int voltage = r.read();
				byte error = (byte) r.read();
				boolean regulationProbeFaulty = BinaryReader.isBitSet(error, 0);
				boolean defrostProbeFaulty = BinaryReader.isBitSet(error, 1);
				boolean condenserProbeFaulty = BinaryReader.isBitSet(error, 2);
				boolean ambientProbeFaulty = BinaryReader.isBitSet(error, 3);
				boolean doorOpen = BinaryReader.isBitSet(error, 4);
				boolean doorAlarm = BinaryReader.isBitSet(error, 5);
				boolean doorMalfunction = BinaryReader.isBitSet(error, 6);
				boolean regulationProbeShortedOrOpen = BinaryReader.isBitSet(error, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(regulationProbeFaulty);
				model.setDefrostFaulty(defrostProbeFaulty);
				model.setCondenserFaulty(condenserProbeFaulty);
				model.setAmbientFaulty(ambientProbeFaulty);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorMalfunction);
				model.setRefrigerationFaulty(regulationProbeShortedOrOpen);

				byte errorTwo = (byte) r.read();
				boolean highInputVoltage = BinaryReader.isBitSet(errorTwo, 0);
				boolean lowInputVoltage = BinaryReader.isBitSet(errorTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(errorTwo, 2);
				boolean coolerOrCondenserHighTemp = BinaryReader.isBitSet(errorTwo, 3);
				boolean coolerOrCondenserLowTemp = BinaryReader.isBitSet(errorTwo, 4);
				boolean coolerPowerHasBeenCut = BinaryReader.isBitSet(errorTwo, 5);
				boolean coolerHasBeenMovedOrTilted = BinaryReader.isBitSet(errorTwo, 6);
				boolean coolingSystemIsDisabled = BinaryReader.isBitSet(errorTwo, 7);
				model.setInputVoltageHigh(highInputVoltage);
				model.setInputVoltageLow(lowInputVoltage);
				model.setDefrost(defrostActive);
				model.setCondenserTempHigh(coolerOrCondenserHighTemp);
				model.setCondenserTempLow(coolerOrCondenserLowTemp);
				model.setPowerCut(coolerPowerHasBeenCut);
				model.setMovedOrTilted(coolerHasBeenMovedOrTilted);
				model.setCoolerDisabled(coolingSystemIsDisabled);


				// This is the number of set bits across both alarm bytes. For example, 0x11 and
				// 0x04 give 3.
				model.setAlarmCount(Utils.countBits(error) + Utils.countBits(errorTwo));

				// The variable is reused for the mode byte. Bits 0-1 are the mode, bit 2 is night
				// or day, and bits 3-7 are the status code.
				error = (byte) r.read();
StringBuilder builder = new StringBuilder();
// A mode value of 3 matches none of these, so the string then starts directly with the day or
// night part. For 0x2D the result is "- ECO- Night Mode- " followed by the mapped text for code 5.
if ((error & 3) ==0) builder.append("- Normal");
if ((error & 3)==1) builder.append("- ECO");
if ((error & 3)==2) builder.append("- Superfrost");

				builder.append(BinaryReader.isBitSet(error,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");

				// Java evaluates the shift before the mask. The signed byte is sign-extended when
				// promoted, so 0xF8 becomes -8, and -8 >> 3 is -1. The & 0x1F then drops the
				// extended bits and gives 31, so the code always lies in 0..31.
				String statusValue = Utils.getOperationStatusValue(smartDeviceType, error >> 3 & 0x1F);
				builder.append(statusValue);

           model.setOperationStatus(builder.toString());

				// Only bits 0-4 of the output byte are decoded. Bits 5-7 are ignored.
				error = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(error, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(error, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(error, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(error, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(error, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);
				deviceModel.setSollatekGBR3(model);
			} else if(smartDeviceModel.getDeviceType()==2){
				//GBR4
				SollatekGBR4 model = new SollatekGBR4();
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();

				//alarm byte one and two
				byte byteTwo = (byte) r.read();
				// The first alarm byte on the wire is held in byteTwo and the second in byteOne.
				// The argument order of combineToBytes relies on this pairing, so the two reads
				// must not be swapped.
				byte byteOne = (byte) r.read();
				int merged = Utils.combineToBytes(byteOne, byteTwo);
				// Only the low eight bits of the combined value are cast to byte. That narrowed
				// value feeds the alarm count and the three flags below, so the other eight bits
				// never reach them.
				int alarmCount = Utils.countBits((byte) merged);
				boolean tempProbOneFault = BinaryReader.isBitSet((byte) merged, 0);
				boolean tempProbTwoFault = BinaryReader.isBitSet((byte) merged, 1);
				boolean doorOpen = BinaryReader.isBitSet((byte) merged, 2);

				model.setProbOneTemp(tempOne);
				model.setProbTwoTemp(tempTwo);
				model.setProb1Faulty(tempProbOneFault);
				model.setProb2Faulty(tempProbTwoFault);
				model.setDoorOpen(doorOpen);
				model.setAlarmCount(alarmCount);

				byte byteFour = (byte) r.read();
				// As with the alarm bytes, the first output byte on the wire goes into byteFour
				// and the second into byteThree before they are combined.
				byte byteThree = (byte) r.read();
				int mergedByte = Utils.combineToBytes(byteThree, byteFour);
				boolean commpressorStatus = BinaryReader.isBitSet((byte) mergedByte, 0);
				boolean heaterStatus = BinaryReader.isBitSet((byte) mergedByte, 1);
				boolean fanStatus = BinaryReader.isBitSet((byte) mergedByte, 2);
				boolean lightStatus = BinaryReader.isBitSet((byte) mergedByte, 3);
				// No byte cast is applied here. The 0xF0 mask alone limits the code to bits 4-7 of
				// the combined value, giving 0..15.
				int operation = (mergedByte & 0xF0) >> 4;

				model.setCompressorStatus(commpressorStatus);
				model.setHeaterStatus(heaterStatus);
				model.setFanStatus(fanStatus);
				model.setLightStatus(lightStatus);
				model.setOperationStatus(Utils.getOperationStatusValue(smartDeviceType,operation));

				deviceModel.setSollatekGBR4(model);
			} else if(smartDeviceModel.getDeviceType()==5){
				//FFMB
				SollatekFFMB model = new SollatekFFMB();
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();

				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);


				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setDefrost(defrostActive);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTilted(movedOrTilted);
				model.setCoolerDisabledInLockDown(lockDownDefrostInactive);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				alarmTwo = (byte) r.read();
				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatusValue = Utils.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatusValue);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);
				deviceModel.setSollatekFFMB(model);
			} else if(smartDeviceModel.getDeviceType()==8){
				//FFM2BB
				SollatekFFM2BB model = new SollatekFFM2BB();
				// Accelerometer values come from service data under UUID 0x9E83 through a separate
				// reader, so the main reader's position is unaffected. When that data is absent,
				// only the availability flag is set and the axes are left untouched.
				byte[] data = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(0x9E83);
				if(data != null) {
					BinaryReader accelerometerReader = new BinaryReader(data);
					short xAxis = (short) accelerometerReader.readShort();
					short yAxis = (short) accelerometerReader.readShort();
					short zAxis = (short) accelerometerReader.readShort();
					model.setAccelerometerX(xAxis);
					model.setAccelerometerY(yAxis);
					model.setAccelerometerZ(zAxis);
					model.setAccelerometerDataAvailable(true);
				} else {
					model.setAccelerometerDataAvailable(false);
				}
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetIsMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);

				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetIsMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setDefrost(defrostActive);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTitled(movedOrTilted);
				model.setCoolerDisabledLockDownMode(lockDownDefrostInactive);
				// The count is kept in a local and stored at the end of the branch together with
				// the output flags.
				int alarmCount = Utils.countBits(alarmOne) + Utils.countBits(alarmTwo);

				alarmTwo = (byte) r.read();

				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
// The code is kept as an int so it can be both mapped to text and tested for remote shutdown
// below.
int operationStatus = alarmTwo >> 3 & 0x1F;
				builder.append("- ");
				String operationStatusValue = Utils
						.getOperationStatusValue(smartDeviceType, operationStatus);
				builder.append(operationStatusValue);

				// Remote shutdown is derived from the status code, not from a flag bit. Code 19
				// sets it and every other code clears it, so each advertisement overwrites the
				// previous state.
				if(operationStatus==19) {
					model.setRemoteShutdown(true);
				} else {
					model.setRemoteShutdown(false);
				}

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);
				model.setAlarmCount(alarmCount);
				deviceModel.setSollatekFFM2BB(model);
			}
			else if(smartDeviceModel.getDeviceType()==95){
				//FFM4BB
				SollatekFFM4BB model = new SollatekFFM4BB();
				// The same accelerometer handling as FFM2BB: it is optional and independent of the
				// manufacturer payload position.
				byte[] data = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(0x9E83);
				if(data != null) {
					BinaryReader accelerometerReader = new BinaryReader(data);
					short xAxis = (short) accelerometerReader.readShort();
					short yAxis = (short) accelerometerReader.readShort();
					short zAxis = (short) accelerometerReader.readShort();
					model.setAccelerometerX(xAxis);
					model.setAccelerometerY(yAxis);
					model.setAccelerometerZ(zAxis);
					model.setAccelerometerDataAvailable(true);
				} else {
					model.setAccelerometerDataAvailable(false);
				}
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();

				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetIsMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);

				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetIsMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setDefrost(defrostActive);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTitled(movedOrTilted);
				model.setCoolerDisabledLockDownMode(lockDownDefrostInactive);
				// Only alarm bytes one and two are summed here. The count is set after the later
				// bytes are read, so it reflects just those two bytes.
				int probeAlarms = Utils.countBits(alarmOne) + Utils.countBits(alarmTwo);


				alarmTwo = (byte) r.read();
         					int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
int operationStatus = alarmTwo >> 3 & 0x1F;
				builder.append("- ");
				String operationStatusValue = Utils.getOperationStatusValue(smartDeviceType, operationStatus);
				builder.append(operationStatusValue);
				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				// FFM4BB advertises one byte more than FFM2BB. Remote shutdown comes from bit 1 of
				// this byte instead of status code 19.
				alarmTwo = (byte) r.read();
				boolean coolerDisabledLockout = BinaryReader.isBitSet(alarmTwo, 0);
				boolean remoteShutdown = BinaryReader.isBitSet(alarmTwo, 1);
				model.setCoolerDisabledLockOutMode(coolerDisabledLockout);
				model.setRemoteShutdown(remoteShutdown);
				// the lockout byte is not added to the alarm count
				Utils.countBits(alarmTwo);
				model.setAlarmCount(probeAlarms);
				deviceModel.setSollatekFFM4BB(model);
			} else if(smartDeviceModel.getDeviceType()==9){
				//FFX
				SollatekFFX model = new SollatekFFX();
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();

				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetIsMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetIsMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setDefrost(defrostActive);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTilted(movedOrTilted);
				model.setCoolerDisabled(lockDownDefrostInactive);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				alarmTwo = (byte) r.read();
					int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);
				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekFFX(model);
			} else if(smartDeviceModel.getDeviceType()==89){
				//FFXV2
				SollatekFFXV2 model = new SollatekFFXV2();
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);

				// Only bits 0, 1, 3 and 4 are mapped to flags for this model. The alarm count
				// below still counts every set bit of both bytes, including bit 7 of alarmOne.
				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				alarmTwo = (byte) r.read();
          int value = alarmTwo & 3;
				  StringBuilder builder = new StringBuilder();
				  if (value ==0){
				     builder.append("- Normal");
				  } else if (value ==1){
				     builder.append("- ECO");
				  } else if(value ==2){
					 builder.append("- Superfrost");
				  }
				  builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				  builder.append("- ");
				  String operationStatus = Utils.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				  builder.append(operationStatus);
				  model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekFFXV2(model);
			} else if(smartDeviceModel.getDeviceType()==80){
				//FFXY
				SollatekFFXY model = new SollatekFFXY();
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeFaulty = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeFaulty);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setDefrost(defrostActive);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTilted(movedOrTilted);
				model.setCoolerDisableLockedDown(lockDownDefrostInactive);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));


				alarmTwo = (byte) r.read();

				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils
						.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekFFXY(model);
			} else if(smartDeviceModel.getDeviceType()==90){
				//FFXYV2
				SollatekFFXYV2 model = new SollatekFFXYV2();
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeFaulty = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeFaulty);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);

				// As for FFXV2, bits 2, 5, 6 and 7 are not mapped to flags but are still included
				// in the alarm count.
				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				alarmTwo = (byte) r.read();
				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils
						.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekFFXYV2(model);
			} else if(smartDeviceModel.getDeviceType()==11){
				//JEA
				SollatekJEA model = new SollatekJEA();
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetIsMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetIsMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrost = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setDefrost(defrostActive);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTilted(movedOrTilted);
				model.setCoolerDisabledLockedDown(lockDownDefrost);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				alarmTwo = (byte) r.read();
				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils
						.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);
				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				// JEA advertises a trailing status byte with five flags in bits 0-4. It is read
				// after the alarm count was already set, so these flags never add to it.
				alarmTwo = (byte) r.read();
				boolean coolerDisabledLockedOut = BinaryReader.isBitSet(alarmTwo, 0);
				boolean remoteShutDown = BinaryReader.isBitSet(alarmTwo, 1);
				boolean humidityHigh = BinaryReader.isBitSet(alarmTwo, 2);
				boolean powerCutAlarm = BinaryReader.isBitSet(alarmTwo, 3);
				boolean initialPullDownOver = BinaryReader.isBitSet(alarmTwo, 4);
				model.setCoolerDisabledLockedOut(coolerDisabledLockedOut);
				model.setRemoteShutDown(remoteShutDown);
				model.setHighHumidity(humidityHigh);
				model.setPowerCutAlarm(powerCutAlarm);
				model.setInitialPullDownOver(initialPullDownOver);

				deviceModel.setSollatekJEA(model);
			} else if(smartDeviceModel.getDeviceType()==69){
				//GMC4
				SollatekGMC4 model = new SollatekGMC4();
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);

				// As for FFXV2, only four bits of this byte become flags, while all of its set
				// bits are counted as alarms.
				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				alarmTwo = (byte) r.read();
int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
				           builder.append("- ECO");
			      } else if(value ==2){
				           builder.append("- Superfrost");
			      }
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils
						.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekGMC4(model);
			} else if(smartDeviceModel.getDeviceType()==96){
				//GMC4v2
				SollatekGMC4V2 model = new SollatekGMC4V2();
				// This layout differs from GMC4. Three single-byte temperatures are followed by
				// the voltage, with no condenser probe and no two-byte reads.
				model.setRegulationTemp(r.readByte());
				model.setDefrostTemp(r.readByte());
				model.setAmbientProbTemp(r.readByte());
				model.setInputVoltage(r.read());
				byte alarmOne = (byte) r.read();
				// Both alarm bytes are read before decoding, so alarmOne and alarmTwo are adjacent
				// on the wire.
				byte alarmTwo = (byte) r.read();

				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 2);
				boolean lowVoltage = BinaryReader.isBitSet(alarmOne, 3);
				boolean highVoltage = BinaryReader.isBitSet(alarmOne, 4);
				boolean compressorRunningForLongerThan24 = BinaryReader.isBitSet(alarmOne, 5);
				boolean tempBelow16 = BinaryReader.isBitSet(alarmOne, 5);
				boolean tempAbove18 = BinaryReader.isBitSet(alarmOne, 6);

				boolean ecoMode = BinaryReader.isBitSet(alarmTwo, 0);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmTwo, 1);
				boolean doorSwitchHasBeenTriggeredOrOff = BinaryReader.isBitSet(alarmTwo, 7);

				model.setProbeOneFaulty(probeOneAlarm);
				model.setProbeTwoFaulty(probeTwoAlarm);
				model.setDoorOpen(doorOpen);
				model.setLowVoltage(lowVoltage);
				model.setHighVoltage(highVoltage);
				model.setCompressorRunningMoreThan24Hours(compressorRunningForLongerThan24);
				model.setTempBelow16(tempBelow16);
				model.setTempAbove18(tempAbove18);

				model.setEcoMode(ecoMode);
				model.setProbeThreeFaulty(probeThreeAlarm);
				model.setDoorSwitchEnabled(doorSwitchHasBeenTriggeredOrOff);
				// All set bits of both alarm bytes count here, including eco mode in bit 0 of
				// alarmTwo.
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				byte byteThree = (byte) r.read();

				StringBuilder builder = new StringBuilder();
				int value = byteThree & 3;
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(byteThree,2)  ? "- Night Mode" : "- Day Mode");
int operationStatus = byteThree >> 3 & 0x1F;
				builder.append("- ");
				String operationStatusValue = Utils
						.getOperationStatusValue(smartDeviceType, operationStatus);
				builder.append(operationStatusValue);
				model.setOperationStatus(builder.toString());

				// the output status bits are read but not stored for this model
				byte byteFour = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(byteFour, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(byteFour, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(byteFour, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(byteFour, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(byteFour, 4);

				deviceModel.setSollatekGMC4V2(model);

			} else if(smartDeviceModel.getDeviceType()==60){
				//GMC43
				SollatekGMC43 sollatekGMC43 = new SollatekGMC43();
				// Only the first probe is used for this model.
				short tempOne = r.readTwoByteShort();
				// The second two-byte value is read and dropped so that the alarm byte is taken
				// from the right offset.
				r.readTwoByteShort();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 2);
				// Only a probe fault counts as an alarm. An open door is reported but never raises
				// the count above 1.
				int alarmCount = 0;
				if(probeOneAlarm){
					alarmCount++;
				}

				sollatekGMC43.setAlarmCount(alarmCount);
				sollatekGMC43.setProbOneTemp(tempOne);
				sollatekGMC43.setProbOneFaulty(probeOneAlarm);
				sollatekGMC43.setDoorOpen(doorOpen);
				// No relay, status or voltage fields are read for this model, so fixed values are
				// stored instead.
				sollatekGMC43.setCompressorStatus(false);
				sollatekGMC43.setHeaterStatus(false);
				sollatekGMC43.setOperationStatus("");
				sollatekGMC43.setInputVoltage("N/A");
				deviceModel.setSollatekGMC43(sollatekGMC43);
			} else if(smartDeviceModel.getDeviceType()==61){
				//FDE
				SollatekFDE sollatekFDE = new SollatekFDE();
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte alarm = (byte) r.read();
				byte disabledByte = (byte) r.read();
				// Only bits 0-2 of the alarm byte are counted. The disabled byte never adds to the
				// count, so 0x07 gives 3 and 0xF8 gives 0.
				int alarmCount = 0;
				if(BinaryReader.isBitSet(alarm, 0)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 1)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 2)){
					alarmCount++;
				}
				sollatekFDE.setAlarmCount(alarmCount);
				sollatekFDE.setProbOneTemp(tempOne);
				sollatekFDE.setProbTwoTemp(tempTwo);
				sollatekFDE.setProbOneFaulty(BinaryReader.isBitSet(alarm, 0));
				sollatekFDE.setProbTwoFaulty(BinaryReader.isBitSet(alarm, 1));
				sollatekFDE.setDoorOpen(BinaryReader.isBitSet(alarm, 2));
				sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(disabledByte, 7));
				//relay output
				int relayByte = r.readWord();
				boolean realyOne = BinaryReader.isBitSet((byte) relayByte, 0);
				boolean relayTwo = BinaryReader.isBitSet((byte) relayByte, 1);
				boolean relayThree = BinaryReader.isBitSet((byte)relayByte, 2);

				sollatekFDE.setCompressorStatus(realyOne);
				sollatekFDE.setHeaterStatus(relayTwo);
				// Relay bit 1 feeds both the heater status and relay two.
				sollatekFDE.setRelayTwo(relayTwo);
				sollatekFDE.setRelayThree(relayThree);
				sollatekFDE.setOperationStatus(Utils
						.getOperationStatusValue(smartDeviceType, (relayByte & 0xF0) >> 4));
				// These four bytes sit between the relay word and the voltage byte. Skipping them
				// keeps the voltage and relay-type reads at their offsets; dropping or resizing
				// the skip shifts both.
				r.skip(4);
				int voltage = r.read();

				sollatekFDE.setInputVoltage(Utils.getVoltage(voltage));
				int relaysTwo = r.read();
				// The low nibble is relay type two and the high nibble is relay type three. For
				// example, 0x52 gives two = 2 and three = 5.
				sollatekFDE.setRelayTypeTwo(relaysTwo & 0x0F);
				sollatekFDE.setRelayTypeThree((relaysTwo >> 4 )& 0x0F);
				deviceModel.setSollatekFDE(sollatekFDE);
			} else if(smartDeviceModel.getDeviceType()==62){
				//FDEV2
				SollatekFDEx2V2 sollatekFDE = new SollatekFDEx2V2();
				// FDEx2V2 uses the same layout and offsets as FDE, including the four-byte skip
				// before the voltage.
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte alarm = (byte) r.read();
				byte disabledByte = (byte) r.read();
				int alarmCount = 0;
				if(BinaryReader.isBitSet(alarm, 0)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 1)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 2)){
					alarmCount++;
				}
				sollatekFDE.setAlarmCount(alarmCount);
				sollatekFDE.setProbOneTemp(tempOne);
				sollatekFDE.setProbTwoTemp(tempTwo);
				sollatekFDE.setProbOneFaulty(BinaryReader.isBitSet(alarm, 0));
				sollatekFDE.setProbTwoFaulty(BinaryReader.isBitSet(alarm, 1));
				sollatekFDE.setDoorOpen(BinaryReader.isBitSet(alarm, 2));
				sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(disabledByte, 7));
				//relay output
				int relayByte = r.readWord();
				boolean realyOne = BinaryReader.isBitSet((byte) relayByte, 0);
				boolean relayTwo = BinaryReader.isBitSet((byte) relayByte, 1);
				boolean relayThree = BinaryReader.isBitSet((byte)relayByte, 2);

				sollatekFDE.setCompressorStatus(realyOne);
				sollatekFDE.setHeaterStatus(relayTwo);
				sollatekFDE.setRelayTwo(relayTwo);
				sollatekFDE.setRelayThree(relayThree);
				sollatekFDE.setOperationStatus(Utils
						.getOperationStatusValue(smartDeviceType, (relayByte & 0xF0) >> 4));
				r.skip(4);
				int voltage = r.read();

				sollatekFDE.setInputVoltage(Utils.getVoltage(voltage));
				int relaysTwo = r.read();
				sollatekFDE.setRelayTypeTwo(relaysTwo & 0x0F);
				sollatekFDE.setRelayTypeThree((relaysTwo >> 4 )& 0x0F);
				deviceModel.setSollatekFDEx2V2(sollatekFDE);
			} else if(smartDeviceModel.getDeviceType()==75){
				//FDEV3
				SollatekFDEx3 sollatekFDE = new SollatekFDEx3();
				// FDEx3 uses the same layout and offsets as FDE, including the four-byte skip
				// before the voltage.
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte alarm = (byte) r.read();
				byte disabledByte = (byte) r.read();
				int alarmCount = 0;
				if(BinaryReader.isBitSet(alarm, 0)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 1)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 2)){
					alarmCount++;
				}
				sollatekFDE.setAlarmCount(alarmCount);
				sollatekFDE.setProbOneTemp(tempOne);
				sollatekFDE.setProbTwoTemp(tempTwo);
				sollatekFDE.setProbOneFaulty(BinaryReader.isBitSet(alarm, 0));
				sollatekFDE.setProbTwoFaulty(BinaryReader.isBitSet(alarm, 1));
				sollatekFDE.setDoorOpen(BinaryReader.isBitSet(alarm, 2));
				sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(disabledByte, 7));
				//relay output
				int relayByte = r.readWord();
				boolean realyOne = BinaryReader.isBitSet((byte) relayByte, 0);
				boolean relayTwo = BinaryReader.isBitSet((byte) relayByte, 1);
				boolean relayThree = BinaryReader.isBitSet((byte)relayByte, 2);

				sollatekFDE.setCompressorStatus(realyOne);
				sollatekFDE.setHeaterStatus(relayTwo);
				sollatekFDE.setRelayTwo(relayTwo);
				sollatekFDE.setRelayThree(relayThree);
				sollatekFDE.setOperationStatus(Utils
						.getOperationStatusValue(smartDeviceType, (relayByte & 0xF0) >> 4));
				r.skip(4);
				int voltage = r.read();

				sollatekFDE.setInputVoltage(Utils.getVoltage(voltage));
				int relaysTwo = r.read();
				sollatekFDE.setRelayTypeTwo(relaysTwo & 0x0F);
				sollatekFDE.setRelayTypeThree((relaysTwo >> 4 )& 0x0F);
				deviceModel.setSollatekFDEx3(sollatekFDE);
			} else if(smartDeviceModel.getDeviceType()==73){
				//FCAx3
				SollatekFCAx3BB sollatekFDE = new SollatekFCAx3BB();
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte byteOne = (byte) r.read();
				byte byteTwo = (byte) r.read();
				Utils.combineToBytes(byteOne,byteTwo);
				//alarms two bytes
				sollatekFDE.setProb1Faulty(BinaryReader.isBitSet(byteOne, 0));
				sollatekFDE.setProb2Faulty(BinaryReader.isBitSet(byteOne, 1));
				sollatekFDE.setDoorOpen(BinaryReader.isBitSet(byteOne, 2));
				//disable bit byte
				sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(byteTwo, 7));
				// Every set bit of both bytes counts, so the door-disabled bit 7 of byteTwo also
				// raises the count, unlike in the FDE branches.
				int count = Utils.countBits(byteOne) + Utils.countBits(byteTwo);
				sollatekFDE.setAlarmCont(count);

				// The flags come from bits 0-3 of the low byte, and the status code from bits 4-7
				// of the word.
				int output = r.readWord();
				//status bits
				boolean compressorOn =  BinaryReader.isBitSet((byte) output, 0);
				boolean fanOn =  BinaryReader.isBitSet((byte) output, 1);
				boolean heaterOn =  BinaryReader.isBitSet((byte) output, 2);
				boolean lightOn =  BinaryReader.isBitSet((byte) output, 3);

				sollatekFDE.setCompressorStatus(compressorOn);
				sollatekFDE.setHeaterStatus(heaterOn);
				sollatekFDE.setFanStatus(fanOn);
				sollatekFDE.setLightStatus(lightOn);

				//operation status in the upper nibble
				sollatekFDE.setOperationStatus(Utils
						.getOperationStatusValue(smartDeviceType, (output & 0xF0) >> 4));

				// The temperatures are stored last. Their values were read first, at the start of
				// the payload.
				sollatekFDE.setProbOneTemp(tempOne);
				sollatekFDE.setProbTwoTemp(tempTwo);
				deviceModel.setSollatekFCAx3BB(sollatekFDE);
			}

			// This runs only when every read in the branch succeeded. A device type with no
			// matching branch still gets an empty SollatekDeviceModel attached here.
			smartDeviceModel.setSollatekDeviceModel(deviceModel);
		} catch (Exception e) {
			// Any exception thrown while reading is only logged here, not rethrown.
			// setSollatekDeviceModel is then never reached, so the caller's model keeps whatever
			// Sollatek model it had before.
			MyBugfender.Log.e("SmartDevice",e);
		}
	}


}
