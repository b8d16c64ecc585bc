/*
 * Classifies an advert as carrying new history, no new history, or coming from an unknown beacon.
 */
package com.jalbevel.blesdk.beaconhistory;

/** What a beacon advert says about its history. */
public enum PacketType {
    newDataAvailable, noNewData, unknownBeacon
}
