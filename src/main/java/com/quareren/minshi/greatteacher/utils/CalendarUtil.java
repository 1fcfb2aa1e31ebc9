/*
 * Static date helpers for "yyyy-MM-dd" style strings: strict validation, assembling parts of a
 * date with chosen separators and weekday, day counts between two dates, and shifting a date by
 * days.
 */
package com.quareren.minshi.greatteacher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {
	
	public static boolean isDate(String str_input, String rDateFormat) 
	{ 
		if (!isNull(str_input)) { 
			// Leniency is off, so out-of-range values such as "2012-13-40" fail to parse instead
			// of rolling over into a later date.
			SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat); 
			formatter.setLenient(false); 
			try { 
				formatter.format(formatter.parse(str_input)); 
			} catch (Exception e) { 
				return false; 
			} 
			return true; 
		} 
		return false; 
	} 
	
	public static boolean isNull(String str) 
	{ 
		if (str == null || str == "")
		{ 
			return true;
		} 
		else
		{ 
			return false; 
		}
	} 

	/** 
	 * sdate 2012-08-08 如果当前年，年制成=1；如果当前月，月制成=1；如果当前日，日制成=1；否则都为0 
	 * format =1 年月日是汉字，2 是-，3 是/， 5是. 如果为0，为无符号，如20120504 
	 * week =1 时追加星期
	 */ 
	public static String getStringDateMonth(String sdate,int nd,int yf,int rq,int format,int week)
	{ 
		java.util.Date d = new java.util.Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		String strs=formatter.format(d); 
		// These fixed offsets rely on the "yyyy-MM-dd" layout, with the year at 0-4, the month at
		// 5-7 and the day at 8-10.
		String s_nd = strs.substring(0,4);
		String s_yf = strs.substring(5,7);
		String s_rq = strs.substring(8,10);
		String sreturn = ""; 
		if(!(sdate==null || sdate.equals("") || !isDate(sdate,"yyyy-MM-dd")))
		{
			try { 
				SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd"); 
				Date datestring = formatter2.parse(sdate); 
				// Re-formatting normalises the input into zero-padded form, so the substring
				// offsets below line up.
				sdate=formatter2.format(datestring); 
				
			} catch (ParseException e) { 
				e.printStackTrace(); 
			}
			
			s_nd = sdate.substring(0,4);
			s_yf = sdate.substring(5,7);
			s_rq = sdate.substring(8,10);
			if(nd==1)
			{
				sreturn = s_nd;
				if(format==1)
				{
					sreturn = sreturn + "年";
				}
				else if(format ==2 ) 
				{
					sreturn = sreturn + "-";
				}
				else if(format ==3 ) 
				{
					sreturn = sreturn + "/"; 
				}
				else if(format ==5 ) 
				{
					sreturn = sreturn + "."; 
				}
			}
			if(yf ==1)
			{
				sreturn = sreturn + s_yf;
				
				if(format==1)
				{
					sreturn = sreturn + "月";
				}
				else if(format ==2 ) 
				{
					sreturn = sreturn + "-";
				}
				else if(format ==3 ) 
				{
					sreturn = sreturn + "/"; 
				}
				else if(format ==5 ) 
				{
					sreturn = sreturn + "."; 
				}
			}
			// The day part gets no trailing separator, and only format 1 appends "日".
			if(rq ==1)
			{
				sreturn = sreturn + s_rq;
				if(format ==1)
				{
					sreturn = sreturn + "日";
				}
			}
			if(week ==1)
			{
				sreturn = sreturn + getWeekByDateStr(sdate);
			}
		}
		else
		{
			if(nd==1)
			{
				sreturn = s_nd;
				if(format==1)
				{
					sreturn = sreturn + "年";
				}
				else if(format ==2 ) 
				{
					sreturn = sreturn + "-";
				}
				else if(format ==3 ) 
				{
					sreturn = sreturn + "/"; 
				}
				else if(format ==5 ) 
				{
					sreturn = sreturn + "."; 
				}
			}
			if(yf ==1)
			{
				sreturn = sreturn + s_yf;
				
				if(format==1)
				{
					sreturn = sreturn + "月";
				}
				else if(format ==2 ) 
				{
					sreturn = sreturn + "-";
				}
				else if(format ==3 ) 
				{
					sreturn = sreturn + "/"; 
				}
				else if(format ==5 ) 
				{
					sreturn = sreturn + "."; 
				}
			}
			if(rq ==1)
			{
				sreturn = sreturn + s_rq;
				
				if(format ==1)
				{
					sreturn = sreturn + "日";
				}
			}
			if(week ==1)
			{
				// In the fallback branch the weekday comes from today's string, because sdate is
				// missing or invalid.
				sreturn = sreturn + getWeekByDateStr(strs);
			}
		} 
		return sreturn; 
	}
	/**
	 * 根据 yyyy-MM-dd 格式的日期字符串获取星期
	 */ 
	public static String  getWeekByDateStr(String strDate)
	{
		int x=Integer.parseInt(strDate.substring(0,4)); 
		int y=Integer.parseInt(strDate.substring(5,7)); 
		int r=Integer.parseInt(strDate.substring(8,10)); 
		String sreturn = ""; 
		// Only the year, month and day fields are overwritten, while the time of day stays the
		// current time, which has no effect on DAY_OF_WEEK.
		Calendar c=Calendar.getInstance(); 
		c.set(Calendar.YEAR, x);
		//设置年的属性为x 
		c.set(Calendar.MONTH, y-1);
		//设置月的属性为y-1
		c.set(Calendar.DATE, r); 
		//设置日的属性为r
		switch(c.get(Calendar.DAY_OF_WEEK)) 
		{ 
		case 1:	sreturn = "星期日"; 
		break;	
		case 2: sreturn = "星期一"; 
		break;
		case 3: sreturn = "星期二"; 
		break; 
		case 4: sreturn = "星期三"; 
		break; 
		case 5: sreturn = "星期四"; 
		break; 
		case 6: sreturn = "星期五"; 
		break; 
		case 7:	sreturn = "星期六"; 
		break;
		}
		return sreturn; 
	}
	/**
	 * 计算两个日期之间多少天
	 */
	public static int dayDist(String starday,String endday)throws Exception{ 
		SimpleDateFormat df;
		// The Chinese pattern is used only when the start contains "年" and the end contains "日".
		// Otherwise both strings must be "yyyy-MM-dd", or parse throws.
		if(starday.contains("年")&&endday.contains("日"))
			 df = new SimpleDateFormat("yyyy年MM月dd日");
		else
			 df = new SimpleDateFormat("yyyy-MM-dd");
		Date sDay =  df.parse(starday); 
		Date eDay =  df.parse(endday);
		// The millisecond difference divided by one day's length truncates toward zero.
		// "2012-08-01" to "2012-08-08" gives 7, and swapping the two arguments gives -7.
		return (int)((eDay.getTime() - sDay.getTime()) / (1000 * 60 * 60 * 24)); 
		} 
	
	
	/**
	 * 计算出传入日期date加上day天后的日期，day为负数时向前推
	 */
	public static String beforNumDay(Date date,int day){
		//得到日历
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		//按day调整日期
		calendar.add(Calendar.DAY_OF_YEAR,day); 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String returnDate = sdf.format(calendar.getTime());
		return returnDate;
	}
	
}
