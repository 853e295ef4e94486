/*
 * Wraps android.util.Log at five levels, and every call is dropped unless the static debugFlag is
 * true.
 */
package com.veltemex.foodbox;

import android.util.Log;

public class LogUtil {

	/**
	 * Package-private and false here, so nothing is logged unless other code sets it.
	 */
	static boolean debugFlag = false;
    
	public static void d( String tag, String msg ) {
	        if( debugFlag )
	        	Log.d( tag, msg );
	} 
    public static void e( String tag, String msg ) {
        if( debugFlag )
            Log.e( tag, msg );
    }
    public static void w( String tag, String msg ) {
        if( debugFlag )
            Log.w( tag, msg );
    }
    public static void i( String tag, String msg ) {
        if( debugFlag )
            Log.i( tag, msg );
    }    
    public static void v( String tag, String msg ) {
        if( debugFlag )
            Log.v( tag, msg );
    }

}
