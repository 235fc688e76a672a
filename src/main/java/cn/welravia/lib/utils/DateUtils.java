/*
 * Static helpers for second-based Unix timestamps: the current time, and whether a timestamp lies
 * within the last 24 hours.
 */
package cn.welravia.lib.utils;

public class DateUtils {

	public static long getUnixCurrentTime() {
		return System.currentTimeMillis() / 1000;
	}
	
	/**
	 * 
	 * @param time 秒级时间戳
	 * @return true 一天之内  false 一天之外
	 */
	public static boolean compareTime(int time){
		boolean isValidTime = false;
		long mCurrentTime = System.currentTimeMillis();
		// Multiplying by 1000L widens time to long, so it cannot overflow int; a future timestamp
		// gives a negative difference and also counts as within.
		if(mCurrentTime-time*1000L<24*60*60*1000L){
			isValidTime = true;
		}
		return isValidTime;
	}

}
