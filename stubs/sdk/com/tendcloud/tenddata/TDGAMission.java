/*
 * Stand-in for TalkingData's level (mission) statistics (see TalkingDataGA).
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Mission events are only logged here, never reported.
 */
public class TDGAMission {

    public static void onBegin(String mission) {
        Log.i(TalkingDataGA.TAG, "mission begin " + mission);
    }

    public static void onCompleted(String mission) {
        Log.i(TalkingDataGA.TAG, "mission completed " + mission);
    }

    public static void onFailed(String mission, String cause) {
        Log.i(TalkingDataGA.TAG, "mission failed " + mission + " " + cause);
    }
}
