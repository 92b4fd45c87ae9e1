/*
 * Thin Gson wrappers that create a new Gson for each call and either turn an object into JSON or
 * parse JSON into a given class.
 */
package com.dorderel.channelcore.util;

import com.google.gson.Gson;

public class JsonUtil {
	
	
	public static String objectToJson(Object object){
		Gson gson = new Gson();
		String signstr = gson.toJson(object);
		return signstr;
	}
	
	
	public static <T> T jsonToSignBean(String jsonObj, Class<T> clas){
		Gson gson = new Gson();
		T signobj =  gson.fromJson(jsonObj, clas);
		return signobj;
	}

}
