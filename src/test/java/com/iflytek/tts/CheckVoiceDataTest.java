/*
 * Drives CheckVoiceData with the check-data intent and reads the result it sets before finishing.
 * That result is a pass with voice lists when the voice package shares the engine's uid, and a
 * fail when there is none. The helper check() first confirms that the intent resolves to that
 * activity, then runs it through setup and returns its shadow so the result code and intent can be
 * read.
 */
package com.iflytek.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckVoiceDataTest {

	private ShadowActivity check() {
		Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		assertEquals(CheckVoiceData.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		Activity activity = Robolectric.buildActivity(CheckVoiceData.class, intent).setup().get();
		assertTrue(activity.isFinishing());
		return shadowOf(activity);
	}

	@Test
	public void passesWithTheVoicesWhenAVoicePackageSharesTheUid() {
		// Must come before check(), because the result is decided during setup.
		Start.installVoicePackage();
		ShadowActivity result = check();
		assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, result.getResultCode());
		Intent data = result.getResultIntent();
		assertEquals(Arrays.asList("zho-CHN", "eng-USA"), data.getStringArrayListExtra("availableVoices"));
		// Every listed voice counts as available, so the unavailable list is present but empty,
		// not null.
		assertEquals(Collections.emptyList(), data.getStringArrayListExtra("unavailableVoices"));
	}

	@Test
	public void failsWithNoVoicePackage() {
		// Robolectric resets the package manager between tests, so no voice package is installed
		// here.
		assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, check().getResultCode());
	}
}
