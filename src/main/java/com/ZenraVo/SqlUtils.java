/*
 * Turns a class's declared field names, gathered by reflection minus a fixed skip list, into
 * column lists for SQLite.
 */
package com.ZenraVo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SqlUtils {
	public static List<String> getKeys(Class c) {
		List<String> attrNameList = new ArrayList<String>();

		List<String> allAttrname = getNameList(c);
		int size = allAttrname.size();
		// The test holds only for size 0, which returns null. With one or two names the loop runs
		// zero times and an empty list comes back; with five names only the first three are kept.
		if (size == 0 && size < 3) {
			return null;
		}
		for (int i = 0; i < size - 2; i++) {
				attrNameList.add(allAttrname.get(i));

		}
		return attrNameList;
	}

	/**
	 * 根据类的字段生成建表用的列定义，每列均为 text 类型
	 */
	public static String getCreateTableKeys(Class c) {
		StringBuffer sb = new StringBuffer();

		List<String> allAttrname = getNameList(c);
		int size = allAttrname.size();
		if (size == 0 && size < 3) {
			return "";
		}
		for (int i = 0; i < size; i++) {

			// Fields a and b give "a text,b text" once the trailing comma is cut off below.
			sb.append(allAttrname.get(i) + " text,");
		}
		String createsql = sb.toString().substring(0, sb.toString().length() - 1);// 去掉末尾的逗号
		return createsql;
	}

	public static List<String> getNameList(Class c) {
		ArrayList<String> attrNameList = new ArrayList<String>();
		Field[] fieldRelatedArray = c.getDeclaredFields();
		for (Field field : fieldRelatedArray) {
			if (field.getName().equals("add") || field.getName().equals("mainId") || field.getName().equals("$change") || field.getName().equals("serialVersionUID")) {
			} else {
				attrNameList.add(field.getName());
			}
		}
		return attrNameList;
	}
}
