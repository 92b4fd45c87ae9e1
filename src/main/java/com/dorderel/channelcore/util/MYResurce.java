/*
 * Resolves resource ids by type and name at runtime.
 */
package com.dorderel.channelcore.util;

import android.content.Context;

public class MYResurce {

	/**
	 * 按名称取应用包内的资源 id
	 */
	public static int getIdByName(Context context, String type, String name) {
		// getIdentifier returns 0 when no resource of that name exists in this package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
