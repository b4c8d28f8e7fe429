/*
 * Tests the validation patterns and the binary form of IP keys. ECValidation accepts "8080" and a
 * GB size but refuses a leading zero and a PB size. Global data keys for an address and for
 * prefixes are written as binary digits, and a binary key is read back as a dotted address.
 */
package ec02.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec02.TestAF;
import ec02.TestService;
import ec02.af.data.GlobalData;
import ec02.af.data.KeyObject;
import ec02.exception.ECValidationException;

import org.junit.BeforeClass;
import org.junit.Test;

public class RegularMachineTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Test
	public void numbersAndFileSizesFollowTheConstantPatterns() throws Exception {
		assertTrue(ECValidation.isPositiveNumber("8080"));
		assertFalse(ECValidation.isPositiveNumber("080"));
		// No exception means "10GB" is valid, while "10PB" below must throw ECValidationException.
		ECValidation.isValidFileSize("10GB");
		try {
			ECValidation.isValidFileSize("10PB");
			fail("10PB is not a file size");
		} catch (ECValidationException expected) {
		}
		// a pattern that IConstant does not hold is not matched
		assertFalse(RegularMachine.matches("[0-9]+", "12"));
	}

	@Test
	public void anIpKeyTravelsInBinaryFormBothWays() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			GlobalData globalData = af.getUtils().getGlobalData();
			globalData.add(new KeyObject("10.1.2.3", "k1"), "d");
			globalData.delete(new KeyObject("10.1.2.0/24"));
			globalData.delete(new KeyObject("10.0.0.0/8"));
			return globalData.getDataResultSet().get(0).getKeyObject().getKey0();
		};
		String dbReply = "<EquinoxRawData name=\"db\" ret=\"0\" invoke=\"e1\">"
				+ "<message command=\"search\" id=\"1\" resultcode=\"0\" key0=\"00001010000000010000001000000011\" data=\"x\"/>"
				+ "</EquinoxRawData>";
		String reply = TestService.send(TestService.request("ip-key", "m", dbReply));

		assertTrue(reply, reply.contains("key0=\"00001010000000010000001000000011\""));
		// The /24 and /8 keys come out with 24 and 8 digits, as many as the prefix length.
		assertTrue(reply, reply.contains("key0=\"000010100000000100000010\""));
		assertTrue(reply, reply.contains("key0=\"00001010\""));
		assertTrue(reply, reply.contains("val=\"active::10.1.2.3::2\""));
	}
}
