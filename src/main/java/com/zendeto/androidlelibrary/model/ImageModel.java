package com.zendeto.androidlelibrary.model;

/**
 * One cooler image of the legacy image API (read by Gson); its callers read no field.
 */
public class ImageModel {
}
