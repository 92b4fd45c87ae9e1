/*
 * Reads key-value settings from an asset text file into a map. SdkType applies this to the file
 * named channel, with = as the separator.
 */
package com.dorderel.channelcore.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SystemUtil {

	 /**
	  * splitStr is a regular expression, as used by String.split. Reading stops at end of file or
	  * at the first empty line. An IOException is only printed, and the map read so far is
	  * returned, which is empty if the file failed to open.
	  */
	 public static Map<String,String>getDataByAssets(Activity atvity,String location,String splitStr){
	        Map<String,String>map=new HashMap<String,String>();
	        try (InputStream is=atvity.getAssets().open(location);
	             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
	            while (true) {
	            	String line =reader.readLine();
	            	if(line != null && line.length()>0){
	            	    String[]attr=line.split(splitStr);
	            		// A repeated key keeps its last value. For example, the line SDKType=abc
	            		// stores SDKType mapped to abc.
	            		map.put(attr[0], attr[1]);
	            		
	            	}else{
	            		break;
	            	}
	            	
	               
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return map;
	    }
	   
	 
	 public static Map<String,String> SdkType(Activity activity){
       
	   Map<String,String> newMap = new HashMap<String,String> ();
	   newMap= getDataByAssets(activity,"channel","=");
	     
	  return newMap;
	 }
}
