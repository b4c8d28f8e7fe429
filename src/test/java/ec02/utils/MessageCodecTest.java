/*
 * Tests a Base64 round trip through MessageCodec with text that mixes ASCII symbols and Thai
 * letters: the encoded form must differ and must decode back to the same characters.
 */
package ec02.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import ec02.enums.ECodecType;

import org.junit.Test;

public class MessageCodecTest {

	@Test
	public void base64EncodesAndDecodesBack() throws Exception {
		MessageCodec codec = MessageCodec.getInstance();
		String source = "Test1234!@#$ ทดสอบ";
		String encoded = codec.genericEncryption(ECodecType.BASE64, source);

		assertNotEquals(source, encoded);
		assertEquals(source, codec.genericDecryption(ECodecType.BASE64, encoded));
	}
}
