/*
 * Collects log, stat and alarm records and E01 commands in synchronized lists, along with an
 * invoke value and an E01 resource string. Each put method appends to its list and raises the
 * matching has-flag. Nothing clears those flags, so hasLog, hasStat and hasAlarm report whether
 * anything was ever added. Getters return the live lists, so callers that iterate should
 * synchronize on the returned list.
 */
package ec02.utils;

import ec02.data.AlarmData;
import ec02.data.E01Data;
import ec02.data.LogData;
import ec02.data.StatData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DataBuffer {

private List<LogData> logs;
private List<StatData> stats;
private List<AlarmData> alarms;
private String invoke = "default_invoke";
private String e01Resource = "";
private boolean hasLog=false, hasAlarm=false, hasStat=false;

private List<E01Data> e01ListCommands;

public DataBuffer()
{
	logs = Collections.synchronizedList(new ArrayList<LogData>());
	stats = Collections.synchronizedList(new ArrayList<StatData>());
	alarms = Collections.synchronizedList(new ArrayList<AlarmData>());
	e01ListCommands = Collections.synchronizedList(new LinkedList<E01Data>());
}

/**
 * Adding commands sets no has-flag, so check the list size instead.
 */
public void putE01ListCommands(E01Data _E01ListCommands){
	this.e01ListCommands.add(_E01ListCommands);
	return;
}

public List<E01Data> getE01ListCommands(){
	return this.e01ListCommands;
}

public boolean hasLog()
{
	return hasLog;
}

public boolean hasAlarm()
{
	return hasAlarm;
}

public boolean hasStat()
{
	return hasStat;
}

public void keepE01Service(String _e01Resource)
{
	e01Resource = _e01Resource;
	return;
}

public String getE01Resource()
{
	return e01Resource;
}

public void putlog(LogData _logData)
{
	logs.add(_logData);
	if(!hasLog) hasLog = true;
	return;
}

public List<LogData> getLog()
{
	return logs;
}

public void putStat(StatData _statData)
{
	stats.add(_statData);
	if(!hasStat) hasStat = true;
	return;
}

public List<StatData> getStat()
{
	return stats;
}

public void putAlarm(AlarmData _alarmData)
{
	alarms.add(_alarmData);
	if(!hasAlarm) hasAlarm = true;
	return;
}

public List<AlarmData> getAlarm()
{
	return alarms;
}

public String getInvoke()
{
	return invoke;
}

public void setInvoke(String _invoke)
{
	// A null argument is ignored, which keeps the previous value, initially "default_invoke".
	if(_invoke==null) return;
	invoke = _invoke;
	return;
}

}
