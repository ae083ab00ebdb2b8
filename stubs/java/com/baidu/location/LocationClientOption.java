/*
 * Stand-in for the Baidu location SDK (a location device, not to be had here): only the members the
 * app calls. The device's position comes from the setting LOCATION ("latitude,longitude") in the
 * asset config.ini.
 */
package com.baidu.location;

/** The options are kept but change nothing: the stand-in always gives the set position. */
public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void disableCache(boolean disableCache) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
