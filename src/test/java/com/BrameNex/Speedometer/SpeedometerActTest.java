/*
 * Robolectric tests that build and start SpeedometerAct, feed it events through
 * SpeedometerExample.play, then check the static getters the activity exposes. The getters read
 * static state that outlives each activity instance, so every test resets the shared location
 * before building a new activity.
 */
package com.BrameNex.Speedometer;

import static android.location.LocationProvider.AVAILABLE;
import static android.location.LocationProvider.OUT_OF_SERVICE;
import static com.BrameNex.Speedometer.SpeedometerAct.*;
import static com.BrameNex.Speedometer.SpeedometerExample.play;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SpeedometerActTest {
	private ActivityController<SpeedometerAct> act;

	@Before
	public void start() {
		// Static state survives from the previous test, so without this reset a fix from an
		// earlier test would leave speed known at start.
		currentLocation = null;
		act = Robolectric.buildActivity(SpeedometerAct.class).setup();
	}

	@Test
	public void startsWithoutFix() {
		assertEquals("Unknown", getSpeed());
		assertEquals(OUT_OF_SERVICE, getGPSProvidersStat());
		assertEquals(OUT_OF_SERVICE, getNetworkProvidersStat());
		// With no fix, accuracy reads 10000. The delta 0 means the float must match exactly.
		assertEquals(10000, getLocationAccuracy(), 0);
	}

	@Test
	public void gpsFixGivesKilometresPerHour() {
		play(act, "gps:10:5");
		// A speed of 10 m/s times 3.6 gives 36.0 km/h.
		assertEquals("36.0", getSpeed());
		assertEquals(AVAILABLE, getGPSProvidersStat());
		assertEquals(5, getLocationAccuracy(), 0);
	}

	@Test
	public void pauseDropsListenersAndResumeTakesFixesAgain() {
		// While paused, fixes from either provider leave speed "Unknown". After resume, 20 m/s
		// counts again and gives 72.0.
		play(act, "pause");
		play(act, "gps:10:5");
		play(act, "network:10:5");
		assertEquals("Unknown", getSpeed());
		play(act, "resume");
		play(act, "gps:20:5");
		assertEquals("72.0", getSpeed());
	}

	@Test
	public void networkFixCountsOnlyWithSpeed() {
		play(act, "network:20:8");
		assertEquals("72.0", getSpeed());
		assertEquals(AVAILABLE, getNetworkProvidersStat());
		assertEquals(8, getLocationAccuracy(), 0);
		// An empty speed field leaves the Location without speed. This fix keeps the earlier 72.0
		// but marks the network provider OUT_OF_SERVICE.
		play(act, "network::40");
		assertEquals("72.0", getSpeed());
		assertEquals(OUT_OF_SERVICE, getNetworkProvidersStat());
	}
}
