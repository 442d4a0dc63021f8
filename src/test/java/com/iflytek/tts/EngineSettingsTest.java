/*
 * Exercises EngineSettings, which offers the installed voice package's roles, stores the chosen
 * one in preferences and, on finishing, tells the engine by speaking "*role*" followed by
 * getParamString through a TextToSpeech instance. Each test installs the voice package first.
 * open() runs the activity through setup, role() fetches its list preference, and tts() and bind()
 * reach the last TextToSpeech Robolectric created and fire its init callback. Speaking and
 * shutdown wait on that callback.
 */
package com.iflytek.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.speech.tts.TextToSpeech;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineSettingsTest {

	private Context context;
	private SharedPreferences preferences;

	@Before
	public void installVoicePackage() {
		Start.installVoicePackage();
		context = RuntimeEnvironment.getApplication();
		// These are the preferences the activity writes, named after the package, so tests can
		// read the stored role directly.
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	private EngineSettings open(Intent intent) {
		return Robolectric.buildActivity(EngineSettings.class, intent).setup().get();
	}

	private static ListPreference role(EngineSettings settings) {
		return (ListPreference) settings.findPreference("role");
	}

	private static ShadowTextToSpeech tts() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	/** Android reports that the engine has bound. */
	private static void bind() {
		tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	@Test
	public void offersTheVoicePackagesRolesTakesTheFirstAndTellsTheEngineOnLeaving() {
		EngineSettings settings = open(new Intent());
		// Entry i pairs with value i, so "3" is "Chinese female" and "62" is "English female".
		assertArrayEquals(new CharSequence[] {"Chinese female", "Chinese male", "English female"}, role(settings).getEntries());
		assertArrayEquals(new CharSequence[] {"3", "20", "62"}, role(settings).getEntryValues());
		// With nothing stored, the first offered value is taken.
		assertEquals("3", role(settings).getValue());

		settings.finish();
		// Nothing is spoken, nor TTS shut down, before the engine has bound.
		assertNull(tts().getLastSpokenText());
		assertFalse(tts().isShutdown());
		// The deferred speak and shutdown run only once bind fires init with SUCCESS.
		bind();
		assertEquals("*role*" + EngineSettings.getParamString(context), tts().getLastSpokenText());
		// mRequestedEngine is private in TextToSpeech and is read reflectively to confirm the
		// message is sent to this engine's package and not to the default engine.
		assertEquals("com.iflytek.tts", ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mRequestedEngine"));
		assertTrue(tts().isShutdown());
	}

	@Test
	public void pickingARoleShowsItsEntryAsTheSummary() {
		ListPreference role = role(open(new Intent()));
		// As the list dialog does: the change listener is asked before the value is set.
		if (role.getOnPreferenceChangeListener().onPreferenceChange(role, "62")) {
			role.setValue("62");
		}
		// The summary follows the picked value by mapping it back to its entry.
		assertEquals("English female", role.getSummary().toString());
		assertEquals("62", preferences.getString("role", null));
	}

	@Test
	public void roleExtraStoresAnOfferedRoleAndIgnoresAnUnknownOneClosingEitherWay() {
		// A role extra makes the activity store it and finish within setup, without waiting for a
		// pick.
		assertTrue(open(new Intent().putExtra("role", "20")).isFinishing());
		assertEquals("20", preferences.getString("role", null));
		bind();
		// Only the first 14 characters are compared, because the offset and path that follow
		// depend on the apk.
		assertEquals("*role*role=20;", tts().getLastSpokenText().substring(0, 14));

		// An unknown role leaves the stored one, so leaving speaks nothing.
		assertTrue(open(new Intent().putExtra("role", "99")).isFinishing());
		assertEquals("20", preferences.getString("role", null));
		// tts() now refers to the instance created by the second open, which has spoken nothing.
		assertNull(tts().getLastSpokenText());
	}

	@Test
	public void engineConfigPointsAtTheRawResourceInTheFirstPackageOfferingTheRole() throws Exception {
		// The config holds the role, then the byte offset of the raw resource inside the apk, then
		// the apk path, each ending in ";".
		Matcher config = Pattern.compile("role=3;offset=(\\d+);path=(.+);").matcher(EngineSettings.getParamString(context));
		assertTrue(config.matches());
		assertEquals(Start.VOICE_APK.getPath(), config.group(2));
		// The bytes read at that offset must match the resource file exactly, which shows that the
		// offset points at the resource's data within the apk.
		byte[] expected = Files.readAllBytes(Paths.get("stubs/voice/res/raw/resource"));
		byte[] stored = new byte[expected.length];
		try (RandomAccessFile apk = new RandomAccessFile(config.group(2), "r")) {
			apk.seek(Long.parseLong(config.group(1)));
			apk.readFully(stored);
		}
		assertArrayEquals(expected, stored);

		// When no package offers the role, the result is an empty string, not a partial config.
		preferences.edit().putString("role", "99").commit();
		assertEquals("", EngineSettings.getParamString(context));
	}
}
