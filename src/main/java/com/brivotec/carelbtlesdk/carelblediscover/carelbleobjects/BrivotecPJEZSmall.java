package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

/** PJEZ small controllers (device type 1): the PJEZ register map and log format. */
public class BrivotecPJEZSmall extends BrivotecPJEZ {
}
