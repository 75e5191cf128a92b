package com.calnoza.photography.model;

import java.util.Map;

/**
 * Result of an Alipay payment, read from the map that PayTask.payV2 returns. resultStatus "9000"
 * means paid, "8000" in progress, "6001" cancelled.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, so getResultStatus() can return null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    /**
     * A string code such as "9000"; compare it with equals, not as a number.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
