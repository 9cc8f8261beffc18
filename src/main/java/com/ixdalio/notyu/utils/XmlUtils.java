package com.ixdalio.notyu.utils;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析rss文件
 *
 */
public class XmlUtils {
	/**
	 * 解析XML
	 * @param xml 文件流
	 * @param type 返回的实体
	 * @param itemElement 实体元素
	 * @return 解析结果
	 */
	public static Object parse(InputStream xml,Class<?> type,String itemElement) {
		Log.v("rss", "开始解析XML.");
		List<Object> list = new ArrayList<Object>();
		try {
			Object bean = null;
			//获得pull解析器对象
			XmlPullParser parser = Xml.newPullParser();
			//指定解析的文件和编码格式
			parser.setInput(xml, "UTF-8");
			int eventType = parser.getEventType(); //获得事件类型
			//获取实体类包含的属性
			List<Field> fields = new ArrayList<Field>(Arrays.asList(type.getDeclaredFields()));
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (itemElement.equals(parser.getName())) {
							bean = type.newInstance(); //创建JavaBean对象
							fields = new ArrayList<Field>(Arrays.asList(type.getDeclaredFields()));
						}
						if (bean != null) {
							for (Field field : fields) {
								if (field.getName().equals(parser.getName())) {
									//给JavaBean属性赋值
									setFieldValue(bean, field, parser.nextText());
									// A field is removed after its first match, so it is assigned
									// at most once per item.
									fields.remove(field);
									break;
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (itemElement.equals(parser.getName())) {
							list.add(bean);
						}
						break;
				}
				eventType = parser.next(); //获得下一个事件类型
			}
			// Returns every bean built, one per itemElement, in document order.
			return list;
		} catch (Exception e) {
			Log.e("rss", "解析XML异常："+e.getMessage());
			// Any parse or reflection failure is rethrown unchecked, keeping only the message.
			throw new RuntimeException("解析XML异常："+e.getMessage());
		}
	}
	
	
	/**
	 * 利用Java反射给JavaBean的属性赋值
	 * @param bean JavaBean
	 * @param field 属性
	 * @param value 值
	 */
	public static void setFieldValue(Object bean, Field field, Object value) {
		try {
			field.setAccessible(true); //暴力反射:可以访问私有属性
			field.set(bean, value);
		} catch (Exception e) {
			// The original exception is dropped, so the caller sees no cause or message.
			throw new RuntimeException();
		}
	}
}
