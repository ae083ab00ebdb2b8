/*
 * Holds process-wide app settings in one shared instance: server endpoints, credential strings,
 * enterprise and app identifiers, device descriptors, WeChat keys and a list of AppModle entries.
 * Callers reach it only through getAppConfiger, because the constructor is private. The accessors
 * read and write plain fields with no validation or conversion. Each value keeps its field default
 * until some caller sets it, and a set value is seen by every later reader of the shared instance.
 */
package com.prinozo.universal.app.config;

import java.util.List;

public class AppConfiger {
	/**
	 * Null until the first getAppConfiger call creates the single object.
	 */
	private static AppConfiger instance = null;

	/**
	 * Default endpoint, used until setSERVERHOST replaces it for all readers.
	 */
	private String SERVERHOST = "http://203.0.113.1/UniversalApi/Handler";

	private String API = "http://203.0.113.2/api";
	private String AppSecret = "APP_SECRET_PLACEHOLDER";

	/**
	 * Starts at -1, as APP_ID does. Nothing in this class checks whether a real value was ever
	 * set.
	 */
	private int ENTERPRISE_ID = -1;
	private int GUIDERBAR_STYLE = 0;// 导航条样式
	private int APP_ID = -1;
	private double APP_VERSION = 0;
	private String GOOGLE_ANALYTICS = "";

	private String deviceID = "";
	/**
	 * The only device field with a non-empty default. The other device strings start empty until
	 * the app fills them in.
	 */
	private String deviceType = "android";// 设备操作系统
	private String buildPlatform = "universal";
	private String deviceModel = "";
	private String phoneNumber = "";
	private String systemVersion = "";

	private String resolution = "";

	/** 微信的AppID和APPKEY */
	private String wxAppId = "";
	private String wxAppKey = "";

	private String registAllowKey = "";

	private String appVersionExtend = "";

	/**
	 * Stays null until setModleList is called, so readers of getModleList must handle null.
	 */
	private List<AppModle> modleList = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call. The
	 * check has no locking.
	 */
	public static AppConfiger getAppConfiger() {
		if (instance == null) {
			instance = new AppConfiger();
		}
		return instance;
	}

	/**
	 * Private, so no second instance can be built outside getAppConfiger.
	 */
	private AppConfiger() {

	}

	/**
	 * 获取微信的appid
	 * 
	 * @return
	 */
	public String getWxAppId() {
		return wxAppId;
	}

	/**
	 * 设置微信appid
	 * 
	 * @param wxAppId
	 */
	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	/**
	 * 获取appkey
	 * 
	 * @return
	 */
	public String getWxAppKey() {
		return wxAppKey;
	}

	/**
	 * 设置微信appkey
	 * 
	 * @param wxAppKey
	 */
	public void setWxAppKey(String wxAppKey) {
		this.wxAppKey = wxAppKey;
	}

	public String getSERVERHOST() {
		return SERVERHOST;
	}

	public void setSERVERHOST(String sERVERHOST) {
		SERVERHOST = sERVERHOST;
	}

	public String getAPI() {
		return API;
	}

	public void setAPI(String aPI) {
		API = aPI;
	}

	public String getAppSecret() {
		return AppSecret;
	}

	public void setAppSecret(String appSecret) {
		AppSecret = appSecret;
	}

	public int getENTERPRISE_ID() {
		return ENTERPRISE_ID;
	}

	public void setENTERPRISE_ID(int eNTERPRISE_ID) {
		ENTERPRISE_ID = eNTERPRISE_ID;
	}

	public int getAPP_ID() {
		return APP_ID;
	}

	public void setAPP_ID(int aPP_ID) {
		APP_ID = aPP_ID;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it are visible to every
	 * other caller.
	 */
	public List<AppModle> getModleList() {
		return modleList;
	}

	/**
	 * Keeps the caller's list reference as given, with no copy.
	 */
	public void setModleList(List<AppModle> modleList) {
		this.modleList = modleList;
	}

	public double getAPP_VERSION() {
		return APP_VERSION;
	}

	public void setAPP_VERSION(double aPP_VERSION) {
		APP_VERSION = aPP_VERSION;
	}

	public int getGUIDERBAR_STYLE() {
		return GUIDERBAR_STYLE;
	}

	public void setGUIDERBAR_STYLE(int gUIDERBAR_STYLE) {
		GUIDERBAR_STYLE = gUIDERBAR_STYLE;
	}

	public String getGOOGLE_ANALYTICS() {
		return GOOGLE_ANALYTICS;
	}

	public void setGOOGLE_ANALYTICS(String gOOGLE_ANALYTICS) {
		GOOGLE_ANALYTICS = gOOGLE_ANALYTICS;
	}

	/**
	 * @return the deviceID
	 */
	public String getDeviceID() {
		return deviceID;
	}

	/**
	 * @param deviceID
	 *            the deviceID to set
	 */
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType
	 *            the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * @return the buildPlatform
	 */
	public String getBuildPlatform() {
		return buildPlatform;
	}

	/**
	 * @param buildPlatform
	 *            the buildPlatform to set
	 */
	public void setBuildPlatform(String buildPlatform) {
		this.buildPlatform = buildPlatform;
	}

	/**
	 * @return the deviceModel
	 */
	public String getDeviceModel() {
		return deviceModel;
	}

	/**
	 * @param deviceModel
	 *            the deviceModel to set
	 */
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber
	 *            the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the systemVersion
	 */
	public String getSystemVersion() {
		return systemVersion;
	}

	/**
	 * @param systemVersion
	 *            the systemVersion to set
	 */
	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	/**
	 * @return the resolution
	 */
	public String getResolution() {
		return resolution;
	}

	/**
	 * @param resolution
	 *            the resolution to set
	 */
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * 获取注册允许的key
	 * 
	 * @return
	 */
	public String getRegistAllowKey() {
		return registAllowKey;
	}

	/**
	 * 设置允许注册的key
	 * 
	 * @param registAllowKey
	 */
	public void setRegistAllowKey(String registAllowKey) {
		this.registAllowKey = registAllowKey;
	}

	public String getAppVersionExtend() {
		return appVersionExtend;
	}

	public void setAppVersionExtend(String appVersionExtend) {
		this.appVersionExtend = appVersionExtend;
	}

}
