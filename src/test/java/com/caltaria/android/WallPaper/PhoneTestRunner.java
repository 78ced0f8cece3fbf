/*
 * The sandbox class loader leaves ITelephony to the parent loader. The test code and the app
 * therefore share one ITelephony class, so the object given to setupITelephonyForTest is the one
 * the receiver calls.
 */
package com.caltaria.android.WallPaper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the telephony stand-in interface from stubs/ instead of the SDK's ITelephony,
 * so that the call receiver's silenceRinger() and endCall() reach StandInTelephony.
 */
public class PhoneTestRunner extends RobolectricTestRunner {
	public PhoneTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}
}
