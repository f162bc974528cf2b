/*
 * Checked exception with only a message, thrown by EMMessage attribute reads.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
