/*
 * Tracks elapsed wall-clock milliseconds: total time since construction or reset, lap periods
 * between calls of getPeriodTimeMillis, and the span from afStart to stampApplicationTime.
 * getECProcessTime subtracts that span from the total last computed, so getTotalProcessTime and
 * stampApplicationTime must both run before it.
 */
package ec02.utils;

public class TimeCounter 
{
	private long initialTime = 0;
	private long startTime =0;
	private long afStartTime = 0;
	private long afProcessTime = 0;
	private long totalProcessTime = 0;
	
	public TimeCounter()
	{
		startTime = System.currentTimeMillis();
		initialTime = System.currentTimeMillis();
	}
	
	public void resetStartTime(long currentTime)
	{
		startTime = currentTime;
		initialTime = currentTime;
	}
	
	public long getPeriodTimeMillis(long currentTime)
	{
		long period = currentTime - initialTime;
		initialTime = currentTime;
		return period;
	}
	
	public long getTotalProcessTime()
	{
		totalProcessTime = System.currentTimeMillis() - startTime;		
		return totalProcessTime;
	}
	
	public void afStart()
	{
		afStartTime = System.currentTimeMillis();
	}
	
	public void stampApplicationTime()
	{
		afProcessTime = System.currentTimeMillis() - afStartTime;
	}
	
	public long getAFProcessTime()
	{
		return afProcessTime;
	}
	
	public long getECProcessTime()
	{
		return totalProcessTime - afProcessTime;
	}
	
}
