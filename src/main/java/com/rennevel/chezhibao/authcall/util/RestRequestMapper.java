/*
 * Turns a request object into form name/value pairs by reflection. It scans the fields of the
 * object's class and of up to two superclasses, and each field that carries ParamKeyName and holds
 * a non-null value becomes one pair named by name(). Numbers and enums use toString, strings pass
 * through unchanged, dates use a fixed pattern, a List becomes fastjson JSON, and a Set or Map
 * goes through StringUtility.toJson. A required field left null aborts the call; fields of other
 * types add nothing.
 */
package com.rennevel.chezhibao.authcall.util;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.chezhibao.authcall.annotation.ParamKeyName;
import com.rennevel.chezhibao.authcall.annotation.R;
import com.rennevel.chezhibao.authcall.entity.BaseRequest;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RestRequestMapper {
	
	/**
	 * 执行封装operation为http param
	 * 
	 * @param base 请求对象
	 * @return 请求参数列表
	 */
	public List<NameValuePair> marshall(BaseRequest base) {
		
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		
		Field[] subFields = base.getClass().getDeclaredFields();
		Field[] superFields = base.getClass().getSuperclass().getDeclaredFields();
		Field[] superSuperFields = null;
		// For a plain BaseRequest the superclass is Object, whose superclass is null, so this test
		// passes and the null check below is what stops the lookup.
		if (!Object.class.equals((base.getClass().getSuperclass()).getSuperclass())) {
			if (base.getClass().getSuperclass().getSuperclass() != null) {
				superSuperFields = (base.getClass().getSuperclass()).getSuperclass().getDeclaredFields();
			}
		}
		// Subclass fields come first, then the parent's, then the grandparent's; within a class
		// the order is whatever getDeclaredFields returns, which the JDK does not fix, so the
		// order of the pairs can vary.
		List<Field> all = new LinkedList<Field>();
		all.addAll(Arrays.asList(subFields));
		all.addAll(Arrays.asList(superFields));
		if (superSuperFields != null) {
			all.addAll(Arrays.asList(superSuperFields));
		}
		
		Field[] fields = all.toArray(new Field[]{});
		
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				
				if (field.isAnnotationPresent(ParamKeyName.class)) {
					Object value = field.get(base);
					if (value == null) {
						// This message is the marker that the catch below rethrows.
						if (field.getAnnotation(ParamKeyName.class).param() == R.REQUIRE) {
							throw new RuntimeException("require set");
						}
					} else {
						ParamKeyName param = field
								.getAnnotation(ParamKeyName.class);
						Class<?> type = field.getType();
						if (type.equals(Long.class)
								|| "long".equalsIgnoreCase(type.getName())) {
							if (value == null) {
								if (param.param() == R.REQUIRE) {
									throw new RuntimeException("require set");
								}
							} else {
								list.add(new BasicNameValuePair(param.name(), value
										.toString()));
							}
						} else if (type.equals(Integer.class) || "int".equalsIgnoreCase(type.getName())) {
							if (value == null) {
								if (param.param() == R.REQUIRE) {
									throw new RuntimeException("require set");
								}
							} else {
								list.add(new BasicNameValuePair(param.name(), value
										.toString()));
							}
						} else if (type.equals(String.class)) {
							list.add(new BasicNameValuePair(param.name(),
									(String) value));
						} else if (type.equals(Date.class)) {
							// Formatted with the default time zone and a 24-hour clock.
							list.add(new BasicNameValuePair(param.name(),
									DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss")));
						} else if (type.isEnum()) {
							list.add(new BasicNameValuePair(param.name(), value
									.toString()));
						} else if (type.equals(List.class)) {
							// fastjson serializes the whole list, so the parameter holds a JSON
							// array.
							list.add(new BasicNameValuePair(param.name(),
									JSONObject.toJSONString(value)));
							
						} else if (type.equals(Set.class)) {
							list.add(new BasicNameValuePair(param.name(),
									StringUtility.toJson((Set<?>) value)));
						}  else if (type.equals(Map.class)) {
							list.add(new BasicNameValuePair(param.name(),
									StringUtility.toJson((Map<?, ?>) value)));
						}
					}
				}
				
			} catch (Exception e) {
				// Only the required-field error escapes; any other exception is caught here and
				// just leaves that field out of the list.
				if (e instanceof RuntimeException && "require set".equals(e.getMessage())) {
					throw (RuntimeException) e;
				}
			}
		}
		
		// The list is empty when no field carries ParamKeyName or every such field is an optional
		// null.
		return list;
	}
}
