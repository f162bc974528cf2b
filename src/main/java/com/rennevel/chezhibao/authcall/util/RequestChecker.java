/*
 * Validates a request by reflection: it reads the declared fields of the request's class and of
 * its direct superclass, and checks each field against the rules its annotations declare.
 * HttpPathKeyName and ParamKeyName decide whether null is allowed. For a non-null ParamKeyName
 * field, the declared type picks the checks: RangeRestrict bounds numbers or string lengths,
 * RegexRestrict matches strings, and CollectionRestrict bounds collection sizes. The first broken
 * rule throws ClientException, naming the field in its message.
 */
package com.rennevel.chezhibao.authcall.util;

import com.rennevel.chezhibao.authcall.annotation.CollectionRestrict;
import com.rennevel.chezhibao.authcall.annotation.HttpPathKeyName;
import com.rennevel.chezhibao.authcall.annotation.ParamKeyName;
import com.rennevel.chezhibao.authcall.annotation.R;
import com.rennevel.chezhibao.authcall.annotation.RangeRestrict;
import com.rennevel.chezhibao.authcall.annotation.RegexRestrict;
import com.rennevel.chezhibao.authcall.entity.BaseRequest;
import com.rennevel.chezhibao.authcall.exception.ClientException;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 校验请求数据有效性
 */
public class RequestChecker {
	
	/**
	 * Returns true or throws; no path returns false, so callers must treat the exception as the
	 * failure signal.
	 */
	public boolean validate(BaseRequest base) throws ClientException {
		Field[] subFields = base.getClass().getDeclaredFields();
		// Only one level of superclass is scanned, unlike RestRequestMapper's two, so annotated
		// fields of a grandparent class are not validated here.
		Field[] superFields = base.getClass().getSuperclass().getDeclaredFields();
		List<Field> all = new LinkedList<Field>();
		all.addAll(Arrays.asList(subFields));
		all.addAll(Arrays.asList(superFields));
		
		Field[] fields = all.toArray(new Field[]{});
		
		for (Field field : fields) {
			try {
				// The fields are private, so access checks must be switched off before field.get
				// can read them.
				field.setAccessible(true);
				
				// A field may carry both annotations; this check only tests for null, and the
				// ParamKeyName checks below still run.
				if (field.isAnnotationPresent(HttpPathKeyName.class)) {
					if (field.get(base) == null
							&& field.getAnnotation(HttpPathKeyName.class)
									.param() == R.REQUIRE) {
						throw new ClientException(field.getName()
								+ " is null, default require");
					}
				}
				
				// The type-specific checks run only for non-null values, so a null optional field
				// is skipped entirely.
				if (field.isAnnotationPresent(ParamKeyName.class)) {
					Object value = field.get(base);
					if (value == null) {
						if (field.getAnnotation(ParamKeyName.class).param() == R.REQUIRE) {
							throw new ClientException(field.getName()
									+ " is null, default require");
						}
					} else {
						ParamKeyName param = field
								.getAnnotation(ParamKeyName.class);
						Class<?> type = field.getType();
						// Matches both the boxed Long and the primitive long, whose Class name is
						// "long".
						if (type.equals(Long.class)
								|| "long".equalsIgnoreCase(type.getName())) {
							if (value == null) {
								if (param.param() == R.REQUIRE) {
									throw new ClientException(field.getName()
											+ " haven't been set, default require");
								}
							} else {
								// field.get boxes a primitive long, so the cast to Long works for
								// both forms.
								long real = (Long)value;
								if (field.isAnnotationPresent(RangeRestrict.class)) {
									RangeRestrict range = field.getAnnotation(RangeRestrict.class);
									// The bounds are inclusive: with minLength 1 and maxLength 10,
									// a value of 10 passes and 11 throws.
									if (real < range.minLength() || real > range.maxLength()) {
										throw new ClientException(field.getName() + " value isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
									}
								}
							}
						} else if (type.equals(Integer.class) || "int".equalsIgnoreCase(type.getName())) {
							if (value == null) {
								if (param.param() == R.REQUIRE) {
									throw new ClientException(field.getName()
											+ " haven't been set, default require");
								}
							} else {
								// The int is widened to long for the comparison, so
								// RangeRestrict's long bounds apply unchanged; with the default
								// bounds no int can fail.
								int real = (Integer)value;
								if (field.isAnnotationPresent(RangeRestrict.class)) {
									RangeRestrict range = field.getAnnotation(RangeRestrict.class);
									if (real < range.minLength() || real > range.maxLength()) {
										throw new ClientException(field.getName() + " value isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
									}
								}
							}
						} else if (type.equals(String.class)) {
							// A string for which StringUtility.isNull returns true is rejected
							// even on an optional field, because being optional only excuses null.
							if (StringUtility.isNull((String)value)) {
								throw new ClientException(field.getName()
										+ " is Zero Length String");
							}
							String stringLengthValue = (String)value;
							if (field.isAnnotationPresent(RangeRestrict.class)) {
								RangeRestrict range = field.getAnnotation(RangeRestrict.class);
								// Here the range limits the length, not the value: bounds 1 to 8
								// accept "abcd" and reject a nine-character string.
								if (stringLengthValue.length() < range.minLength() || stringLengthValue.length() > range.maxLength()) {
									throw new ClientException(field.getName() + " length isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
								}
							}
							if (field.isAnnotationPresent(RegexRestrict.class)) {
								RegexRestrict regex = field.getAnnotation(RegexRestrict.class);
								// Pattern.matches compiles the regex on each call and needs a full
								// match, so the pattern \d+ accepts "123" but rejects "12a".
								if (!Pattern.matches(regex.regex(), stringLengthValue)) {
									throw new ClientException(field.getName() + " doesn't meet the regular expression " + regex.regex());
								}
							}
						} else if (type.equals(Date.class) || type.isEnum()) {
							// 日期和枚举无需校验
						} else if (type.equals(List.class)) {
							List<Object> actualList = (List<Object>)value;
							// An empty List throws whether or not CollectionRestrict is present;
							// with minLength 2 and maxLength 3, a four-item list also throws.
							if (actualList.size() == 0) {
								throw new ClientException(field.getName() + " size is zero.");
							}
							if (field.isAnnotationPresent(CollectionRestrict.class)) {
								CollectionRestrict collection = field.getAnnotation(CollectionRestrict.class);
								if (actualList.size() < collection.minLength() || actualList.size() > collection.maxLength()) {
									throw new ClientException(field.getName() + " size isn't in range [" + collection.minLength() + ", " + collection.maxLength() +"].");
								}
							}
							
							// Each element is checked by its runtime type against the field-level
							// RangeRestrict and RegexRestrict: Strings by length and regex,
							// Integers and Longs by value; other element types pass unchecked.
							for (Object ls : actualList) {
								if (ls instanceof String) {
									String stringLengthValue = (String)ls;
									if (field.isAnnotationPresent(RangeRestrict.class)) {
										RangeRestrict range = field.getAnnotation(RangeRestrict.class);
										if (stringLengthValue.length() < range.minLength() || stringLengthValue.length() > range.maxLength()) {
											throw new ClientException(field.getName() + " length isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
										}
									}
									if (field.isAnnotationPresent(RegexRestrict.class)) {
										RegexRestrict regex = field.getAnnotation(RegexRestrict.class);
										if (!Pattern.matches(regex.regex(), stringLengthValue)) {
											throw new ClientException(field.getName() + " doesn't meet the regular expression " + regex.regex());
										}
									}
								} else if (ls instanceof Integer) {
									int real = (Integer)ls;
									if (field.isAnnotationPresent(RangeRestrict.class)) {
										RangeRestrict range = field.getAnnotation(RangeRestrict.class);
										if (real < range.minLength() || real > range.maxLength()) {
											throw new ClientException(field.getName() + " value isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
										}
									}
								} else if (ls instanceof Long) {
									long real = (Long)ls;
									if (field.isAnnotationPresent(RangeRestrict.class)) {
										RangeRestrict range = field.getAnnotation(RangeRestrict.class);
										if (real < range.minLength() || real > range.maxLength()) {
											throw new ClientException(field.getName() + " value isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
										}
									}
								}
							}
						} else if (type.equals(Set.class)) {
							Set<String> actualList = (Set<String>)value;
							// As with List, an empty Set throws.
							if (actualList.size() == 0) {
								throw new ClientException(field.getName() + " size is zero.");
							}
							if (field.isAnnotationPresent(CollectionRestrict.class)) {
								CollectionRestrict collection = field.getAnnotation(CollectionRestrict.class);
								if (actualList.size() < collection.minLength() || actualList.size() > collection.maxLength()) {
									throw new ClientException(field.getName() + " size isn't in range [" + collection.minLength() + ", " + collection.maxLength() +"].");
								}
							}
							
							// Every Set element is treated as a string, and its length and full
							// regex match are checked as for a String field.
							for (String ls : actualList) {
								if (field.isAnnotationPresent(RangeRestrict.class)) {
									RangeRestrict range = field.getAnnotation(RangeRestrict.class);
									if (ls.length() < range.minLength() || ls.length() > range.maxLength()) {
										throw new ClientException(field.getName() + " length isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
									}
								}
								if (field.isAnnotationPresent(RegexRestrict.class)) {
									RegexRestrict regex = field.getAnnotation(RegexRestrict.class);
									if (!Pattern.matches(regex.regex(), ls)) {
										throw new ClientException(field.getName() + " doesn't meet the regular expression " + regex.regex());
									}
								}
							}
						} else if (type.equals(Map.class)) {
							Map<String, Object> actualList = (Map<String, Object>)value;
							// Unlike List and Set, an empty Map is not rejected, and its values
							// are checked only when CollectionRestrict is present. Keys are not
							// read, so BaseRequest's data map, which has no CollectionRestrict,
							// passes with any contents.
							if (field.isAnnotationPresent(CollectionRestrict.class)) {
								CollectionRestrict collection = field.getAnnotation(CollectionRestrict.class);
								if (actualList.size() < collection.minLength() || actualList.size() > collection.maxLength()) {
									throw new ClientException(field.getName() + " size isn't in range [" + collection.minLength() + ", " + collection.maxLength() +"].");
								}
								for (Map.Entry<String, Object> entry : actualList.entrySet()) {
									Object ls = entry.getValue();
									// A String value gets the same length and regex checks as a
									// String field.
									if (ls instanceof String) {
										String stringLengthValue = (String)ls;
										if (field.isAnnotationPresent(RangeRestrict.class)) {
											RangeRestrict range = field.getAnnotation(RangeRestrict.class);
											if (stringLengthValue.length() < range.minLength() || stringLengthValue.length() > range.maxLength()) {
												throw new ClientException(field.getName() + " length isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
											}
										}
										if (field.isAnnotationPresent(RegexRestrict.class)) {
											RegexRestrict regex = field.getAnnotation(RegexRestrict.class);
											if (!Pattern.matches(regex.regex(), stringLengthValue)) {
												throw new ClientException(field.getName() + " doesn't meet the regular expression " + regex.regex());
											}
										} else if (ls instanceof Integer) {
											int real = (Integer)ls;
											if (field.isAnnotationPresent(RangeRestrict.class)) {
												RangeRestrict range = field.getAnnotation(RangeRestrict.class);
												if (real < range.minLength() || real > range.maxLength()) {
													throw new ClientException(field.getName() + " value isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
												}
											}
										} else if (ls instanceof Long) {
											long real = (Long)ls;
											if (field.isAnnotationPresent(RangeRestrict.class)) {
												RangeRestrict range = field.getAnnotation(RangeRestrict.class);
												if (real < range.minLength() || real > range.maxLength()) {
													throw new ClientException(field.getName() + " value isn't in range [" + range.minLength() + ", " + range.maxLength() +"].");
												}
											}
										}
									}
								}
							}
						} else {
							// Types are matched by equality with the declared type, so a field
							// declared as ArrayList or HashMap lands here instead of in the List
							// or Map branch; a new field type needs its own branch.
							throw new ClientException(
									"ParamKeyName type is not define");
						}
					}
				}
				
				
			} catch (IllegalArgumentException e) {
				// A reflection failure is printed and the loop moves on, leaving that field
				// unvalidated.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}

}
