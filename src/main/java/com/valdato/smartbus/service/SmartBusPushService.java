package com.valdato.smartbus.service;

import com.igexin.sdk.PushService;

/** The push service handed to the Getui SDK (PushManager.initialize). */
public class SmartBusPushService extends PushService {
}
