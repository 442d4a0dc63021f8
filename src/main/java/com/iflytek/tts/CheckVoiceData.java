/*
 * Answers the platform's voice-data check: it passes with a fixed pair of voices when at least one
 * resource package shares this engine's uid, fails otherwise, and then closes.
 */
package com.iflytek.tts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class CheckVoiceData extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        List<String> resourcePackageList = TtsResourceManager.getInstance(this).getResourcePackageNames();

    	// Any resource package counts as success; the two reported voices are fixed rather than
    	// read from the packages.
    	if(resourcePackageList.size() > 0)
    	{
    		Intent returnVal = new Intent();
    		ArrayList<String> available = new ArrayList<String>();
    		available.add("zho-CHN");
    		available.add("eng-USA");
    		returnVal.putStringArrayListExtra("availableVoices", available);
    		
    		ArrayList<String> unavailable = new ArrayList<String>();
    		// An empty list is attached so that callers reading this extra get an empty list
    		// instead of null.
    		returnVal.putStringArrayListExtra("unavailableVoices", unavailable);
    		
    		setResult(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, returnVal);
    	}
    	else
    	{
    		setResult(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
    	}

    	finish();
    }
}
