/*
 * Static helpers for the plan module. They cover a payment-deadline check on a date and a shared
 * loading dialog that each call flips between shown and dismissed. A countdown splitter turns a
 * target time string into days, hours, minutes and seconds. Two merges fill the empty properties
 * of one object from another: copyCourse works field by field for Course, while copyO2ToO1 uses
 * reflection, with getter and setter names built by toUpperCaseFirstOne.
 */
package com.ixdalio.planmodule.utils;

import android.app.Dialog;
import android.content.Context;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.PlanInfo;
import com.ixdalio.planmodule.entity.Teacher;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {
	/**
	 * Kept across calls so that a second toggle can find and dismiss the dialog the first call
	 * showed. The dialog keeps the Context it was built with until it is dismissed.
	 */
	private static Dialog dialog;
	private static String TAG = "Utils";
	public static final Integer ORDER_PAY_TIME = 15; //下订单后，多少时间可以付款

	/**
	 * 传递进来的时间与当前时间进行比较。
	 * 传递进来的时间+ORDER_PAY_TIME天+2小时之后早于当前时间，则返回true
	 * @param date 传递进来的时间
	 * @return 是否已超出该时间范围
	 */
	public static boolean compareDate(Date date) {
		// The deadline is date plus 15 days plus 2 hours. An order placed 15 days and 3 hours ago
		// is past it and gives true; one placed 15 days and 1 hour ago gives false.
		Calendar tempCalendar = Calendar.getInstance();
		Calendar curcalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(date.getTime());
		tempCalendar.add(Calendar.DATE, ORDER_PAY_TIME);
		tempCalendar.add(Calendar.HOUR, 2);
		return tempCalendar.before(curcalendar);
	}

	/**
	 * Each call reverses the visible state, so calls must come in pairs around the work. The
	 * Context only matters on the first call of a pair, when no dialog exists yet.
	 */
	public static void toggleProgressDialog(Context con){
		if (dialog == null) {
			dialog = new Dialog(con, R.style.dialog);
		}
		dialog.setContentView(R.layout.load_dialog);
		dialog.setCancelable(false);
		if (dialog.isShowing()) {
			dialog.dismiss();
			// Dropping the reference after dismissal makes the next show build a fresh dialog on
			// that caller's Context instead of reusing one built on an earlier call's Context.
			dialog = null;
		} else {
			dialog.show();
		}
	}
	
	/**
	 * 计算日期差函数
	 */
	public static long[] CalcTimes(String timeStr) {
	// Returns {days, hours, minutes, seconds} from now until timeStr, read as yyyy-MM-dd HH:mm:ss
	// in the default time zone; if parsing fails, all four stay 0. Each part is the floored
	// remainder of the one before, so a target 1 day, 2 hours and 30 minutes ahead gives {1, 2,
	// 30, 0}.
	long[] times = new long[4];
	try {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date target = sdf.parse(timeStr);
		// 获取当前日期时间
		Date today = new Date();
		// 时间差（毫秒）
		double timeold = target.getTime() - today.getTime();
		// 换算成秒数
		double sectimeold = timeold / 1000;
		// 向下取整
		double secold = Math.floor(sectimeold);

		double msPerDay = 24 * 60 * 60 * 1000;
		// For a target 90 minutes in the past, the day fraction is -0.0625, which floors to -1 and
		// leaves 22.5 hours, so the result is {-1, 22, 30, 0}. Past times give a negative day
		// count with positive smaller parts.
		double e_daysold = timeold / msPerDay;
		// 向下取整
		double daysold = Math.floor(e_daysold);
		// 换算成多少小时
		double e_hrsold = (e_daysold - daysold) * 24;
		// 向下取整
		double hrsold = Math.floor(e_hrsold);
		// 换算成分钟
		double e_minsold = (e_hrsold - hrsold) * 60;
		// 向下取整
		double minsold = Math.floor((e_hrsold - hrsold) * 60);
		// 求剩余秒数
		double e_secondold = (e_minsold - minsold) * 60;
		// 向下取整
		double secondold = Math.floor(e_secondold);
		times[0] = (long) daysold;
		times[1] = (long) hrsold;
		times[2] = (long) minsold;
		times[3] = (long) secondold;
	} catch (ParseException e) {
		e.printStackTrace();
	}
	return times;
	}
	
	/**
	 * 将courseTwo的属性拷贝到courseOne中为空的属性
	 */
	public static Course copyCourse(Course courseOne, Course courseTwo) {
		// courseOne is changed in place and returned. Strings count as empty when
		// StringUtils.isBlank holds, and other properties when null; an existing courseOne value
		// is kept, with the required flag below as the one exception.
		if(StringUtils.isBlank(courseOne.getId()) && !StringUtils.isBlank(courseTwo.getId())){
			courseOne.setId(courseTwo.getId());
		}
		if(StringUtils.isBlank(courseOne.getPlan_id()) && !StringUtils.isBlank(courseTwo.getPlan_id())){
			courseOne.setPlan_id(courseTwo.getPlan_id());
		}
		if(StringUtils.isBlank(courseOne.getName()) && !StringUtils.isBlank(courseTwo.getName())){
			courseOne.setName(courseTwo.getName());
		}
		if(StringUtils.isBlank(courseOne.getUser_name()) && !StringUtils.isBlank(courseTwo.getUser_name())){
			courseOne.setUser_name(courseTwo.getUser_name());
		}
		if(courseOne.getDuration() == null && courseTwo.getDuration() != null){
			courseOne.setDuration(courseTwo.getDuration());
		}
		if(StringUtils.isBlank(courseOne.getImage_url()) && !StringUtils.isBlank(courseTwo.getImage_url())){
			courseOne.setImage_url(courseTwo.getImage_url());
		}
		if(StringUtils.isBlank(courseOne.getImage_url_s()) && !StringUtils.isBlank(courseTwo.getImage_url_s())){
			courseOne.setImage_url_s(courseTwo.getImage_url_s());
		}
		if(StringUtils.isBlank(courseOne.getPreview_url()) && !StringUtils.isBlank(courseTwo.getPreview_url())){
			courseOne.setPreview_url(courseTwo.getPreview_url());
		}
		if(StringUtils.isBlank(courseOne.getDesc()) && !StringUtils.isBlank(courseTwo.getDesc())){
			courseOne.setDesc(courseTwo.getDesc());
		}
		if(StringUtils.isBlank(courseOne.getEntity_id()) && !StringUtils.isBlank(courseTwo.getEntity_id())){
			courseOne.setEntity_id(courseTwo.getEntity_id());
		}
		if(courseOne.getClass_hours() == null && courseTwo.getClass_hours() != null){
			courseOne.setClass_hours(courseTwo.getClass_hours());
		}
		// The required flag acts as a logical OR: courseOne becomes true when courseTwo is true,
		// even if courseOne was false, and a true courseOne is never cleared.
		if((courseOne.isIs_required() == null || !courseOne.isIs_required()) && courseTwo.isIs_required() != null && courseTwo.isIs_required()){
			courseOne.setIs_required(true);
		}
		if(courseOne.getClass_fee() == null && courseTwo.getClass_fee() != null){
			courseOne.setClass_fee(courseTwo.getClass_fee());
		}
		if(courseOne.getTeacher() == null && courseTwo.getTeacher() != null){
			courseOne.setTeacher(courseTwo.getTeacher());
		}
		if(courseOne.getChapters() == null && courseTwo.getChapters() != null){
			courseOne.setChapters(courseTwo.getChapters());
		}
		return courseOne;
	}
	
	/**
	 * 把o2的值赋值到o1中，重复的只保留o1的值
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public static Object copyO2ToO1(Object o1, Object o2) throws Exception{
		
		// Only fields declared directly on o1's class are visited. Getters found on o1's class are
		// also invoked on o2, so o2 must be an instance of that class. A handled field without a
		// matching public getter or setter throws out of the method.
		Field[] field = o1.getClass().getDeclaredFields();  //获取所有字段
		o1.getClass().getDeclaredMethods();
		
		for(int j=0 ; j<field.length ; j++){  				//遍历所有字段
		    String name = field[j].getName();   			//获取属性的名字
		    // Types are matched by their toString text; a String field gives "class
		    // java.lang.String". Fields of any type not listed below are skipped.
		    String type = field[j].getGenericType().toString();    
		    if(type.equals("class java.lang.String")){  	//如果type是类类型，则前面包含"class "，后面跟类名
		        Method m = o1.getClass().getMethod("get" + toUpperCaseFirstOne(name));
		        String o1Value = (String) m.invoke(o1);  
		        String o2Value = (String) m.invoke(o2);  
		        if(o1Value == null && o2Value != null){   //只有当o1的值没有，且o2有值的情况下才赋值给o1
			        m = o1.getClass().getMethod("set" + toUpperCaseFirstOne(name),String.class);
			        m.invoke(o1, o2Value);	            	        
		        }
		    	
		    } else if("int".equals(type) || "class java.lang.Integer".equals(type)){
		        Method m = o1.getClass().getMethod("get" + toUpperCaseFirstOne(name));
		        Integer o1Value = (Integer) m.invoke(o1);  
		        Integer o2Value = (Integer) m.invoke(o2);
		        if(o1Value == null &&  o2Value != null){   //只有当o1的值没有，且o2有值得情况下才赋值给o1
			        m = o1.getClass().getMethod("set" + toUpperCaseFirstOne(name),Integer.class);
			        m.invoke(o1, o2Value);
		        }		    	
		    	
		    } else if("boolean".equals(type) || "class java.lang.Boolean".equals(type)){
		        Method m = o1.getClass().getMethod("is" + toUpperCaseFirstOne(name));
		        Boolean o1Value = (Boolean) m.invoke(o1);  
		        Boolean o2Value = (Boolean) m.invoke(o2);
		        // Unlike the other branches, a true o2 value overwrites o1 whatever o1 holds, so
		        // true wins as in copyCourse. The field is_required maps to isIs_required and
		        // setIs_required.
		        if(o2Value != null && o2Value){   //只有当o2的值为true时才赋值给o1
			        m = o1.getClass().getMethod("set" + toUpperCaseFirstOne(name),Boolean.class);
			        m.invoke(o1, o2Value);
		        }		    	
		    	
		    } else if(PlanInfo.class.toString().equals(type)){   //如果type是planInfo类
		    	
		        Method m = o1.getClass().getMethod("get" + toUpperCaseFirstOne(name));
		        PlanInfo o1Value = (PlanInfo) m.invoke(o1);  
		        PlanInfo o2Value = (PlanInfo) m.invoke(o2);
		        if(o1Value == null){   //只有当o1的值没有时才赋值给o1
			        m = o1.getClass().getMethod("set" + toUpperCaseFirstOne(name),PlanInfo.class);
			        m.invoke(o1, o2Value);
		        }
		        
		    } else if(new TypeToken<List<Chapter>>(){}.getType().toString().equals(type)){   //如果type是List<Chapter>类
		    	
		        Method m = o1.getClass().getMethod("get" + toUpperCaseFirstOne(name));
		        List<Chapter> o1Value = (List<Chapter>) m.invoke(o1);  
		        List<Chapter> o2Value = (List<Chapter>) m.invoke(o2);
		        if(o1Value == null && o2Value != null){   //只有当o1的值没有，且o2有值得情况下才赋值给o1
			        m = o1.getClass().getMethod("set" + toUpperCaseFirstOne(name), List.class);
			        m.invoke(o1, o2Value);
		        }
		        
		    } else if(Teacher.class.toString().equals(type)){   //如果type是Teacher类
		    	
		        Method m = o1.getClass().getMethod("get" + toUpperCaseFirstOne(name));
		        Teacher o1Value = (Teacher) m.invoke(o1);  
		        Teacher o2Value = (Teacher) m.invoke(o2);
		        if(o1Value == null){   //只有当o1的值没有时才赋值给o1
			        m = o1.getClass().getMethod("set" + toUpperCaseFirstOne(name),Teacher.class);
			        m.invoke(o1, o2Value);
		        }
		        
		    } 
		}  	
		return o1;
	}
	
	/**
	 * String类型首字母大写
	 */
	public static String toUpperCaseFirstOne(String s){
	    // Turns "name" into "Name" and leaves "Name" unchanged; an empty string throws, because
	    // charAt(0) has no character.
	    if(Character.isUpperCase(s.charAt(0)))
	        return s;
	    else
	        return (new StringBuilder()).append(Character.toUpperCase(s.charAt(0))).append(s.substring(1)).toString();
	}
}
