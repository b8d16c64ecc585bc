/*
 * A mutable holder for one device entry: MAC address, name, tags, signal strength, data and image
 * with their status strings, an overall status, a color string and an updating flag. Every value
 * except the flag is a String, set and read through plain accessors with no checks. The updating
 * flag is false until set.
 */
package com.melreTia.common;

public class VirtualHubMessage
{
	private String macAddress;
	private String deviceName;
	private String tags;
	private String rssi;
	private String deviceData;
	private String deviceDataStatus;
	private String deviceImage;
	private String deviceImageStatus;
	private String deviceStatus;
	private String color;
    private boolean isUpdating;

	public boolean isUpdating() {
		return isUpdating;
	}

	public void setUpdating(boolean updating) {
		isUpdating = updating;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	public String getMacAddress()
	{
		return this.macAddress;
	}

	public String getDeviceName()
	{
		// Unlike the other getters, this one never returns null; an unset name reads as "".
		if (deviceName != null) {
			return deviceName;
		}else{

			return "";

		} }

	public void setDeviceName(String deviceName,int index)
	{
		this.deviceName = deviceName;
	}

	public String getTags()
	{
		return tags;
	}

	public void setTags(String tags)
	{
		this.tags = tags;
	}

	public String getRssi()
	{
		return rssi;
	}

	public void setRssi(String rssi) {
		this.rssi = rssi;
	}

	public String getDeviceData()
	{
		return deviceData;
	}

	public void setDeviceData(String deviceData)
	{
		this.deviceData = deviceData;
	}

	public String getDeviceDataStatus()
	{
		return deviceDataStatus;
	}

	public void setDeviceDataStatus(String deviceDataStatus)
	{
		this.deviceDataStatus = deviceDataStatus;
	}

	public String getDeviceImage()
	{
		return this.deviceImage;
	}

	public void setDeviceImage(String deviceImage)
	{
		this.deviceImage = deviceImage;
	}

	public String getDeviceImageStatus()
	{
		return this.deviceImageStatus;
	}

	public void setDeviceImageStatus(String deviceImageStatus)
	{
		this.deviceImageStatus = deviceImageStatus;
	}

	public String getDeviceStatus()
	{
		return this.deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus)
	{
		this.deviceStatus = deviceStatus;
	}
}
