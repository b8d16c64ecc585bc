package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

/**
 * IJM controllers (device types 2 and 3). The source holds a single register map, the one in
 * BrivotecBLEDevice, so they use it as PJEZ does.
 */
public class BrivotecIJM extends BrivotecPJEZ {
}
