/*
 * Callback that receives network or signal levels as decimal strings.
 */
package com.dallazo.hall;

public interface NetBack
{
	public void onNetResult(String result);
	
}
