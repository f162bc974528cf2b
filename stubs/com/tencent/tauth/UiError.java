// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): not served by Maven Central.
package com.tencent.tauth;

public class UiError {
}
