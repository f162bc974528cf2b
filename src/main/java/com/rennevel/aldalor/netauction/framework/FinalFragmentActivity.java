/*
 * Base FragmentActivity that registers itself with App under its simple class name for as long as
 * it lives, wires @ViewInject fields by reflection each time content is set, and turns the back
 * key into a press-twice-to-exit gesture. After every setContentView, each annotated field that is
 * still null is filled with findViewById on the decor view. Then the click, long-click,
 * item-click, item-long-click and selection handlers named in the annotation are attached through
 * EventListener. Registration happens in onCreate and removal in onDestroy, both keyed by
 * getSimpleName, so two live instances of the same class use one key.
 */
package com.rennevel.aldalor.netauction.framework;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.framework.annotation.view.EventListener;
import com.rennevel.aldalor.netauction.framework.annotation.view.Select;
import com.rennevel.aldalor.netauction.framework.annotation.view.ViewInject;

import java.lang.reflect.Field;

public class FinalFragmentActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate. The key is the simple class name, so same-named classes in
		// different packages produce the same key.
		App.getInstance().addActivity(getClassName(), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		App.getInstance().removeActivity(getClassName());
	}

	private String getClassName() {
		String className = this.getClass().getSimpleName();     // 类名
		return className;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection must run after the layout is attached; before that, findViewById would find
		// nothing and the fields would stay null.
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this);
	}

	/**
	 * Searches from the window's decor view, so any view anywhere in the window can match an
	 * annotated id.
	 */
	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	/**
	 * getDeclaredFields scans only fields declared on the runtime class itself, so annotated
	 * fields inherited from a superclass are not injected. injectedSource can be any object, with
	 * sourceView as the root of the search.
	 */
	public static void initInjectedView(Object injectedSource, View sourceView) {
		Class<?> clazz = injectedSource.getClass();  // 获取对象的类

		Field[] fields = clazz.getDeclaredFields();  // 获取对象的所有成员变量
		if (fields != null && fields.length > 0) {
			ViewInject viewInject;
			for (Field field : fields) {
				viewInject = field.getAnnotation(ViewInject.class); // 获取某个成员变量的声明注解
				if (viewInject != null) {
					int viewId = viewInject.id();
					try {
						// 设置是否允许访问，不是修改原来的访问权限修饰词
						field.setAccessible(true);           // 关闭访问检查
						// 已有值的成员变量不再注入
						if (field.get(injectedSource) != null) { 
							// Skipping here also skips every listener step below for this field,
							// so a field injected on an earlier call is not wired again.
							continue;
						}
						// If no view has the id, the field is set to null; because of the null
						// check above, a later setContentView will try that field again.
						field.set(injectedSource, sourceView.findViewById(viewId));
					} catch (Exception e) {
						// A failed reflective get or set is only logged, and listener setup still
						// runs; it does nothing while the field holds no view.
						e.printStackTrace();
					}

					// 设置Click监听器
					String clickMethod = viewInject.click();
					if (!TextUtils.isEmpty(clickMethod)) {
						setViewClickListener(injectedSource, field, clickMethod);
					}

					// 设置Long Click监听器
					String longClickMethod = viewInject.longClick();
					if (!TextUtils.isEmpty(longClickMethod)) {
						setViewLongClickListener(injectedSource, field, longClickMethod);
					}

					// 设置Item点击监听器
					String itemClickMethod = viewInject.itemClick();
					if (!TextUtils.isEmpty(itemClickMethod)) {
						setItemClickListener(injectedSource, field, itemClickMethod);
					}

					// 设置Item Long Click监听器
					String itemLongClickMethod = viewInject.itemLongClick();
					if (!TextUtils.isEmpty(itemLongClickMethod)) {
						setItemLongClickListener(injectedSource, field, itemLongClickMethod);
					}

					// 设置选择监听器
					Select select = viewInject.select();  // 需要返回注解本身，不能返回注解的某个属性值
					// Only the selected method name decides whether the listener is attached;
					// noSelected is passed through even when it is empty.
					if (!TextUtils.isEmpty(select.selected())) {
						setViewSelectListener(injectedSource, field, select.selected(), select.noSelected());
					}
				}
			}
		}
		
	}

	/**
	 * Each listener helper reads the field again and checks the widget type. A null or mismatched
	 * value is silently ignored, and reflective errors are only logged.
	 */
	private static void setViewClickListener(Object handler, Field field, String clickMethod) {
		try {
			Object value = field.get(handler);
			if (value instanceof View) {
				((View) (value)).setOnClickListener(new EventListener(handler).click(clickMethod));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setViewLongClickListener(Object handler, Field field, String longClickMethod) {
		try {
			Object value = field.get(handler);
			if (value instanceof View) {
				((View) value).setOnLongClickListener(new EventListener(handler).longClick(longClickMethod));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setItemClickListener(Object handler, Field field, String itemClickMethod) {
		try {
			Object value = field.get(handler);
			// Item listeners need an AbsListView, so an AdapterView that is not an AbsListView
			// gets no item-click listener.
			if (value instanceof AbsListView) {
				((AbsListView) value).setOnItemClickListener(new EventListener(handler).itemClick(itemClickMethod));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setItemLongClickListener(Object handler, Field field, String itemLongMethod) {
		try {
			Object value = field.get(handler);
			if (value instanceof AbsListView) {
				((AbsListView) value).setOnItemLongClickListener(new EventListener(handler)
						.itemLongClick(itemLongMethod));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setViewSelectListener(Object handler, Field field, String selectedMethod, String noSelectedMethod) {

		try {
			Object value = field.get(handler);
			// Selection uses the wider AdapterView check, so widgets that are not list views can
			// still receive it.
			if (value instanceof AdapterView) {
				((AdapterView<?>) value).setOnItemSelectedListener(new EventListener(handler).select(selectedMethod)
						.noSelect(noSelectedMethod));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// --------------------以下为连按2次退出程序-----------------------------
	private long first = 0;

	/**
	 * first holds the time of the last counted back release, with 0 meaning none yet. Example:
	 * releases at 10000 and 12500 are 2500 ms apart, so the activity finishes. Releases at 10000
	 * and 14000 are 4000 ms apart, so the window restarts at 14000 and the hint shows again.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (first == 0) {
				first = System.currentTimeMillis();
				Toast.makeText(FinalFragmentActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				long second = System.currentTimeMillis();
				// A gap of exactly 3000 ms still counts as the second press, because only a gap
				// greater than 3000 resets the window.
				if (second - first > 3000) {
					first = second;
					Toast.makeText(FinalFragmentActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				} else {
					finish();
					return super.onKeyUp(keyCode, event);
				}
			}
			break;
		default:
			return super.onKeyUp(keyCode, event);
		}
		// A back release that does not exit is consumed here, so the superclass never sees it.
		return true;
	}

}
