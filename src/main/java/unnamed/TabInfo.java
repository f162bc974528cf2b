/*
 * Holds, in final fields, one tab's title, its tag, the Fragment class to create for it and the
 * arguments passed at creation.
 */
package unnamed;

import android.os.Bundle;

public final class TabInfo { 
	
	
	public  final String title;
	public  final String tag;
	public  final Class<?> fragmentClass;
	public  final Bundle arguments ;
	
	public TabInfo(String title, String tag, Class<?> fragmentClass,Bundle arguments) {
		this.title = title;
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		this.arguments = arguments;			 
	}
}
