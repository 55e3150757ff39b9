package com.tuya.imageuploader.bean;

/**
 * Where and how an image is to be uploaded, as the cloud grants it.
 */
public class StorageSign {
}
