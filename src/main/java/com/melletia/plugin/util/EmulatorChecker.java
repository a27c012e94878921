/*
 * Starts an emulator check on the current activity and sends the outcome as the message
 * "OnEmulatorCheckResult" through MessageLogger; when ActivityProvider has no activity, it only
 * logs and returns without checking.
 */
package com.melletia.plugin.util;

import activity.ActivityProvider;

import com.melletia.plugin.base.CurrentActivity;
import com.melletia.plugin.base.Logger;

import ho.toggt;

import messaging.MessageLogger;

public class EmulatorChecker
{
    private static final String mLogTag = "";
    
    public static void maybeEmulator()
    {
        if (ActivityProvider.getActivity() == null)
        {
            Logger.d(mLogTag, toggt.wrgog());
            return;
        }
        
        // Telephony checks are switched off, and the verdict comes back through the listener
        // rather than as a return value.
        EmulatorDetector.with(CurrentActivity.get())
            .setCheckTelephony(false)
            .detect(new EmulatorDetector.OnEmulatorDetectorListener()
            {
                @Override
                public void onResult(boolean emulator)
                {
                    // The boolean is sent as the text "true" or "false".
                    MessageLogger.sendMessage("OnEmulatorCheckResult", emulator ? "true" : "false");
                }
            });
    }
}
