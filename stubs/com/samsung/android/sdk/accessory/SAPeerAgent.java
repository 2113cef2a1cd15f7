/*
 * Stand-in for the wearable accessory SDK (com.samsung.android.sdk), written from this project's callers: it
 * finds no accessory framework and no device.
 */
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
}
