/*
 * Static helpers used across the module: regex and character-range checks for phone numbers,
 * digits, letters and emails, and null or empty checks. They also map gender and type codes to
 * display values or ints, and parse "w:h" scale strings and ';'-separated image lists. Android
 * helpers post Handler messages and show or hide the soft keyboard. The class keeps no fields.
 * Several methods build on each other, e.g. the gender mappers on isTwoStringEqual and
 * isListDataNull on isObjectDataNull.
 */
package com.ixdalio.planmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
     * Ignores its argument and returns false for every context.
     */
    public static boolean getRunningProcess(Context cont) {
        return false;
    }
    
    /**
     * 功能：验证是否为手机号码.
     * 
     * @param mobile
     *            String 待验证的值.
     * @return boolean 验证结果.
     */
    public static boolean isMobileNumber(String mobile) {
        // matches requires the whole string to fit: 11 digits starting with 1 and then 3, 4, 5 or
        // 8. So "13812345678" is true and "17812345678" is false. mobile must be non-null.
        Pattern p = Pattern.compile("1(3|4|5|8)[0-9]{9}");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }
    
  /**
    * 功能：验证是否为数字.
     * @param value
     * @return
     */
    public static boolean isNumber(String value) {
        // The * quantifier accepts the empty string, so "" returns true. Signs or decimal points
        // make it false, e.g. "-1" or "1.5".
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(value);
        return m.matches();
    }
    
    /**
     * 功能：验证是否为字母.
     * @param value
     * @return
     */
    public static boolean isChar(char value) {
        // Only ASCII letters count; accented or CJK letters return false.
        if ((value >= 'a' && value <= 'z') || (value >= 'A' && value <= 'Z')) {
            return true;
        }
        return false;
    }
    
    /**
     * 功能：验证是否为email格式
     * 
     * @param value
     * @return
     */
    public static boolean isEmail(String value) {
        Pattern p = Pattern
                .compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(value);
        return m.matches();
    }

   
    /**
     * 
     * @param mHandler  posting a job
     * @param type 
     */
    public static void SendMessage(Handler mHandler, int type) {
        // A new Message is created on each call and queued on mHandler's thread with what set to
        // type; mHandler must be non-null.
        Message msg = new Message();
        msg.what = type;
        mHandler.sendMessage(msg);
    }

   
    

	/**
	 * 此方法用来判断参数是否为空或者无效值 如果参数为null 或者 "" 则表示无效值 则返回true 否则返回false
	 * 
	 * @param checkData
	 * @return
	 */
	public static boolean isObjectDataNull(Object checkData) {
		// Only null and the empty String count. A blank " " or an empty collection returns false.
		return  "".equals(checkData)
				|| checkData == null;
	}

  

    /**
	 * 判断两个字符串是否相等
	 * 
	 * @param a_String
	 * @param b_String
	 * @return
	 */

	public static boolean isTwoStringEqual(String a_String, String b_String) {
		// a_String must be non-null because equals is called on it, while a null b_String just
		// gives false. Callers here pass the literal first, which keeps them null-safe.
		if (a_String.equals(b_String) || b_String == a_String) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Overload for non-String arguments; its body does nothing, while String arguments go to the
	 * printing overload.
	 */
	public static void SystemOut(Object name) {
	}

	/**
	 * Prints to standard output with a "name__" prefix.
	 */
	public static void SystemOut(String name) {
		System.out.println("name__" + name);
	}

	/**
	 * Does nothing with either argument.
	 */
	public static void SystemTwoOut(String name,String value) {
	}

	

	/**
	 * 此方法用来判断参数是否为空或者无效值 如果参数为null 或者 "" 或者 "null"则表示无效枝 则返回true 否则返回false
	 * 
	 * @param checkData
	 * @return
	 */
	public static boolean isStringDataNull(CharSequence checkData) {
		// Also treats the literal text "null" as empty. "".equals only matches a String, so an
		// empty StringBuilder returns false.
		return checkData == null || "".equals(checkData)
				|| "null".equals(checkData);
	}

	/**
	 * Returns "" when StringUtils.isBlank reports the input blank; otherwise it returns the same
	 * text.
	 */
	public static String getStringButNum(String string) {
		if(StringUtils.isBlank(string))
			return "";
		
		return string+"";
	}

	public static String getStringButNum(int num) {
		return num+"";
	}

	

	/**
	 * Checked in this order by substring, so the first variant found wins, and text with none of
	 * them falls back to "TabUserUserInfo".
	 */
	public static String getTabUserInfo_keyword(String json) {
		if (json.contains("TabUserUserInfo")) {
			return "TabUserUserInfo";
		} else if (json.contains("TabUseruserInfo")) {
			return "TabUseruserInfo";
		} else if (json.contains("tabUserUserInfo")) {
			return "tabUserUserInfo";
		} else {
			return "TabUserUserInfo";
		}
	}


	/**
	 * Blank, "男", "0" and "M" give 男; anything else, including "m", "F" or "1", gives 女, since the
	 * comparison is case-sensitive.
	 */
	public static String getUserGender(String male) {
		String sexString = "女";
		if (StringUtils.isBlank(male)) {
			sexString = "男";
		} else if (isTwoStringEqual("男", male) || isTwoStringEqual("0", male)
				|| isTwoStringEqual("M", male)) {
			sexString = "男";
		}
		return sexString;
	}

	/**
	 * Same mapping as getUserGender, as ints: 0 for blank, "男", "0" or "M" and 1 for anything
	 * else.
	 */
	public static int getUserGenderInt(String male) {
		int sexString = 1;
		if (StringUtils.isBlank(male) || isTwoStringEqual("", male)) {
			sexString = 0;
		} else if (isTwoStringEqual("男", male) || isTwoStringEqual("0", male)
				|| isTwoStringEqual("M", male)) {
			sexString = 0;
		}
		return sexString;
	}

	/**
	 * Only the exact strings "1", "2" and "3" map to their numbers; null or any other text gives
	 * 0.
	 */
	public static int getBbsAndCourseType(String orType) {
		int type = 0;
		if (isTwoStringEqual("1", orType)) {
			type = 1;
		} else if (isTwoStringEqual("2", orType)) {
			type = 2;
		} else if (isTwoStringEqual("3", orType)) {
			type = 3;
		} else {
			type = 0;
		}

		return type;
	}

	public static String getTopicId() {
		return UUID.randomUUID().toString();
	}

	public static String formatFreshDateTime(long time) {
		// A new formatter per call, using the device's default time zone. The pattern has no year,
		// so the same day in different years formats identically.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		// 0 is treated as unset and gives an empty string.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * 隐藏软解盘
	 * 
	 * @param activity
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to close the keyboard from, so it
		// returns without doing anything.
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return;
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/**
	 * 显示隐藏解盘
	 * 
	 * @param activity
	 *            上下文
	 * @param view
	 *            焦点EditText
	 */
	public static void showSoftInput(Activity activity, final View view) {
		final InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Timer runs the task on its own background thread once, after 200 ms. Cancelling inside
		// run ends that thread after the single use.
		final Timer timer = new Timer();
		// 调用Timer类的schedule()方法开始一个定时任务，延时200毫秒后显示软键盘
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				inputMethodManager.showSoftInput(view, 0);
				timer.cancel();
			}
		}, 200);
	}

	public static <T> boolean isListDataNull(List<T> obs) {
	   // Short-circuit evaluation keeps size from being called on null; both null and an empty
	   // list return true.
	   return isObjectDataNull(obs) || obs.size()==0;
	}
	
	
    
    /**
     * 
     * 验证所有字符串是否合法, true不合法
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static boolean isStringlegal(String str) throws PatternSyntaxException {
		// Returns true when str contains an ASCII apostrophe or a curly single or double quote.
		// str must be non-null.
		return str.contains("'")  || str.contains("‘") || str.contains("“") || str.contains("’") || str.contains("”");
    } 
    
    
    
    /**
     * 根据尺寸拿到宽
     * 
     * @param scale
     *            尺寸
     * @return
     */
    public static  int getScaleWidth(String scale) {
        // Takes the part before the first ':', so "16:9" gives 16. A first part that is not a
        // whole integer, such as "16px:9", gives 0.
        int i = 0;
        if (!StringUtils.isBlank(scale)) {
            try {
                i = Integer.parseInt(scale.split(":")[0]);
            } catch (NumberFormatException e) {
            }
        }

        return i;

    }

    /**
     * 根据尺寸拿到高
     * 
     * @param scale
     *            尺寸
     * @return
     */
    public static  int getScaleHeight(String scale) {
        // Spaces around the number, as in "16 : 9", make parseInt fail, so 0 is returned.
        int i = 0;
        if (!StringUtils.isBlank(scale)) {
            try {
                // "16:9" gives 9. Text without ':' returns 0.
                i = Integer.parseInt(scale.split(":")[1]);
            } catch (NumberFormatException e) {

            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }

        return i;
    }

    /**
     * 拿到图片字符串
     * 
     * @param stringSmallUrl
     * @return
     */
    public static List<String> getImageString(String stringSmallUrl) {
        List<String> images = new ArrayList<String>();

        if (!StringUtils.isBlank(stringSmallUrl)) {

            // String.split drops trailing empty strings, so "a.jpg;b.jpg;" gives two entries. An
            // empty middle segment, as in "a.jpg;;b.jpg", is kept as an empty string.
            String localVersionloacl[] = stringSmallUrl.split(";");
            if (!StringUtils.isBlank(stringSmallUrl)
                    && localVersionloacl.length != 0) {
                for (String string : localVersionloacl) {
                    images.add(string);
                }

            }

        }

        return images;

    }

    /**
     * 拿到图片字符串
     * 
     * @param stringSmallUrl
     * @return
     */
    public static String getImageStringSingle(String stringSmallUrl) {
        List<String> images = new ArrayList<String>();
        String s = "";
        if (StringUtils.isBlank(stringSmallUrl)) {
            s = "";
        } else {

            // Returns the first ';' segment, e.g. "a.jpg;b.jpg" gives "a.jpg". A leading
            // separator, as in ";b.jpg", makes that first segment empty, so "" is returned.
            String localVersionloacl[] = stringSmallUrl.split(";");
            if (!StringUtils.isBlank(stringSmallUrl)
                    && localVersionloacl.length != 0) {
                for (String string : localVersionloacl) {
                    images.add(string);
                }
                if (images.size() > 0) {
                    s = images.get(0);
                }

            } else {
                s = "";
            }

        }

        return s;

    }

}
