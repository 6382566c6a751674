/*
 * Tracks the device's speed and location through the GPS and network providers, inside a Unity
 * player activity. Static getters expose the readings and provider status without an activity
 * instance. The activity lifecycle controls the listeners: onCreate fetches the LocationManager
 * and registers them, onResume registers them again, and onPause and onStop unregister them. Both
 * listeners write to the same static currentLocation, so whichever provider delivered the last
 * accepted fix decides what the getters return.
 */
package com.BrameNex.Speedometer;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Config;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class SpeedometerAct extends UnityPlayerActivity{ 
	// GPS Variables
    private static final String TAG = "GPS_Unity";
    
    public static LocationManager myLocationManager = null;
    /**
     * Holds the latest accepted fix from either provider. It stays null until the first fix
     * arrives, and the getters fall back to defaults while it is null.
     */
    public static Location currentLocation = null;
    
    static LocationListener gpsLocationListener;
    static LocationListener networkLocationListener;
    
    /**
     * These hold LocationProvider status constants, which the getters return unchanged. onCreate
     * starts both at OUT_OF_SERVICE.
     */
    static int gps_provider;
    static int network_provider;
    
    /**
     * myLocationManager must be set before this runs, because requestLocationUpdates dereferences
     * it without a null check.
     */
    public static void startLocationListeners() {
		// Drop the previous listeners so they do not stay registered
		if (gpsLocationListener != null) myLocationManager.removeUpdates(gpsLocationListener);
		if (networkLocationListener != null) myLocationManager.removeUpdates(networkLocationListener);
		
		// Start the Location Updates over the GPS provider
		gpsLocationListener = new LocationListener() {
			public void onLocationChanged(Location loc) {
				// GPS fixes are taken whether or not they carry a speed, and each one marks GPS
				// available.
				currentLocation = loc;
				gps_provider = LocationProvider.AVAILABLE;
				Log.i(TAG, "Getting Location over GPS " + currentLocation.toString());
			}
	
			public void onProviderDisabled(String provider) {
			}
	
			public void onProviderEnabled(String provider) {
			}
	
			public void onStatusChanged(String provider, int status, Bundle extras) {
				gps_provider = status;
			}
		};
				
		networkLocationListener = new LocationListener() {
			public void onLocationChanged(Location loc) {
				if(loc != null) {
					// Network fixes without a speed are ignored apart from setting the status to
					// OUT_OF_SERVICE. currentLocation then keeps the previous fix, so getSpeed
					// never reads a network fix with no speed.
					if (loc.hasSpeed()) {
						currentLocation = loc;
						network_provider = LocationProvider.AVAILABLE;
						Log.i(TAG, "Getting Location over NETWORK" + currentLocation.toString());
					}
					else{
						network_provider = LocationProvider.OUT_OF_SERVICE;
					}
				}
			}
	
			public void onProviderDisabled(String provider) {
			}
	
			public void onProviderEnabled(String provider) {
			}
	
			public void onStatusChanged(String provider, int status, Bundle extras) {
				network_provider = status;
			}
		};
		    	
		// A minimum time and distance of 0 ask for every update the providers deliver.
		myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,0, gpsLocationListener);
		myLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,0, networkLocationListener);
    }
    
    protected void onCreate(Bundle myBundle)
	{
		super.onCreate(myBundle);
		
		gps_provider = LocationProvider.OUT_OF_SERVICE;
		network_provider = LocationProvider.OUT_OF_SERVICE;
		
		// Setup Location Managers
		myLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		
		// Calling this here and again in onResume does not stack listeners, because
		// startLocationListeners removes the earlier pair first.
		startLocationListeners();
		
	}
    
    @Override
    protected void onResume() {
    	if (Config.DEBUG) 
            Log.d(TAG, "onResume");
            
        super.onResume();
    	
        startLocationListeners();
    }
    
    @Override
    protected void onPause() {
    	
    	// onResume() registers fresh listeners when the activity comes back.
    	if (gpsLocationListener != null) myLocationManager.removeUpdates(gpsLocationListener);
    	if (networkLocationListener != null) myLocationManager.removeUpdates(networkLocationListener);
    	
    	super.onPause();
    }
    
    @Override
    protected void onStop() {
        if (Config.DEBUG) 
            Log.d(TAG, "onStop");
        
        if (gpsLocationListener != null) myLocationManager.removeUpdates(gpsLocationListener);
        if (networkLocationListener != null) myLocationManager.removeUpdates(networkLocationListener);
        
    	super.onStop();
    }
    
    public static String getSpeed()
    {
    	// getSpeed gives metres per second, and multiplying by 3.6 converts it to km/h. For
    	// example, 10 m/s becomes the double 36.0, and concatenating it with an empty string
    	// returns "36.0".
    	return (currentLocation != null) ? currentLocation.getSpeed() * 3.6 + "" : "Unknown";
    }

	public static int getGPSProvidersStat()
	{
		return gps_provider;
	}
	
	public static int getNetworkProvidersStat()
	{
		return network_provider;
	}
	
	public static float getLocationAccuracy()
	{
		// getAccuracy is in metres. 10000 is returned until a fix has arrived.
		return (currentLocation != null) ? currentLocation.getAccuracy() : 10000;
	}
	
}
