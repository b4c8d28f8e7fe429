/*
 * Tests that the log, stat and alarm an AF puts into its DataBuffer leave with the reply. Each
 * goes out as a noreply body with its own name and destination: EQLOG to test.E06.0, EQSTAT to
 * test.E04.0 and EQALARM to test.E03.0.
 */
package ec02.utils;

import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;
import ec02.data.AlarmData;
import ec02.data.LogData;
import ec02.data.StatData;
import ec02.enums.EAlarmCategory;
import ec02.enums.EAlarmSeverity;
import ec02.enums.EAlarmType;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataBufferTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Test
	public void logStatAndAlarmOfTheAFGoOutWithTheReply() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			DataBuffer dataBuffer = af.getUtils().getDataBuffer();
			dataBuffer.putlog(new LogData("l1", "a<b"));
			dataBuffer.putStat(new StatData("s1", "inc"));
			dataBuffer.putAlarm(new AlarmData("a1", new String[] { "v1", "v2" }, EAlarmSeverity.MAJOR, EAlarmCategory.COMMUNICATION, EAlarmType.SET));
			return "put";
		};
		String reply = TestService.send(TestService.request("buffer", "hello", ""));

		// The log value "a<b" comes out XML-encoded as a&lt;b.
		assertTrue(reply, reply.contains("<EquinoxRawData to=\"test.E06.0\" name=\"EQLOG\" type=\"noreply\" ><log name=\"l1\" value=\"a&lt;b\"/></EquinoxRawData>"));
		assertTrue(reply, reply.contains("<EquinoxRawData to=\"test.E04.0\" name=\"EQSTAT\" type=\"noreply\" ><stats name=\"s1\" type=\"inc\"/></EquinoxRawData>"));
		// The two alarm values are joined with "|", and severity, category and type are written in
		// lower case.
		assertTrue(reply, reply.contains("<EquinoxRawData to=\"test.E03.0\" name=\"EQALARM\" type=\"noreply\" >"
				+ "<alarm name=\"a1\" value=\"v1|v2\" severity=\"major\" category=\"communication\" type=\"set\" /></EquinoxRawData>"));
	}
}
