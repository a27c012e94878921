/*
 * Static logging helper: v, d and i drop their messages, while w and e write to the Android log,
 * using the default tag when the tag is null and a placeholder text when the message is null.
 */
package com.melletia.plugin.base;

import android.util.Log;

import text.lookup.StringTable;

public class Logger
{
    private static String defaultTag = "MelletiaCloudSDK";

    public static void v(String tag, String msg)
    {
    }

    public static void d(String tag, String msg)
    {
    }

    public static void i(String tag, String msg)
    {
    }

    public static void w(String tag, String msg)
    {
        Log.w(tag != null ? tag : defaultTag, msg != null ? msg : "(null)");
    }

    public static void e(String tag, String msg)
    {
        Log.e(tag != null ? tag : defaultTag, msg != null ? msg : StringTable.defaultString());
    }
}
