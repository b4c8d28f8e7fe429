package ec02.log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.FileAppender;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The file appender of an application log (<AFLOG name="...">).
 * Every TimeInterval minutes it renames File to File followed by the start of the period
 * (formatted with datePattern) and opens a new File.
 */
public class CustomLogAppender extends FileAppender {

	private String datePattern = "'.'yyyy-MM-dd-HH-mm";
	
	// minutes
	private int timeInterval = 1;
	
	private long periodStart = 0;

	public void setDatePattern(String _datePattern) {
		datePattern = _datePattern;
	}

	public void setTimeInterval(int _timeInterval) {
		timeInterval = _timeInterval;
	}

	@Override
	public void activateOptions() {
		super.activateOptions();
		periodStart = System.currentTimeMillis();
	}

	@Override
	protected void subAppend(LoggingEvent event) {
		if (event.timeStamp >= periodStart + timeInterval * 60000L) {
			rollOver(event.timeStamp);
		}
		
		// AppLog logs a null message every minute: it is not written, it only lets the file roll
		if (event.getMessage() != null) {
			super.subAppend(event);
		}
	}

	private void rollOver(long _periodStart) {
		closeFile();
		
		File target = new File(fileName + new SimpleDateFormat(datePattern).format(new Date(periodStart)));
		if (!new File(fileName).renameTo(target)) {
			LogLog.error("cannot rename " + fileName + " to " + target);
		}
		
		try {
			setFile(fileName, fileAppend, bufferedIO, bufferSize);
		} catch (IOException ex) {
			errorHandler.error("cannot open " + fileName, ex, ErrorCode.FILE_OPEN_FAILURE);
		}
		periodStart = _periodStart;
	}
}
