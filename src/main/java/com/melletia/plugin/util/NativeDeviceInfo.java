/*
 * Static getters that read build, display, locale, telephony and settings values, mostly through
 * the activity returned by CurrentActivity.get(), so callers need a live current activity. Nothing
 * is cached: each call queries the system again. Several methods fall back to a fixed value
 * instead of failing when data is missing, such as "undefined" for the build number, "" for
 * carrier, country and Android ID, or 0 for the surface view size.
 */
package com.melletia.plugin.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import text.lookup.kdvau;

import com.melletia.plugin.base.CurrentActivity;
import com.melletia.plugin.base.Logger;

import ho.toggt;

import app.strings.rczna;

import java.util.Calendar;
import java.util.TimeZone;

import app.ui.spnhi;

public class NativeDeviceInfo
{
	public static String getBuildNumber()
	{
		// Stays "undefined" if the package lookup fails; any other Throwable is swallowed
		// silently.
		String result="undefined";
		Activity activity = CurrentActivity.get();
		try
		{
			PackageInfo   pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			// The integer versionCode is returned as decimal text, e.g. 42 becomes "42".
			result=String.valueOf(pi.versionCode);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			Logger.e(toggt.jltuv(), spnhi.vtuzr());
		}
		catch( Throwable e )
		{

		}
		return  result;
	}

	public static boolean isBluetoothEnabled()
	{
		// The default adapter is null on hardware without Bluetooth, which yields false instead of
		// a null dereference.
		return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
	}

	public static String getManufacturer()
	{
		return Build.MANUFACTURER;
	}

	public static String getCarrier()
	{
		String carrier = "";
		TelephonyManager mgr = (TelephonyManager)CurrentActivity.get().getSystemService(toggt.dehec());

		// Yields "" when the manager or the operator name is unavailable.
		if(mgr != null && mgr.getNetworkOperatorName() != null)
			carrier = mgr.getNetworkOperatorName();
		return carrier;
	}

	public static float getDensity()
	{
		return CurrentActivity.get().getResources().getDisplayMetrics().density;
	}

	public static String getCurrentTimeZoneInIANA()
	{
		// Gives the zone ID such as "Asia/Seoul", whereas the next method gives a short
		// standard-time name such as "KST".
		return Calendar.getInstance().getTimeZone().getID();
	}

	public static String getCurrentTimeZone()
	{
		return Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT);
	}

	public static int getScreenWidth()
	{
		Activity activity = CurrentActivity.get();
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();

		// Above API 30 the current window bounds are used; at API 30 or below the real size of the
		// default display is read instead.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R) // SDK VERSION 30
		{
			return activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
		}
		else
		{
			display.getRealSize(size);
		}
		return size.x;
	}

	public static int getScreenHeight()
	{
		Activity activity = CurrentActivity.get();
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
		{
			return activity.getWindowManager().getCurrentWindowMetrics().getBounds().height();
		}
		else
		{
			display.getRealSize(size);
		}
		return size.y;
	}

	public static int getUnitySurfaceViewWidth()
	{
		Activity activity = CurrentActivity.get();
		int id = activity.getResources().getIdentifier("unitySurfaceView", kdvau.ajbok(), activity.getPackageName());
		// An identifier of 0 means no view named unitySurfaceView exists, so 0 is returned before
		// findViewById is reached.
		if(id == 0)
			return 0;

		return activity.findViewById(id).getWidth();
	}

	public static int getUnitySurfaceViewHeight()
	{
		Activity activity = CurrentActivity.get();
		int id = activity.getResources().getIdentifier("unitySurfaceView", "id", activity.getPackageName());
		if(id == 0)
			return 0;
		return activity.findViewById(id).getHeight();
	}

	public static String getCountryISOCode()
	{
		String countryCode = "";
		Activity activity = CurrentActivity.get();
		TelephonyManager manager = (TelephonyManager)activity.getSystemService(toggt.mnwwc());
		if (manager != null)
		{
			countryCode = manager.getSimCountryIso();
			// The SIM value must be exactly two letters; otherwise the network country is tried,
			// except on CDMA phones. Example: SIM "" on a GSM phone, network "kr", returns "KR".
			if (countryCode == null || countryCode.length() != 2)
			{
				if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
				{
					countryCode = manager.getNetworkCountryIso();
				}
			}
			if (countryCode != null && countryCode.length() == 2)
			{
				return countryCode.toUpperCase();
			}
		}

		// Falls back to the first configured locale, e.g. en_US gives "US"; with no usable code
		// the result is "".
		Configuration config = activity.getResources().getConfiguration();
		countryCode = config.getLocales().get(0).getCountry();
		if (countryCode != null && countryCode.length() == 2)
		{
			return countryCode.toUpperCase();
		}

		return "";
	}

	public static String getAndroidId()
	{
		String androidId = "";
		try
		{
			// If the read throws a RuntimeException, the error is logged and "" is returned.
			androidId = Settings.Secure.getString(CurrentActivity.get().getContentResolver(), spnhi.jxdsv());
		}
		catch (RuntimeException e)
		{
			final String err = new StringBuilder(kdvau.xkiuy()).append(e.toString()).toString();
			Logger.e( rczna.pcnws(), err );
		}

		return androidId;
	}

	public static boolean hasHPEFeature()
	{
		return CurrentActivity.get().getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
	}

	public static int getConfigurationKeyboard()
	{
		// Returns the Configuration.keyboard constant, e.g. 1 for KEYBOARD_NOKEYS or 2 for
		// KEYBOARD_QWERTY.
		return CurrentActivity.get().getResources().getConfiguration().keyboard;
	}
}
