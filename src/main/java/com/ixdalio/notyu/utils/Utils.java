/*
 * Static helpers used across the app: a deadline check that adds ORDER_PAY_TIME days plus two
 * hours to a start time, an MD5 request signature built from a URL's sorted, decoded parameters
 * and two keys, an on/off loading dialog held in one static field shared by every caller, a
 * countdown split into days, hours, minutes and seconds, and two merges that fill empty properties
 * of one bean from another. copyCourse names each Course property explicitly, while copyO2ToO1
 * finds them by reflection through get/is/set names built with toUpperCaseFirstOne.
 */
package com.ixdalio.notyu.utils;

import com.ixdalio.planmodule.utils.StringUtils;

import android.app.Dialog;
import android.content.Context;

import com.ixdalio.planmodule.entity.Chapter;
import com.ixdalio.planmodule.entity.Course;
import com.ixdalio.planmodule.entity.PlanInfo;
import com.ixdalio.planmodule.entity.Teacher;
import com.ixdalio.qx.R;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Utils {
	private static String TAG = "Utils";
	/**
	 * Created lazily by toggleProgressDialog and set back to null on dismiss, so each show after a
	 * dismiss builds a new Dialog from the Context passed in that call.
	 */
	private static Dialog dialog;
	
	/**
	 * 判断时间：当前时间是否已超过开始时间加ORDER_PAY_TIME天再加2小时
	 * @param 开始时间
	 * @return
	 */
	public final static Integer ORDER_PAY_TIME = 15;
	/**
	 * Returns true once now is past fileTime + 15 days + 2 hours; e.g. a start on day 1 at 10:00
	 * expires after day 16 at 12:00.
	 */
	public static boolean compareDate(Date fileTime) {
		// 创建日历
		Calendar CalendarTemp = Calendar.getInstance();
		Calendar CalendarCur = Calendar.getInstance();
		CalendarTemp.setTimeInMillis(fileTime.getTime());// 设置为开始时间
		CalendarTemp.add(CalendarTemp.DAY_OF_MONTH, ORDER_PAY_TIME);
		CalendarTemp.add(CalendarTemp.HOUR, 2);
		return CalendarTemp.before(CalendarCur);
	}


	/**
	 * destUrl must contain '?': without it index is -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getSig(String destUrl, String session_key, String secret_key) {
		
		StringBuffer base = new StringBuffer();
		String finalUrl = destUrl;// 目标请求地址
		int index = finalUrl.indexOf("?");
		String params = finalUrl.substring(index + 1, finalUrl.length());// 请求参数
		String url = finalUrl.substring(0, index);

		// The base string begins with everything before '?', scheme and host included.
		base.append(url);
		// 把参数按字典顺序排列后依次拼接请求名称和请求值
		String[] paramsArr = params.split("&");
		List<String> paramList = new ArrayList<String>();
		for (int i = 0; i < paramsArr.length; i++) {
			String temp = paramsArr[i];
			try {
				// Parameters are decoded before sorting, so order follows decoded text; a
				// parameter whose decoding throws is dropped from the signature.
				paramList.add(URLDecoder.decode(temp, "utf-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		// Sorts whole "key=value" strings, not keys alone, so '=' takes part in the comparison:
		// "a=1" sorts before "ab=0" because '=' is lower than 'b'.
		Collections.sort(paramList);
		for (String temp : paramList) {
			// split drops trailing empty strings, so "k=" yields one element and adds only "k";
			// for "k=a=b" only "a" is appended as the value.
			String[] arr = temp.split("=");
			if (arr.length > 0) {
				if (arr.length == 1) {
					String key = temp.split("=")[0]; // 请求名称
					if (null != key) {
						base.append(key);
					}
					
				} else {
					String key = temp.split("=")[0]; // 请求名称
					if (null != key) {
						base.append(key);  // 将参数名称加入字符串
					}
					String val = temp.split("=")[1]; // 对应请求名称的值
					if (null != val) {
						base.append(val);  // 将参数值加入字符串
					}
				}
			}
		}
		base.append("session_key");
		base.append(session_key);
		base.append(secret_key);

		String strbuf = base.toString();

		// 对base计算md5
		String md5str = MD5Util.getMD5(strbuf);
		// 转换成小写
		String sig = md5str.toLowerCase();
		return sig;
	}

	/**
	 * 切换等待框dialog的显示状态
	 * @param context
	 */
	public static void toggleProgressDialog(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.dialog);
		}
		 dialog.setContentView(R.layout.load_dialog);
		dialog.setCancelable(false);

		if (dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		} else {
			dialog.show();
		}
	}
	/**
	 * 
	 * @param s 结束时间
	 * @return 返回距结束时间的day--hour--min--second（tempLong是个数组:0--天，1--时，2--分，3--秒）
	 */
	public static long[] CalcTimes(String s) {
		// Stays all zeros if s does not match "yyyy-MM-dd HH:mm:ss", since the ParseException is
		// only printed.
		long[] tempLong = new long[4];
		Date EndDate;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = sdf.parse(s);
			EndDate = d1;
			double timeold;
			Date nowDate = new Date();
			timeold = EndDate.getTime() - nowDate.getTime();
			double sectimeold = timeold / 1000;
			double sec_r = Math.floor(sectimeold);
			// Whole days are floored first, then each fractional remainder is scaled to the next
			// unit; 90,061,000 ms gives 1.0425 days, so 1 day, then 1.02 hours so 1 hour, then 1
			// minute and 1 second.
			double daysold = timeold / (60 * 60 * 1000 * 24);
			// Math.floor keeps the remainder positive for past end times: one hour ago gives days
			// -1 and hours 23, so the result is [-1, 23, 0, 0].
			double e_daysold = Math.floor(daysold);
			double e_hrsold = (daysold - e_daysold) * 24;
			double hrsold = Math.floor(e_hrsold);
			double e_minsold = (e_hrsold - hrsold) * 60;
			double minsold = Math.floor((e_hrsold - hrsold) * 60);
			double e_secondold = (e_minsold - minsold) * 60;
			double secondold = Math.floor(e_secondold);
			long h = (long) hrsold;
			long m = (long) minsold;
			long ss = (long) secondold;
			long ttt = (long) e_daysold;
			tempLong[0] = ttt;
			tempLong[1] = h;
			tempLong[2] = m;
			tempLong[3] = ss;

		} catch (ParseException e) {

			e.printStackTrace();

		}

		return tempLong;

	}
	/**
	 * 将params2中的非null and 非空字符串  赋值给 params1
	 * @param params1  被赋值的对象
	 * @param params2  赋值源
	 * @return
	 */
	public static Course copyCourse(Course params1,Course params2){

		// Each property is copied only when params1's value is blank or null and params2's is not;
		// params1 is changed in place and returned.
		if (StringUtils.isBlank(params1.getId()) && !StringUtils.isBlank(params2.getId())) {
			params1.setId(params2.getId());
		}
		if (StringUtils.isBlank(params1.getPlan_id()) && !StringUtils.isBlank(params2.getPlan_id())) {
			params1.setPlan_id(params2.getPlan_id());
		}
		if (StringUtils.isBlank(params1.getName()) && !StringUtils.isBlank(params2.getName())) {
			params1.setName(params2.getName());
		}
		if (StringUtils.isBlank(params1.getUser_name()) && !StringUtils.isBlank(params2.getUser_name())) {
			params1.setUser_name(params2.getUser_name());
		}
		if (params1.getDuration()==null && params2.getDuration() != null) {
			params1.setDuration(params2.getDuration());
		}
		if (StringUtils.isBlank(params1.getImage_url()) && !StringUtils.isBlank(params2.getImage_url())) {
			params1.setImage_url(params2.getImage_url());
		}
		if (StringUtils.isBlank(params1.getImage_url_s()) && !StringUtils.isBlank(params2.getImage_url_s())) {
			params1.setImage_url_s(params2.getImage_url_s());
		}
		if (StringUtils.isBlank(params1.getPreview_url()) && !StringUtils.isBlank(params2.getPreview_url())) {
			params1.setPreview_url(params2.getPreview_url());
		}
		if (StringUtils.isBlank(params1.getDesc()) && !StringUtils.isBlank(params2.getDesc())) {
			params1.setDesc(params2.getDesc());
		}
		if (StringUtils.isBlank(params1.getEntity_id()) && !StringUtils.isBlank(params2.getEntity_id())) {
			params1.setEntity_id(params2.getEntity_id());
		}
		if (params1.getClass_hours()==null && params2.getClass_hours() != null) {
			params1.setClass_hours(params2.getClass_hours());
		}
		// is_required can only be raised to true, never reset to false from params2.
		if ((params1.isIs_required()==null || !params1.isIs_required()) && params2.isIs_required() != null && params2.isIs_required()) {
			params1.setIs_required(true);
		}
		if (params1.getClass_fee()==null && params2.getClass_fee() != null) {
			params1.setClass_fee(params2.getClass_fee());
		}
		// Teacher and chapters are passed to the setters as the same object references held by
		// params2.
		if (params1.getTeacher()==null && params2.getTeacher() != null) {
			params1.setTeacher(params2.getTeacher());
		}
		if (params1.getChapters()==null && params2.getChapters() != null) {
			params1.setChapters(params2.getChapters());
		}
		return params1;
	}
	/**
	 * 利用反射技术复制两个JavaBean，手工处理String，Integer，Boolean，PlanInfo，List&lt;Chapter&gt;，Teacher类型的属性
	 * @param o1  被赋值对象
	 * @param o2  辅助获取对象值
	 * @return    返回一个被赋值的o1
	 */
	public static Object copyO2ToO1(Object o1, Object o2) throws Exception {
        // Only fields declared directly on o1's class are visited, and their getters are invoked
        // on o2 as well, so o2 must be an instance of that same class; fields of any other type
        // are skipped.
        Class c1 = o1.getClass();
        Field[] f = c1.getDeclaredFields();
        Method[] m = c1.getDeclaredMethods();
       
        for(int i =0; i<f.length; i++){
        	 String name = f[i].getName();
        	 // The generic type string is "class java.lang.String" for classes, a bare name such
        	 // as "int" for primitives, and "java.util.List<...Chapter>" for the parameterized
        	 // list, which is why the TypeToken string is compared below.
        	 String type = f[i].getGenericType().toString();
        	 if(type.equals("class java.lang.String")){
        		 //处理String型
        		 Method  get = c1.getMethod("get" + Utils.toUpperCaseFirstOne(name));
        		 String  s1  = (String)get.invoke(o1);
        		 String  s2  = (String)get.invoke(o2);
        		 if(s1 == null && s2 != null){
        			 Method set = c1.getMethod("set" + Utils.toUpperCaseFirstOne(name), String.class);
        			 set.invoke(o1, s2);
        		 }
        	 }else if ("int".equals(type) || "class java.lang.Integer".equals(type)) {
	 			//处理int型
        		 Method  get = c1.getMethod("get" + Utils.toUpperCaseFirstOne(name));
        		 Integer  i1  = (Integer)get.invoke(o1);
        		 Integer  i2  = (Integer)get.invoke(o2);
        		 if(i1 == null && i2 != null){
        			 Method set = c1.getMethod("set" + Utils.toUpperCaseFirstOne(name), Integer.class);
        			 set.invoke(o1, i2);
        		 }
        	}else if ("boolean".equals(type) || "class java.lang.Boolean".equals(type)) {
	  			//处理boolean型
        		Method  get = c1.getMethod("is" + Utils.toUpperCaseFirstOne(name));
       		 	Boolean  b1  = (Boolean)get.invoke(o1);
       		 	Boolean  b2  = (Boolean)get.invoke(o2);
       		 	// Unlike the String and Integer branches, o1's value is not checked: o1 is set to
       		 	// true whenever o2 holds true.
       		 	if(b2!= null && b2){
       		 		 Method set = c1.getMethod("set" + Utils.toUpperCaseFirstOne(name), Boolean.class);
       		 		 set.invoke(o1, b2);
       		 	}
       	}else if(PlanInfo.class.toString().equals(type)){
  	        	 //处理PlanInfo bean
   		 		Method  get = c1.getMethod("get" + Utils.toUpperCaseFirstOne(name));
   		 		PlanInfo  p1  = (PlanInfo)get.invoke(o1);
   		 		PlanInfo  p2  = (PlanInfo)get.invoke(o2);
   		 		// PlanInfo (and Teacher below) is assigned whenever o1's value is null, even when
   		 		// o2's is also null.
   		 		if(p1 == null  ){
   		 			Method set = c1.getMethod("set" + Utils.toUpperCaseFirstOne(name), PlanInfo.class);
   		 			set.invoke(o1, p2);
   		 		}
	        }else if ((new TypeToken<List<Chapter>>(){}.getType().toString()).equals(type)) {
	   	   			//处理List<Chapter> bean
	   		 		Method  get = c1.getMethod("get" + Utils.toUpperCaseFirstOne(name));
	   		 		List<Chapter>  p1  = (List<Chapter>)get.invoke(o1);
	   		 		List<Chapter>  p2  = (List<Chapter>)get.invoke(o2);
	   		 		if(p1 == null && p2 != null ){
	   		 			Method set = c1.getMethod("set" + Utils.toUpperCaseFirstOne(name), List.class);
	   		 			set.invoke(o1, p2);
	   		 		}
		        }else if (Teacher.class.toString().equals(type)) {
		   	   			//处理Teacher bean
		   		 		Method  get = c1.getMethod("get" + Utils.toUpperCaseFirstOne(name));
		   		 		Teacher  p1  = (Teacher)get.invoke(o1);
		   		 		Teacher  p2  = (Teacher)get.invoke(o2);
		   		 		if(p1 == null  ){
		   		 			Method set = c1.getMethod("set" + Utils.toUpperCaseFirstOne(name), Teacher.class);
		   		 			set.invoke(o1, p2);
		   		 		}
		        }
        }
        return o1;
    }
	/**
	 * 字符串的第一个字母大写
	 * @param s
	 * @return
	 */
	public static String toUpperCaseFirstOne(String s){
		   // Throws StringIndexOutOfBoundsException on an empty string; "plan_id" becomes
		   // "Plan_id", giving getter names such as getPlan_id.
		   if(Character.isUpperCase(s.charAt(0)))
		    return s;
		   else
		    return (new StringBuilder()).append(Character.toUpperCase(s.charAt(0))).append(s.substring(1)).toString();
		}
}
