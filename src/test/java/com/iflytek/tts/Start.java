/*
 * Runs the engine activity named by the activity system property (EngineSettings by default) under
 * Robolectric with the voice package installed, then prints its finishing state, result code and
 * extras. For EngineSettings it also prints the roles offered and chosen, finishes the activity,
 * fires the TextToSpeech init callback and prints what the engine was told. The other tests call
 * installVoicePackage to make the voice package visible before they open an activity.
 */
package com.iflytek.tts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.preference.ListPreference;
import android.speech.tts.TextToSpeech;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The start, not a test: runs one of the engine's activities under Robolectric, which plays Android
 * here, with the stand-in voice package (stubs/voice) installed, and prints what came back.
 * mvn -q test -Dtest=Start -Dactivity=EngineSettings -Drole=20
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static final String VOICE_PACKAGE = "com.iflytek.tts.voice";
	/**
	 * The path is absolute because getParamString hands it out as the voice data path, and tests
	 * open it with RandomAccessFile.
	 */
	public static final File VOICE_APK = new File("target/voice.apk").getAbsoluteFile();

	/** Installs the stand-in voice package as Android would: sharing the engine's uid, its apk as its source. */
	public static void installVoicePackage() {
		PackageInfo info = new PackageInfo();
		info.packageName = VOICE_PACKAGE;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = VOICE_PACKAGE;
		// Sharing the engine's uid is what lets CheckVoiceData pass.
		info.applicationInfo.uid = Process.myUid();
		// getParamString reports this path, so the voice data is read from this file.
		info.applicationInfo.sourceDir = VOICE_APK.getPath();
		info.applicationInfo.publicSourceDir = VOICE_APK.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void start() throws Exception {
		installVoicePackage();
		Intent intent = new Intent();
		// Without the role property no extra is added, so EngineSettings stays open with its list.
		if (System.getProperty("role") != null) {
			intent.putExtra("role", System.getProperty("role"));
		}
		// An unknown name throws ClassNotFoundException, and asSubclass throws ClassCastException
		// for a class that is not an Activity.
		Class<?> activityClass = Class.forName("com.iflytek.tts." + System.getProperty("activity", "EngineSettings"));
		Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		System.out.println("finished: " + activity.isFinishing());
		System.out.println("result code: " + shadow.getResultCode());
		// The result intent is null when the activity set none.
		System.out.println("result extras: " + (shadow.getResultIntent() == null ? null : shadow.getResultIntent().getExtras()));
		if (activity instanceof EngineSettings) {
			ListPreference role = (ListPreference) ((EngineSettings) activity).findPreference("role");
			System.out.println("roles offered: " + Arrays.toString(role.getEntryValues()) + " " + Arrays.toString(role.getEntries()));
			System.out.println("role chosen: " + role.getValue());
			// Finishing is what queues the message to the engine, and a role extra has already
			// finished the activity during setup.
			if (!activity.isFinishing()) {
				activity.finish();
			}
			// This is the instance the activity created, since it is the last one built.
			ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
			// Android reports that the engine has bound.
			tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
			System.out.println("engine told: " + tts.getLastSpokenText());
			// This reads whichever role is now stored in preferences.
			System.out.println("getParamString: " + EngineSettings.getParamString(activity));
		}
	}
}
