package com.android.internal.telephony;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's telephony service, which is a device: it rings and ends no real call,
 * but keeps the order of the calls it is asked to silence and end. The host hands it to
 * TelephonyManager, whose getITelephony then returns it.
 */
public class StandInTelephony implements ITelephony {
	public final List<String> calls = new ArrayList<String>();

	@Override
	public void silenceRinger() {
		calls.add("silenceRinger");
	}

	@Override
	public boolean endCall() {
		calls.add("endCall");
		return true;
	}
}
