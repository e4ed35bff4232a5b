/*
 * Immutable values fixed when the session is built: three strings for the account and two flags.
 * LocalDBReporter reads isVisitor to pick limit type 1 when an offline day's time runs out.
 */
package com.xiaomi.gamecenter.sdk.anti.model;

/**
 * The signed-in user. fuid is the numeric account id as text.
 */
public class UserSession {
    private final String fuid;
    private final String openSession;
    private final String openId;
    private final boolean visitor;
    private final boolean reportDisabled;

    /**
     * The three String parameters come first, in the order fuid, openSession, openId, so the
     * compiler cannot catch two of them swapped.
     */
    public UserSession(String fuid, String openSession, String openId, boolean visitor, boolean reportDisabled) {
        this.fuid = fuid;
        this.openSession = openSession;
        this.openId = openId;
        this.visitor = visitor;
        this.reportDisabled = reportDisabled;
    }

    public String getFuid() {
        return fuid;
    }

    public String getOpenSession() {
        return openSession;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public boolean isReportDisabled() {
        return reportDisabled;
    }
}
