package com.xiaomi.gamecenter.sdk.anti;

/**
 * What the game's listener is told: a limit that is reached, or a countdown notice.
 */
public enum AntiState {
    /** A non-200 answer that sets no limit. */
    STATE_NORMAL(0),
    STATE_CAN_NOT_PLAY(1),
    STATE_NO_TIME_LEFT(2),
    STATE_VISITOR_NO_TIME_LEFT(3),
    STATE_20_MIN_TO_10_PM(4),
    STATE_10_MIN_TO_10_PM(5),
    STATE_5_MIN_TO_10_PM(6),
    STATE_20_MIN_LEFT(7),
    STATE_10_MIN_LEFT(8),
    STATE_5_MIN_LEFT(9);

    private final int value;

    AntiState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * null for a value no state has.
     */
    public static AntiState fromValue(int value) {
        for (AntiState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return null;
    }
}
