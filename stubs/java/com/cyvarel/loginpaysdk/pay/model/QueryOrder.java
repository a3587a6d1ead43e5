/*
 * Stand-in for the payment SDK's queried order (the SDK is not rebuilt here): the order's fields as
 * the payment server gave them.
 */
package com.cyvarel.loginpaysdk.pay.model;

import org.json.JSONObject;

public class QueryOrder {
    private final JSONObject fields;

    private QueryOrder(JSONObject fields) {
        this.fields = fields;
    }

    /** The order in a query answer; no fields when the answer holds none. */
    public static QueryOrder build(String message) {
        try {
            return new QueryOrder(new JSONObject(message));
        } catch (Exception e) {
            return new QueryOrder(new JSONObject());
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
