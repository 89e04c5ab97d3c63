/*
 * Names two list-loading requests, LOAD_MORE with code 0 and REFRESH with code 1; toString prints
 * the code, e.g. "SimpleApiCall{callType=1}".
 */
package com.elvavik.library.core.model;

public enum SimpleApiCall {

    LOAD_MORE(0),
    REFRESH(1);

    private int callType;

    SimpleApiCall(int callType) {
        this.callType = callType;
    }

    public int type() {
        return callType;
    }

    @Override
    public String toString() {
        return "SimpleApiCall{" + "callType=" + callType + '}';
    }
}
