/*
 * Reads and writes app settings in three private SharedPreferences files: login data, the guide
 * version, and push settings. Every setter opens its file, edits one or more keys and saves with
 * apply(), and every getter supplies a default for keys never written. setUserInfo and
 * setUserPhone write the same phone key, so whichever runs later wins. getUserInfo gathers the
 * four login strings into a JSONObject.
 */
package com.gardetix.yilijia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享参数管理类
 */
public class SPUtils {
	
	// 个人信息
	private static final String SHARE_USERINFO = "SHARE_USERINFO_V2";
	/**
	 * Key names inside the SHARE_USERINFO file; renaming any of them leaves values stored under
	 * the old name unread.
	 */
	private static final String SHARE_USER_PHONE = "SHARE_USER_PHONE_V2";
	private static final String SHARE_USER_PWD = "SHARE_USER_PWD_V2";
	private static final String SHARE_USER_MEMBERID = "SHARE_USER_MEMBERID_V2";
	private static final String SHARE_USER_TOKEN = "SHARE_USER_TOKEN_V2";
	private static final String SHARE_USER_ISLOGIN ="SHARE_USER_ISLOGIN_V2";
	
	//个人信息
	public static void setUserInfo(Context context,String phone,String pwd,String doctorID,String token){
		// All four values go through one editor, so apply() stores them together. The doctorID
		// argument lands under the member-id key, which getUserInfo exposes as UserID.
		SharedPreferences settings = context.getSharedPreferences(SHARE_USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(SHARE_USER_PHONE,phone);
		edit.putString(SHARE_USER_PWD,pwd);
		edit.putString(SHARE_USER_MEMBERID,doctorID);
		edit.putString(SHARE_USER_TOKEN,token);
		// apply() returns before the write reaches disk, but later reads in the same process see
		// the new values at once.
		edit.apply();
	}
	
	//是否已经登录
	public static void setIsLogin(Context context,boolean value){
		SharedPreferences settings = context.getSharedPreferences(SHARE_USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean(SHARE_USER_ISLOGIN,value);
		edit.apply();
	}
	
	//是否已经登录
	public static boolean getIsLogin(Context context){
		SharedPreferences settings = context.getSharedPreferences(SHARE_USERINFO, Context.MODE_PRIVATE);
		// Defaults to false, so nothing stored reads as not logged in.
		return settings.getBoolean(SHARE_USER_ISLOGIN,false);
	}
	
	//个人信息
	public static JSONObject getUserInfo(Context context){
		// Unset entries come back as empty strings, never null, so callers can't tell an unset
		// value from one saved as empty.
		JSONObject user=new JSONObject();
		SharedPreferences settings = context.getSharedPreferences(SHARE_USERINFO, Context.MODE_PRIVATE);
		try {
			// The field names Phone, Password, UserID and Token are what callers read from this
			// object.
			user.put("Phone",settings.getString(SHARE_USER_PHONE, ""));
			user.put("Password",settings.getString(SHARE_USER_PWD, ""));
			user.put("UserID",settings.getString(SHARE_USER_MEMBERID, ""));
			user.put("Token",settings.getString(SHARE_USER_TOKEN, ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Separate file for the guide version; getYindaoVersion returns an empty string until
	 * setYindaoVersion has run once.
	 */
	private static final String SHARE_YINDAO = "SHARE_YINDAO";
	private static final String SHARE_YINDAO_VERSION = "SHARE_YINDAO_VERSION";
	
	//是否进行过引导
	public static String getYindaoVersion(Context context){
		SharedPreferences settings = context.getSharedPreferences(SHARE_YINDAO, Context.MODE_PRIVATE);
		return settings.getString(SHARE_YINDAO_VERSION,"");
	}
	
	//是否进行过引导
	public static void setYindaoVersion(Context context,String value){
		SharedPreferences settings = context.getSharedPreferences(SHARE_YINDAO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(SHARE_YINDAO_VERSION,value);
		edit.apply();
	}
	
	/**
	 * One file for push settings, shared by the channel id, the user id and the push switch.
	 */
	private static final String SHARE_TUISONG = "SHARE_TUISONG";
	private static final String SHARE_TUISONG_CHANNELID = "SHARE_TUISONG_CHANNELID";
	private static final String SHARE_TUISONG_USERID = "SHARE_TUISONG_USERID";
	
	//推送信息
	public static String getChannelid(Context context){
		SharedPreferences settings = context.getSharedPreferences(SHARE_TUISONG, Context.MODE_PRIVATE);
		// Empty string until setChannelid has stored a value.
		return settings.getString(SHARE_TUISONG_CHANNELID,"");
	}
	
	//推送信息
	public static void setChannelid(Context context,String value){
		SharedPreferences settings = context.getSharedPreferences(SHARE_TUISONG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(SHARE_TUISONG_CHANNELID,value);
		edit.apply();
	}
	
	//推送信息
	public static String getUserid(Context context){
		SharedPreferences settings = context.getSharedPreferences(SHARE_TUISONG, Context.MODE_PRIVATE);
		// Empty string until setUserid has stored a value.
		return settings.getString(SHARE_TUISONG_USERID,"");
	}
	
	//推送信息
	public static void setUserid(Context context,String value){
		SharedPreferences settings = context.getSharedPreferences(SHARE_TUISONG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(SHARE_TUISONG_USERID,value);
		edit.apply();
	}
	
	//个人信息
	public static void setUserPhone(Context context,String value){
		// Updates only the phone key, leaving password, id and token as setUserInfo stored them.
		SharedPreferences settings = context.getSharedPreferences(SHARE_USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(SHARE_USER_PHONE,value);
		edit.apply();
	}
	
	//个人信息
	public static String getUserPhone(Context context){
		SharedPreferences settings = context.getSharedPreferences(SHARE_USERINFO, Context.MODE_PRIVATE);
		return settings.getString(SHARE_USER_PHONE, "");
	}
	
	/**
	 * Lives in the push file next to the channel and user ids, not in the login file.
	 */
	private static final String SHARE_TUISONG_ISPUSH = "SHARE_TUISONG_ISPUSH";
	//设置是否进行推送
	public static void setIsPush(Context context,boolean value){
		SharedPreferences settings = context.getSharedPreferences(SHARE_TUISONG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean(SHARE_TUISONG_ISPUSH,value);
		edit.apply();
	}
	
	//判断是否进行推送
	public static boolean getIsPush(Context context){
		SharedPreferences settings = context.getSharedPreferences(SHARE_TUISONG, Context.MODE_PRIVATE);
		// Defaults to true: push counts as on until setIsPush(false) is saved.
		return settings.getBoolean(SHARE_TUISONG_ISPUSH, true);
	}
	
	
}
