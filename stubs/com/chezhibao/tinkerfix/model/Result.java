// Stand-in for the chezhibao tinkerfix hot-fix library (com.chezhibao.tinkerfix): not served by Maven Central.
package com.chezhibao.tinkerfix.model;

/**
 * The patch server's answer: code 1 means data holds the answer.
 */
public class Result<T> {
    public int code;
    public T data;
}
