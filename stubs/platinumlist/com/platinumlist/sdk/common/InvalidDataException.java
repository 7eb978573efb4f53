/*
 * Stand-in for the ticketing partner's checkout SDK (see PlatinumView): the error for data the
 * checkout can't use.
 */
package com.platinumlist.sdk.common;

public class InvalidDataException extends Exception {
    private final Object data;

    public InvalidDataException(Object data) {
        super(String.valueOf(data));
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
