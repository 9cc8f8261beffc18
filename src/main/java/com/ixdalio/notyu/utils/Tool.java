/*
 * Collects unrelated static helpers: input checks by regex or character range, null and blank
 * tests, mappings of stored codes to gender and type values, parsing of "w:h" scale strings and
 * ";"-separated image lists, a date formatter, soft-keyboard show and hide, and a comparison of
 * two topic lists. Several helpers build on isObjectDataNull and isTwoStringEqual, so changing
 * either of those shifts the gender, type, level-user, list and topic results.
 */
package com.ixdalio.notyu.utils;

import com.ixdalio.planmodule.utils.StringUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixdalio.notyu.bbs.entity.TabBBSTopicEntity;
import com.ixdalio.notyu.entity.TabSysLevelUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Tool {

	/**
	 * True only when a running process has exactly the name "com.ixdalio.qx".
	 */
	public static boolean getRunningProcess(Context context) {
		boolean isRunning = false;
		ActivityManager _ActivityManager = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// 获得当前运行的进程
		List<ActivityManager.RunningAppProcessInfo> list = _ActivityManager
				.getRunningAppProcesses();
		list.size();
		int len = list.size();
		for (int j = 0; j < len; j++) {
			if ("com.ixdalio.qx".equals(list.get(j).processName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	/**
	 * 是否为移动电话
	 * @param mobile
	 * @return
	 */
	public static boolean isMobileNumber(String mobile) {
		// String.matches must cover the whole input. So "13812345678" passes, while
		// "+8613812345678" and "12812345678" fail, and a null argument throws.
		String telRegex = "1(3|4|5|8)[0-9]{9}";//第一位为1，第二位为3、4、5、8中的一个
		//电话号码共有11位
		return mobile.matches(telRegex);
	  }
	public static boolean isNumber(String s){
		 // The star allows zero digits, so an empty string counts as a number.
		 return Pattern.compile("[0-9]*").matcher(s).matches(); 
	        
	}
	 public static boolean isChar(char c){
		   // Only ASCII letters qualify; accented or CJK letters return false.
		   if((c >= 'a' && c<= 'z') || (c>= 'A' && c<= 'Z')){
		   return true;  
		   }
		   return false;
		  }
	  
	public static boolean isEmail(String s){
		 Pattern pattern = null;
	     Matcher matcher = null;
	     pattern = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");//验证邮箱
	     matcher = pattern.matcher(s);
	     return matcher.matches();
	}
	  public static void SendMessage(Handler mHandler,int number){
		  // Only what is set, and the message is delivered without delay.
		  Message msg = new Message();{
				msg.what=number;
				mHandler.sendMessage(msg);
		  }
	  }
	  
	  
     /**
	 * 检查是否有这个对像为null
	 * @param checkData
	 * @return
	 */
	public static boolean isObjectDataNull(Object checkData){
		 // Returns true for null or the empty string. "".equals(null) is false, so null reaches
		 // the second check. Any other non-null object returns false.
		 if("".equals(checkData)) {
			return true;
		 }else {
			if( checkData==null){
				return true;
			}
				
		}
		return false;
		
	}
	/**
	 * 全等判断
	 * @param aString
	 * @param bString
	 * @return
	 */
	public static boolean isTwoStringEqual(String aString,String bString){
		// aString is dereferenced first, so a null first argument throws. Callers here put a
		// constant first to avoid that.
		if(aString.equals(bString)) {
			return true;
		}else if(bString==aString){
			return true;
		}
		return false;
	}
	@SuppressWarnings("unused")
	public static void SystemTwoOut(String name, String value) {
	}
	/**
	 * Logging goes to standard out with a "name__" prefix. A String argument selects this
	 * overload; an Object argument selects the empty one below and prints nothing.
	 */
	public static void SystemOut(String name) {
		System.out.println("name__"+name);
		
	}
	@SuppressWarnings("unused")
	public static void SystemOut(Object name) {
	}
	public static String getStringButNum(String name){
		// Blank input, including null, becomes "".
		if(StringUtils.isBlank(name)) return "";
	    return name+"";	
	}
	public static String getStringButNum(int name){
		
		return name+"";
		
	}
	
	
	/**
	 * The spellings are tested in the order listed. When none appears, the default
	 * "TabUserUserInfo" is returned. A null json throws.
	 */
	public static String getTabUserInfo_keyword(String json){
		String savekey = "TabUserUserInfo";
		if(json.contains("TabUserUserInfo")) {
			savekey = "TabUserUserInfo";
		}else if(json.contains("TabUseruserInfo")){
			savekey = "TabUseruserInfo";
		}else if(json.contains("tabUserUserInfo")){
			savekey = "tabUserUserInfo";
		}
		return savekey ;
	}
	
	public static String getUserGender(String male){
		// Blank, "男", "0" and "M" map to "男". Everything else, such as "1" or "F", maps to "女".
		String sexString = "女";
		if(StringUtils.isBlank(male)) {
			sexString="男";
		}else if(isTwoStringEqual("男",male)) {
			sexString="男";
		}else if(isTwoStringEqual("0",male)) {
			sexString="男";
		}else if(isTwoStringEqual("M",male)) {
			sexString="男";
		}
		 return sexString;
	}
	public static int getUserGenderInt(String male){
		// This is the same mapping as getUserGender, as numbers: the male codes give 0 and
		// anything else, such as "F", gives 1.
		int sexString = 1;
		if(StringUtils.isBlank(male)) {
			sexString=0;
		}else if(isTwoStringEqual("",male)) {
			sexString=0;
		}else if(isTwoStringEqual("男",male)) {
			sexString=0;
		}else if(isTwoStringEqual("0",male)) {
			sexString=0;
		}else if(isTwoStringEqual("M",male)) {
			sexString=0;
		}
		return sexString;
	}
	
	public static TabSysLevelUser getTabSysLevelUser(Activity activity){
		PreferenceUtils preferenceUtils = new PreferenceUtils(activity);
		String backString = preferenceUtils.getLevelString();
	   TabSysLevelUser tabsLevelUser = null;
		// The level user is returned only when the stored JSON parses with ret 0 into an object
		// whose FId is not blank. In every other case the result is null.
		if(!StringUtils.isBlank(backString)){
			ResponseJsonUtil rj = new ResponseJsonUtil(backString,false,true);
            if(rj.getRet() == 0) {
            	tabsLevelUser = (TabSysLevelUser) rj.getJsonByNode(TabSysLevelUser.class);
            	//判断可用性
            	if(!Tool.isObjectDataNull(tabsLevelUser)&&!StringUtils.isBlank(tabsLevelUser.getFId())){
            		return tabsLevelUser; 
            	}
            	
            }
		}
		return null;
	}
	
	/**
	 * 根据使用显示
	 * @param orType
	 * @return
	 */
	public static int getBbsAndCourseType(String orType){
		int type = 0;
		// Only the exact strings "1", "2" and "3" map to their numbers. Anything else, including
		// null, gives 0.
		if(isTwoStringEqual("1", orType)) {
			type =1;
		}else if( isTwoStringEqual("2", orType)){
			type =2;
		}else if( isTwoStringEqual("3", orType)){
			type =3;
		}
		return type;
	}
	
	/**
	 * 获取topic的唯一标示
	 */
	public static String getTopicId(){
		return UUID.randomUUID().toString();
	}
	
	//根据需要格式化时间
    public static String formatFreshDateTime(long time) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // A time of 0 is shown as blank rather than formatted. Other values are formatted in the
        // device's default time zone.
        if(0 == time){
        	return "";
        	
        }else{
        	 return mDateFormat.format(new Date(time));
        }
       
    }
    
    
    
   //隐藏软键盘
    public static void hideSoftInput(Activity activity){
  	  	InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE); 
  	  	View currentFocus = activity.getCurrentFocus();
  	  	// With no focused view there is no window token, so nothing is hidden.
  	  	if(currentFocus != null){
  	  		inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0); 
  	  	}
  		
    }
    
    
	public static void showSoftInput(Activity activity,final View view){
		final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE); 
		
		final Timer timer = new Timer();
		// The keyboard is requested after 200 ms, presumably so the view can take focus first. The
		// timer cancels itself in run, so it fires only once.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timer.cancel();
				inputMethodManager.showSoftInput(view, 0); 
			}
		}, 200);
		
    }
	
	
	
	
	
	
	public static boolean isListFirstBBSeq(List<TabBBSTopicEntity> details,List<TabBBSTopicEntity> mTabBbsTopicList) {
		// 取第一个非置顶的帖子
		TabBBSTopicEntity t1 = null;
		int len = details.size();
		for(int i = 0 ; i < len; i++){
			TabBBSTopicEntity topic = details.get(i);
			// A topic counts only when on_top is explicitly false. Topics with a null flag are
			// skipped, just like pinned ones.
			if(	topic.getOn_top() != null){
				if(!topic.getOn_top().booleanValue()){
					t1 = topic;
					break;
				}
			}
		}
		TabBBSTopicEntity t2 = null;
		len =  mTabBbsTopicList.size() ;
		for(int i = 0 ; i < len; i++){
			TabBBSTopicEntity topic = mTabBbsTopicList.get(i);
			if(	topic.getOn_top() != null){
				if(!topic.getOn_top()){
					t2 = topic;
					break;
				}
			}
			
		}
		// If either list has no unpinned topic, the result is false. Otherwise the first unpinned
		// topics are compared by the string form of their timestamps.
		if(isObjectDataNull(t2)||isObjectDataNull(t1)) return false;
		if(isTwoStringEqual(t2.getTimestamp().toString(),t1.getTimestamp().toString())) {
			return true;
		}
		return false;		
		
	}
	/**
	 * 检查列表是否为null或为空
	 * @param obs
	 * @return
	 */
	public static <T> boolean isListDataNull(List<T> obs){
		 // A null list short-circuits before size is read.
		 if(isObjectDataNull(obs)||obs.size()==0) {
			return true;
		}
		return false;
	}
	/**
	 * 检查字符串是否包含引号
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
    public static boolean isStringlegal(String str)throws PatternSyntaxException
     { 
    	// Returns true when the text contains an ASCII apostrophe or any of the four typographic
    	// quotes, and false otherwise.
    	if(str.contains("\'")||str.contains("‘")||str.contains("“")||str.contains("’")||str.contains("”")){
    		return true;
    	}
    	return  false;
     }
    public static boolean isStringDataNull(CharSequence str){
    	
		// The literal text "null" also counts as empty. Only a String can equal "" or "null" here,
		// so an empty StringBuilder returns false.
		if(str==null||"".equals(str)||"null".equals(str)) return true;
		return false;
	}
	
	
    
    
    public static int getScaleWidth(String  scale) {
    	
    	
    	int i = 0;
    	if(!StringUtils.isBlank(scale)){
    		try {
        		
				// "16:9" gives 16. A non-numeric width such as "a:9" gives 0.
				i = Integer.parseInt(scale.split(":")[0]);
				
			} catch (NumberFormatException e) {
				i = 0;
			}
    	}
    	return i;
		
		
	}
    
    
    
    
    public static int getScaleHeight(String scale) {
    	int i = 0;
    	if(!StringUtils.isBlank(scale)){
    		try {
				// "16:9" gives 9. A string without a colon, such as "16", gives 0 through the
				// caught index exception.
				i = Integer.parseInt(scale.split(":")[1]);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				i = 0;
			}
    	}
    	return i;
		
	}
    
    public static List<String> getImageString(String stringSmallUrl){
    	List<String> images =  new ArrayList<>();
    	
    	if(!StringUtils.isBlank(stringSmallUrl)){
    		// "a.jpg;b.jpg" yields two entries. String.split drops trailing empty parts but keeps
    		// inner ones, so "a;;b" yields three.
    		String[] localVersionloacl = stringSmallUrl.split(";");
        	if (!StringUtils.isBlank(stringSmallUrl)&&localVersionloacl.length != 0) {
    		    for(String string : localVersionloacl){
                   images.add(string);
    		    }
    		 }
    	}
    
    	
    	return images;
    }
    
    public static String getImageStringSingle(String stringSmallUrl){
    	List<String> images =  new ArrayList<>();
    	
    	if(!StringUtils.isBlank(stringSmallUrl)){
    		String[] localVersionloacl = stringSmallUrl.split(";");
        	if (!StringUtils.isBlank(stringSmallUrl)&&localVersionloacl.length != 0) {
    		    for(String string : localVersionloacl){
                   images.add(string);
    		    }
    		    // Only the first segment is returned, which can itself be "" for input like
    		    // ";b.jpg".
    		    return images.size()>0?images.get(0):"";
    		 }
        	return "";
    	}
    	return "";
    }
    
                
                
}
