package com.tencent.webnet;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// 定位监听, 把每次定位交给LocationTracker
class LocationUpdateListener implements LocationListener
{
	@Override
	public void onLocationChanged(Location location)
	{
		LocationTracker.updateLocation(location);
	}

	// Android 11以前这三个方法没有默认实现
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
}
