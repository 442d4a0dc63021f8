/*
 * Preference screen for picking the engine's voice role from the resource packages, or for setting
 * the role from an intent extra and closing. If the role changed, finish builds the engine config
 * and leaves it in mParamString. onInit then speaks it with a role prefix and shuts the client
 * down.
 */
package com.iflytek.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class EngineSettings extends PreferenceActivity implements
		OnPreferenceChangeListener, OnInitListener {

	private static final String TAG = "EngineSettings";

	private TextToSpeech mTts;
	// The engine config that finish() leaves to be spoken once the engine has bound
	private String mParamString = null;

	// For Role setting
	private static final String KEY_ROLE = "role";
	private String mSavedRole = null;
	private ListPreference mRoleListPreference;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		 mTts = new TextToSpeech(getApplicationContext(), this);

		PreferenceManager preferenceManager = getPreferenceManager();
		// Uses the same file name and mode that getParamString reads, so both see the chosen role.
		preferenceManager.setSharedPreferencesName(getPackageName());
		preferenceManager.setSharedPreferencesMode(MODE_PRIVATE);

		// Initialize custom options
		addPreferencesFromResource(R.xml.voice_settings);
		ArrayList<String> spArrayEntriesRole = new ArrayList<String>();
		ArrayList<String> spArrayValuesRole = new ArrayList<String>();
		String[] tempStrings = new String[0];

		TtsResourceManager resourceManager = TtsResourceManager.getInstance(this);
		resourceManager.fillRoleLists(spArrayEntriesRole, spArrayValuesRole);
		mRoleListPreference = (ListPreference) findPreference(KEY_ROLE);
		mRoleListPreference.setOnPreferenceChangeListener(this);
		mRoleListPreference.setEntries(spArrayEntriesRole.toArray(tempStrings));
		// This is captured before any default is applied, so finish treats a first-time default as
		// a role change.
		mSavedRole = mRoleListPreference.getValue();
		String[] roleEntryValues = spArrayValuesRole.toArray(tempStrings);
		mRoleListPreference.setEntryValues(roleEntryValues);
		// With no stored value, the first role of the first resource package becomes the default;
		// with no packages, nothing is chosen.
		if (TextUtils.isEmpty(mRoleListPreference.getValue())
				&& roleEntryValues.length > 0) {
			mRoleListPreference.setValue(roleEntryValues[0]);
		}

		if (getIntent().getExtras() != null) {
			parseExtras();
		}
	}

    private void parseExtras() {
        String newRole = getIntent().getStringExtra(KEY_ROLE);
        if(mRoleListPreference.findIndexOfValue(newRole) != -1){
        	mRoleListPreference.setValue(newRole);
        }
        // An unknown role leaves the stored value unchanged, and finish still runs its change
        // check.
        finish();
    }

	@Override
	public boolean onPreferenceChange(Preference pref, Object value) {
		if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;

			// The value is one of the entry values, since the list offers only those, so the index
			// points at the matching label.
			int idx = listPref.findIndexOfValue((String) value);
			CharSequence[] entries = listPref.getEntries();
			listPref.setSummary(entries[idx]);
		}

		return true;
	}

	/**
	 * Reads the stored role, defaulting to "3", and turns it into the engine config; the result is
	 * empty when no package offers that role or loading fails.
	 */
	public static String getParamString(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		final String role = sharedPreferences.getString(KEY_ROLE, "3");
        return TtsResourceManager.getInstance(context).getEngineConfig(role);
	}

	@Override
	public void finish() {
		
		String newRole = this.mRoleListPreference.getValue();
		// Only a non-empty role that differs from the one present on entry leads to a config being
		// sent.
		if(mTts != null && !TextUtils.isEmpty(newRole) && !newRole.equals(this.mSavedRole)){
			mTts.setEngineByPackageName("com.iflytek.tts");
			// Spoken, and TTS shut down, in onInit once the engine has bound
			mParamString = getParamString(this);
			
			Log.d(TAG, "[finish]change role: " + mParamString);
		}
		
		// With no pending config the client is no longer needed; otherwise onInit shuts it down
		// after speaking.
		if(mTts != null && mParamString == null){
			mTts.shutdown();
		}
		super.finish();
	}

	@Override
	public void onInit(int status) {
		// If binding failed, the pending config is dropped without being spoken, but the client is
		// still shut down.
		if (mParamString != null) {
			if (status == TextToSpeech.SUCCESS) {
				// The engine picks up the new role from a specially prefixed speak request
				mTts.speak("*role*" + mParamString, TextToSpeech.QUEUE_FLUSH,
		                null);
			}
			mParamString = null;
			mTts.shutdown();
		}
	}
}
