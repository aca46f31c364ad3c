/*
 * Holds one permission-name string as a nested constant.
 */
package com.example.unique.carddiary;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "org.cocos2dx.android.qfgj.permission.JPUSH_MESSAGE";
	}
}
