package com.tencent.webnet;

import android.location.Location;
import android.location.LocationListener;

// 定位监听, 把每次定位交给LocationTracker
class LocationUpdateListener implements LocationListener
{
	@Override
	public void onLocationChanged(Location location)
	{
		LocationTracker.updateLocation(location);
	}
}
