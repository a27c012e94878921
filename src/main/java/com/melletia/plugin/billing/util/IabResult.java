/*
 * Holds a billing response code and a readable message, where code 0 means success and any other
 * code means failure.
 */
package com.melletia.plugin.billing.util;

import stringtable.StringTable;

import texttable.TextTable;

import lookup.StringLookup;

/**
 * Represents the result of an in-app billing operation.
 * A response code of 0 means success.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message)
    {
        mResponse = response;
        // A null or blank message becomes the code alone: (7, " ") gives "7". Otherwise the
        // message is extended with the separator, the code and the suffix.
        if (message == null || message.trim().length() == 0)
        {
            mMessage = Integer.toString(mResponse);
        }
        else
        {
            mMessage = message + StringLookup.getResponseSeparator() + mResponse + StringTable.getResponseSuffix();
        }
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    /**
     * Puts the lookup prefix in front of the built message.
     */
    @Override
    public String toString() { return new StringBuilder(TextTable.getResultPrefix()).append(getMessage()).toString(); }
}
