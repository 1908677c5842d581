package com.sdk.tysdk.event;

/** Asks TYActivity to close the SDK's pages. */
public class FinishSDkEvent {
}
