/*
 * Declares an Activity subclass that adds nothing to Activity.
 */
package com.dallazo.hall;

import android.app.Activity;

public class   MyDome extends Activity 
{
}
