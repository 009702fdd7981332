package com.galrodex.thirdPlatform;

import com.supersdk.application.SuperApplication;

/**
 * Super通用通用接入，Application存放地
 *
 */
public class GameApplication extends SuperApplication {
}
