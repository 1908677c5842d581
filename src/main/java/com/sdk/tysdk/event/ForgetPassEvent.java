package com.sdk.tysdk.event;

/** Asks TYActivity to open 密码管理 for a forgotten pay password. */
public class ForgetPassEvent {
}
