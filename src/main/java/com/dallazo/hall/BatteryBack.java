package com.dallazo.hall;

/**
 * 
 * @ClassName: BatteryBack 
 */
public interface BatteryBack
{
	/**
	 * 
	 * @Description: 回调充电状态
	 * @param result 
	 * void
	 */
	public void onBatteryResult(String result);
}
