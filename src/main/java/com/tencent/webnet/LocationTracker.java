/*
 * Gathers position and network identity into static fields that the static getters expose:
 * latitude and longitude, SIM operator codes, GSM cell id and area code, and the Wi-Fi IP, BSSID
 * and MAC. The constructor stores the LocationManager statically and registers the shared listener
 * with GPS, or with the network provider when GPS is not used. It then reads telephony and Wi-Fi
 * data through GlobalState.appContext. pause and resume remove and re-register that listener, and
 * updateLocation overwrites the fix. Because the state is static, a newer instance replaces the
 * values older ones report.
 */
package com.tencent.webnet;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

class LocationTracker {
	/**
	 * All static and shared by every instance; mcc, mnc, cid and lac stay -1 and hasLocation stays
	 * false until a read succeeds.
	 */
	private static int ipAddress;
	private static String macAddress;
	private static String bssid;
	private static LocationManager locationManager = null;
	/**
	 * One listener object is registered and removed for every tracker.
	 */
	protected static final LocationListener locationListener = new LocationUpdateListener();

	/**
	 * Per instance, and set only by pause when a manager is present, so resume does nothing unless
	 * pause ran first.
	 */
	private boolean paused = false;

	private static int mcc = -1;
	private static int mnc = -1;
	private static int cid = -1;
	private static int lac = -1;
	private static String simOperator = null;
	private static double latitude = 0.0;
	private static double longitude = 0.0;
	private static boolean hasLocation = false;

	protected LocationTracker(LocationManager lManager) {
		// With no LocationManager only network data is gathered, and pause() and Destroy() do nothing.
		locationManager = lManager;
		if (locationManager != null)
			initLocation();
		collectNetworkInfo();
	}

	/**
	 * Removes the listener but does not mark the tracker paused, so a later resume does not
	 * re-register.
	 */
	protected void Destroy() {
		if (null != locationManager)
			locationManager.removeUpdates(locationListener);
	}

	protected void pause() {
		if (null != locationManager) {
			paused = true;
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Repeats initLocation's provider choice but keeps the stored fix. GPS is used if enabled,
	 * otherwise the network provider, each with updates every 180000 ms (3 minutes) and no minimum
	 * distance. The last known fix, if any, is copied in immediately.
	 */
	protected void resume() {
		if (paused) {
			paused = false;

			boolean bGpsOn = false;
			try {
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 180000L, 0f,
							locationListener);
					Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (l != null) {
						latitude = l.getLatitude();
						longitude = l.getLongitude();
						hasLocation = true;
					}
					bGpsOn = true;
				}
			} catch (Exception e) {
				if(GlobalState.fineLocationPermission)
					Logger.logError("gps Continue 失败, 是否忘加ACCESS_FINE_LOCATION权限 ", e);
				else
					Logger.logError("gps continue error, uses permission ACCESS_FINE_LOCATION", e);
			}

			// Fall back to the network provider when GPS is unavailable
			try {
				// bGpsOn is set only after the GPS request succeeds, so a GPS exception also leads
				// to the network provider.
				if (!bGpsOn && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 180000L, 0f,
							locationListener);
					Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (l != null) {
						latitude = l.getLatitude();
						longitude = l.getLongitude();
						hasLocation = true;
					}
				}
			} catch (Exception e) {
				if(GlobalState.fineLocationPermission)
					Logger.logError("net location 失败, 是否忘加ACCESS_FINE_LOCATION权限 ", e);
				else
					Logger.logError("net location error, uses permission ACCESS_FINE_LOCATION", e);
			}
		}
	}

	protected static boolean hasLocation() {
		return hasLocation;
	}

	protected static double getLatitude() {
		return latitude;
	}

	protected static double getLongitude() {
		return longitude;
	}

	protected static int getMcc() {
		return mcc;
	}

	protected static int getMnc() {
		return mnc;
	}

	protected static int getCid() {
		return cid;
	}

	protected static int getLac() {
		return lac;
	}

	protected static String getBssid() {
		return bssid;
	}

	protected static int getIpAddress() {
		return ipAddress;
	}

	protected static String getMacAddress() {
		// A null MAC becomes an empty string, unlike getBssid, which can return null.
		return (macAddress == null) ? "" : macAddress;
	}

	/**
	 * Queries the telephony service on every call, so GlobalState.appContext must already be set.
	 */
	protected static String getImei() {
		TelephonyManager tManager = (TelephonyManager) GlobalState.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getDeviceId();
	}

	/**
	 * Stores the given fix as the current position, then refreshes cell id, area code and BSSID.
	 * These refreshes are skipped when GlobalState.appContext is null, and the operator codes, IP
	 * and MAC are not touched here.
	 */
	static void updateLocation(Location l) {
		latitude = l.getLatitude();
		longitude = l.getLongitude();
		hasLocation = true;
		if (GlobalState.appContext != null) {
			TelephonyManager tManager = (TelephonyManager) GlobalState.appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tManager != null) {
				try {
					// A non-GSM cell location fails the cast and is caught and logged, leaving cid
					// and lac unchanged.
					GsmCellLocation gsmCell = (GsmCellLocation) tManager.getCellLocation();
					if (gsmCell != null) {
						cid = gsmCell.getCid();
						lac = gsmCell.getLac();
					}
				} catch (Exception e) {
					if(GlobalState.fineLocationPermission)
						Logger.logError("获取基站信息 失败, 是否忘加ACCESS_FINE_LOCATION权限 ", e);
					else
						Logger.logError("get cell error, uses permission ACCESS_FINE_LOCATION", e);
				}
			}

			WifiManager wifiManager = (WifiManager) GlobalState.appContext
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null && wifiManager.getConnectionInfo() != null)
				bssid = wifiManager.getConnectionInfo().getBSSID();
		}
	}

	/**
	 * Clears the fix before registering, so hasLocation stays false until a last known fix is
	 * found here or an update arrives later.
	 */
	private static void initLocation() {
		latitude = 0.0;
		longitude = 0.0;
		hasLocation = false;
		boolean bGpsOn = false;
		try {
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 180000L, 0f,
						locationListener);
				Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (l != null) {
					latitude = l.getLatitude();
					longitude = l.getLongitude();
					hasLocation = true;
				}
				bGpsOn = true;
			}
		} catch (Exception e) {
			if(GlobalState.fineLocationPermission)
				Logger.logError("gps InitLocation 失败, 是否忘加ACCESS_FINE_LOCATION权限 ", e);
			else
				Logger.logError("gps InitLocation error, uses permission ACCESS_FINE_LOCATION", e);
		}

		// Fall back to the network provider when GPS is unavailable
		try {
			if (!bGpsOn && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 180000L, 0f,
						locationListener);
				Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (l != null) {
					latitude = l.getLatitude();
					longitude = l.getLongitude();
					hasLocation = true;
				}
			}
		} catch (Exception e) {
			if(GlobalState.fineLocationPermission)
				Logger.logError("InitLocation net locatio 失败, 是否忘加ACCESS_FINE_LOCATION权限 ", e);
			else
				Logger.logError("InitLocation net locatio error, uses permission ACCESS_FINE_LOCATION", e);
		}
	}

	/**
	 * Each part sits in its own try, so a failed operator read does not stop the cell or Wi-Fi
	 * reads.
	 */
	protected void collectNetworkInfo() {
		if (GlobalState.appContext != null) {
			TelephonyManager tManager = (TelephonyManager) GlobalState.appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tManager != null) {
				try {
					// GSM phones use the subscriber id and other radio types the SIM operator
					// string; with no radio, simOperator keeps its previous value.
					if (tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
						simOperator = tManager.getSubscriberId();
					} else if (tManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
						simOperator = tManager.getSimOperator();
					}

					// The first three digits give mcc and the next two give mnc, so 12345 gives
					// 123 and 45. A non-numeric prefix throws and is caught, so mcc can be updated
					// while mnc keeps its old value.
					if (simOperator != null && simOperator.length() >= 3)
						mcc = Integer.parseInt(simOperator.substring(0, 3));
					if (simOperator != null && simOperator.length() >= 5)
						mnc = Integer.parseInt(simOperator.substring(3, 5));
				} catch (Exception e) {
					if(GlobalState.fineLocationPermission)
						Logger.logError("获取运营商 失败, 是否忘加READ_PHONE_STATE 权限 ", e);
					else
						Logger.logError("get operators error, uses permission READ_PHONE_STATE", e);
				}

				try {
					GsmCellLocation gsmCell = (GsmCellLocation) tManager.getCellLocation();
					if (gsmCell != null) {
						cid = gsmCell.getCid();
						lac = gsmCell.getLac();
					}
				} catch (Exception e) {
					if(GlobalState.fineLocationPermission)
						Logger.logError("GetNetworkInfo获取基站信息  失败, 是否忘加READ_PHONE_STATE权限 ", e);
					else
						Logger.logError("GetNetworkInfo get cell error, uses permission READ_PHONE_STATE ", e);
				}
			}

			WifiManager wifiManager = (WifiManager) GlobalState.appContext
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				try {
					if (wifiManager.getConnectionInfo() != null) {
						ipAddress = wifiManager.getConnectionInfo().getIpAddress();
						bssid = wifiManager.getConnectionInfo().getBSSID();
						macAddress = wifiManager.getConnectionInfo().getMacAddress();
						// The MAC is used as the device id only when none has been set yet.
						if (GlobalState.deviceId == null) {
							GlobalState.deviceId = macAddress;
						}
					}
				} catch (Exception e) {
					if(GlobalState.fineLocationPermission)
						Logger.logError("获取网络参数失败  失败, 是否忘加READ_PHONE_STATE 权限 ", e);
					else
						Logger.logError("get net message error, uses permission READ_PHONE_STATE", e);
				}
			}
		}
	}
}
