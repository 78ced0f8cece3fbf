/*
 * Unlike the platform's AIDL-generated interface, it neither extends IInterface nor holds a Stub
 * class.
 */
package com.android.internal.telephony;

/**
 * Stand-in for the phone's hidden telephony interface: only the two calls that
 * PolishedLiveWallpaperService.PhoneCallReceiver makes. The phone's own interface lost them in later
 * SDKs, so the receiver compiles against this one.
 */
public interface ITelephony {
	void silenceRinger();

	boolean endCall();
}
