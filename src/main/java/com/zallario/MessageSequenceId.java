/*
 * Hands out process-wide sequence ids. gen draws the next value from a shared atomic counter that
 * starts at 1000000, so the first id is 1000001. Equality and hashing depend only on that id.
 */
package com.zallario;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageSequenceId {

    private static final int MIN_ID = 1000000;
    private static AtomicInteger baseId = new AtomicInteger(MIN_ID);
    private int mId = 0;

    /**
     * Private, so gen is the only way to obtain an instance and its id.
     */
    private MessageSequenceId() {
        //don't use the default constructor
    }

    public static synchronized MessageSequenceId gen() {
        MessageSequenceId seqId = new MessageSequenceId();
        seqId.mId = baseId.incrementAndGet();
        return seqId;
    }

    @Override
    public boolean equals(Object rightValue) {
        if (null == rightValue) return false;

        if (rightValue == this) return true;

        if (!(rightValue instanceof MessageSequenceId)) return false;


        return ((MessageSequenceId) rightValue).mId == mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }

    public int getId() {
        return mId;
    }
}
