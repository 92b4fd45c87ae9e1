/*
 * Declares an activity class in this package that inherits everything from
 * UnityPlayerNativeActivity unchanged.
 */
package com.welvenia.jjhall;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {}
