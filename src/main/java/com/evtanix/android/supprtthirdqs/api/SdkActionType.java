package com.evtanix.android.supprtthirdqs.api;

/**
 * Type of the page jumps a third-party SDK asks for (SdkAction and its subclasses, made by
 * SdkFrameFactory).
 */
public interface SdkActionType {
}
