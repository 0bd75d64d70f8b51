/*
 * Turns server JSON text into org.json objects and reads values out of nested objects without
 * throwing. The key-path readers all walk the path the same way: each key but the last steps into
 * a child object, and the last key is read as the wanted type. A missing key, a JSON null or a
 * wrong type yields a fixed default, or null for getModel. getSplitArray regroups a flat array
 * into objects of fixed size, and getSplitArray2 applies that in place to one key of an object.
 */
package com.gardetix.yilijia.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端返回json数据解析工具类
 */
public class ModelUtil {
	
	//获取model
	public static JSONObject getModel(String value){
		JSONObject returnValue = null;
		// Null or empty text returns null without trying to parse.
		if(!TextUtils.isEmpty(value)){
			try {
				// Malformed text is caught below and also yields null, so callers only need a null
				// check.
				returnValue = new JSONObject(value);
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		return returnValue;
	}
	
	//获取model
	public static JSONObject getModel(JSONArray array,int value){
		JSONObject returnValue = null;
		if(array != null){
			try {
				// An out-of-range index or a non-object element throws JSONException, which is
				// turned into null.
				returnValue = array.getJSONObject(value);
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		return returnValue;
	}
	
	//获取model
	public static JSONObject getModel(JSONObject obj,String... values){
		JSONObject returnValue = null;
		if(values!=null && values.length>0){
			try {
				// Walks the key path: for example, keys ("data","user") return obj.data.user, and
				// a missing or JSON-null key at any depth breaks out with the result still null.
				for(int i=0;i<values.length;i++){
					String value = values[i];
					if(obj != null && obj.has(value) && !obj.isNull(value)){
						// Only the last key is read as the result, and every earlier key replaces
						// obj with its child. An intermediate value that isn't an object throws
						// and ends in null.
						if(value != null && i==values.length-1){
							returnValue = obj.getJSONObject(value);
						}else{
							obj = obj.getJSONObject(value);
						}
					}else{
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		return returnValue;
	}
	
	//获取array
	public static JSONArray getArray(String value){
		JSONArray returnValue = null;
		if(!TextUtils.isEmpty(value)){
			try {
				returnValue = new JSONArray(value);
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		return returnValue;
	}
	
	//获取int(无返回-1)
	public static int getIntValue(JSONObject obj,String... values){
		// Boxed so that "not found" (null) stays distinct from a real value until the final
		// return.
		Integer returnValue = null;
		if(values!=null && values.length>0){
			try {
				for(int i=0;i<values.length;i++){
					String value = values[i];
					if(obj != null && obj.has(value) && !obj.isNull(value)){
						if(value != null && i==values.length-1){
							returnValue = obj.getInt(value);
						}else{
							obj = obj.getJSONObject(value);
						}
					}else{
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		// Missing, null or mistyped values all come back as -1, which looks the same as a stored
		// -1.
		return returnValue==null?-1:returnValue.intValue();
	}
	
	//获取double(无返回0.0)
	public static double getDoubleValue(JSONObject obj,String... values){
		Double returnValue = null;
		if(values!=null && values.length>0){
			try {
				for(int i=0;i<values.length;i++){
					String value = values[i];
					if(obj != null && obj.has(value) && !obj.isNull(value)){
						if(value != null && i==values.length-1){
							returnValue = obj.getDouble(value);
						}else{
							obj = obj.getJSONObject(value);
						}
					}else{
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		// Anything not found comes back as 0.0.
		return returnValue==null?0.0:returnValue.doubleValue();
	}
	
	//获取boolean(无返回false)
	public static boolean getBooleanValue(JSONObject obj,String... values){
		Boolean returnValue = null;
		if(values!=null && values.length>0){
			try {
				for(int i=0;i<values.length;i++){
					String value = values[i];
					if(obj != null && obj.has(value) && !obj.isNull(value)){
						if(value != null && i==values.length-1){
							returnValue = obj.getBoolean(value);
						}else{
							obj = obj.getJSONObject(value);
						}
					}else{
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		// Anything not found comes back as false.
		return returnValue==null?false:returnValue.booleanValue();
	}
	
	//获取long(无返回-1)
	public static long getLongValue(JSONObject obj,String... values){
		Long returnValue = null;
		if(values!=null && values.length>0){
			try {
				for(int i=0;i<values.length;i++){
					String value = values[i];
					if(obj != null && obj.has(value) && !obj.isNull(value)){
						if(value != null && i==values.length-1){
							returnValue = obj.getLong(value);
						}else{
							obj = obj.getJSONObject(value);
						}
					}else{
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		// Anything not found comes back as -1, as in getIntValue.
		return returnValue==null?-1:returnValue.longValue();
	}
	
	//获取String
	public static String getStringValue(JSONObject obj,String... values){
		String returnValue = null;
		if(values!=null && values.length>0){
			try {
				for(int i=0;i<values.length;i++){
					String value = values[i];
					if(obj != null && obj.has(value) && !obj.isNull(value)){
						if(value != null && i==values.length-1){
							returnValue = obj.getString(value);
						}else{
							obj = obj.getJSONObject(value);
						}
					}else{
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnValue = null;
			}
		}
		// Never returns null: an absent value becomes the empty string.
		return returnValue==null?"":returnValue;
	}
	
	//获取String
	public static String getStringValue(JSONArray array,int value){
		// array must not be null, since only JSONException is caught; a bad index gives "".
		String returnValue = null;
		try {
			returnValue = array.getString(value);
		} catch (JSONException e) {
			e.printStackTrace();
			returnValue = null;
		}
		return returnValue==null?"":returnValue;
	}
	
	//获取array
	public static JSONArray getArrayValue(JSONObject obj,String... values){
		JSONArray array = null;
		if(values!=null && values.length>0){
			try {
				for(int i=0;i<values.length;i++){
					String value = values[i];
					if(obj != null && obj.has(value) && !obj.isNull(value)){
						if(value != null && i==values.length-1){
							array = obj.getJSONArray(value);
						}else{
							obj = obj.getJSONObject(value);
						}
					}else{
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				array = null;
			}
		}
		// When nothing is found, a fresh empty array is returned; it is not attached to obj.
		return array==null?new JSONArray():array;
	}
	
	//将一个jsonArray对象拆成多个对象。加入数组中,每一个对象加入几个值，取决于参数指定值
	public static JSONArray getSplitArray (JSONArray value,int size){
    	JSONArray returnValue = new JSONArray();
		try {
			// size must be greater than zero, since it divides the length. Example: 7 elements
			// with size 3 give len 2, so two full groups cover indices 0 to 5.
			int len = value.length()/size;
			// j steps by size over the full groups only, and each group becomes one object with
			// keys model1 up to modelN.
			for(int j=0;j<len*size;j=j+size){
				JSONObject object = new JSONObject();
				for(int x=0;x<size;x++){
					// Elements are read through getModel, so anything that isn't a JSON object
					// comes back as null.
					object.put("model"+(x+1), getModel(value,j+x));
				}
				returnValue.put(object);
			}
			// The leftover, 7 % 3 = 1 in the example, forms a last, shorter object that holds only
			// model1 for index 6.
			int tempLen = value.length()%size;
			if(tempLen!=0){
				JSONObject obj2 = new JSONObject();
				for(int y=0;y<tempLen;y++){
					obj2.put("model"+(y+1), getModel(value,len*size+y));
				}
				returnValue.put(obj2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On any failure the partial result is dropped and an empty array is returned.
			returnValue = new JSONArray();
		}
		return returnValue;
    }
	
	//将一个jsonArray对象拆成多个对象。加入数组中,每一个对象加入几个值，取决于参数指定值
	public static void getSplitArray2 (JSONObject obj,String key,int size){
		// A missing key gives an empty array here, so the key ends up holding an empty array after
		// the put.
		JSONArray temp = getArrayValue(obj,key);
		JSONArray split = getSplitArray(temp,size);
		try {
			// Replaces the original array in obj with the grouped one; obj must not be null.
			obj.put(key, split);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	//设置值
	public static JSONObject setModelValue(JSONObject obj,String key,String value){
		try {
			// Returns the same obj so calls can be chained; put replaces any existing value under
			// key.
			obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	//设置值
	public static JSONObject setModelValue(JSONObject obj,String key,int value){
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
