/*
 * Checks ResourceUtils' two helpers: reading a stream into one string with its lines joined, and
 * looking up a resource id from a name written as R.type.name.
 */
package com.iflytek.tts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

	@Test
	public void readsUtf16ByDefaultOrTheGivenEncodingWithLinesJoined() throws Exception {
		// getBytes with UTF_16 writes a byte-order mark. The default decoding must accept it, and
		// both "\n" and "\r\n" are dropped when lines are joined.
		byte[] utf16 = "role\nthree\r\n".getBytes(StandardCharsets.UTF_16);
		assertEquals("rolethree", ResourceUtils.readStringFromInputStream(new ByteArrayInputStream(utf16)));
		byte[] utf8 = "语音\n合成".getBytes(StandardCharsets.UTF_8);
		assertEquals("语音合成", ResourceUtils.readStringFromInputStream(new ByteArrayInputStream(utf8), "UTF-8"));
	}

	@Test
	public void resolvesResourceIdsByNameThroughThePackagesR() {
		Context context = RuntimeEnvironment.getApplication();
		// The expected id comes from this package's generated R class, so the lookup resolves
		// names through that class.
		assertEquals(R.raw.resource, ResourceUtils.getFriendContextResourceID(context, "R.raw.resource"));
		// A bare name without the R.type prefix and a field that does not exist both give 0
		// instead of throwing.
		assertEquals(0, ResourceUtils.getFriendContextResourceID(context, "resource"));
		assertEquals(0, ResourceUtils.getFriendContextResourceID(context, "R.raw.missing"));
	}
}
