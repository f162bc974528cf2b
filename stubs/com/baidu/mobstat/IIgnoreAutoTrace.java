// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat): not served by Maven Central.
package com.baidu.mobstat;

/**
 * Marker for activities that the SDK's automatic page tracking leaves out.
 */
public interface IIgnoreAutoTrace {
}
