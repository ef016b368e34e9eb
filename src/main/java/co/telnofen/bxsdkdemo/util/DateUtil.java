/*
 * Parses date strings with a caller-given pattern and turns the gap between that time and now into
 * a short relative label in Chinese, picking the largest unit the gap exceeds.
 */
package co.telnofen.bxsdkdemo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

  /**
   * Returns null both for null input and for text the pattern cannot parse; the parse error is
   * only printed.
   */
  public static Date getDateByString(String date,String dateStyle){
	  Date result=null;
	  if(date!=null){
		
	  SimpleDateFormat dateStringFormat=new SimpleDateFormat(dateStyle);
	  try {
		result=dateStringFormat.parse(date);
	} catch (ParseException e) {
		e.printStackTrace();
	}
	  }
	return result;
  }
  /**返回友好的时间*/
  public static String getShortTime(String timedate,String dateStyle){
	 // Stays null when the parse fails, so callers must handle a null label.
	 String ret=null;
	String current= String.valueOf(Calendar.getInstance().getTimeInMillis());
	Date  currentDate = getDateByString(timedate,dateStyle);
	if(currentDate!=null){
	 // The gap in whole seconds; a time in the future gives a negative value and ends in the final
	 // "1秒前" branch.
	 long del=(Long.parseLong(current)-currentDate.getTime())/1000;
	// 相差一年以上，显示多少年前
	if(del>(365*24*60*60)){
		ret=((int)(del /(365*24*60*60)))+"年前"; 
	}	
	// 相差一天以上，显示多少天前
	else if(del>(24*60*60)){
		ret=((int)(del/(24*60*60)))+"天前"; 
	}
	// 相差一小时以上，显示多少小时前
	else if(del>(60*60)){
		ret=((int)(del/(60*60)))+"小时前"; 
	}
	// 相差一分钟以上，显示多少分钟前
	else if(del>(60)){
		ret=((int)(del/(60)))+"分前"; 
	}
	// 相差一秒以上，显示多少秒前
	else  if(del>(1)){
		ret=del+"秒前"; 
	}else {
		ret="1秒前"; 
	}
	}
	 return ret;
  }
}
