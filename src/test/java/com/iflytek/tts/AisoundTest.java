/*
 * Checks that the engine-start intent resolves to Aisound through the package manager, and that
 * launching Aisound with it leaves the activity finishing right after setup.
 */
package com.iflytek.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AisoundTest {

	@Test
	public void engineStartIntentOpensAisoundWhichClosesAtOnce() {
		Intent intent = new Intent("android.intent.action.START_TTS_ENGINE");
		assertEquals(Aisound.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		// setup() runs create, start and resume, so isFinishing being true means Aisound finished
		// itself within those callbacks.
		Activity activity = Robolectric.buildActivity(Aisound.class, intent).setup().get();
		assertTrue(activity.isFinishing());
	}
}
