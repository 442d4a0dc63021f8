/*
 * Launcher activity that only logs its start under its tag and then closes immediately without
 * showing anything.
 */
package com.iflytek.tts;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Aisound extends Activity {
	
	public static final String TAG = "Tts_Aisound";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "Aisound Start");
		
		finish();
	}

}
