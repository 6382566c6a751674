/*
 * Turns text events into Robolectric lifecycle calls or simulated location fixes. It drains the
 * main looper after each one, so the activity's callbacks finish before its static getters are
 * read. The tests reuse play for the same reason.
 */
package com.BrameNex.Speedometer;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// Starts SpeedometerAct as the launcher would, plays -Devents (provider:speed:accuracy, pause,
// resume; separated by ;) and prints what a Unity script reads after each.
@RunWith(RobolectricTestRunner.class)
public class SpeedometerExample {
	@Test
	public void run() {
		ActivityController<SpeedometerAct> act = Robolectric.buildActivity(SpeedometerAct.class).setup();
		print("start");
		for (String event : System.getProperty("events", "").split(";")) {
			if (event.isEmpty()) continue;
			play(act, event);
			print(event);
		}
	}

	static void play(ActivityController<SpeedometerAct> act, String event) {
		if (event.equals("pause")) act.pause();
		else if (event.equals("resume")) act.resume();
		else {
			// An event needs three fields, or fix[2] throws. An empty middle field, as in
			// "network::40", skips setSpeed, but the accuracy must parse as a float.
			String[] fix = event.split(":", -1);
			// The first field names the provider, which decides which provider's listeners get the
			// fix.
			Location loc = new Location(fix[0]);
			if (!fix[1].isEmpty()) loc.setSpeed(Float.parseFloat(fix[1]));
			loc.setAccuracy(Float.parseFloat(fix[2]));
			shadowOf(SpeedometerAct.myLocationManager).simulateLocation(loc);
		}
		// Runs queued main-thread work so listener callbacks complete before the caller reads
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void print(String event) {
		System.out.println(event + ": speed " + SpeedometerAct.getSpeed() + ", gps "
				+ SpeedometerAct.getGPSProvidersStat() + ", network " + SpeedometerAct.getNetworkProvidersStat()
				+ ", accuracy " + SpeedometerAct.getLocationAccuracy());
	}
}
