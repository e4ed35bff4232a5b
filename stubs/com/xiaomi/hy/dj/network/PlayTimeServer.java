// Small working replacement of the play-time server (MiLink command "migc.anti.addiction.timereport"), in-process.
package com.xiaomi.hy.dj.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.gamecenter.sdk.anti.core.proto.AntiAddiction;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Counts each fuid's play today: the time since the answer whose serverTimeStamp the request
 * echoes (a gap over 10 minutes means the client was away and is not counted), plus the offline
 * deltaTime the request carries. Answers 200 with what is left of the daily allowance, or 6001
 * with limit type 1 (visitor) or 2 once none is left. Setting, a system property read on each
 * request: anti.server.allowanceMillis (default 90 minutes).
 */
class PlayTimeServer {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long MAX_GAP_MILLIS = 10 * 60 * 1000L;
    /** fuid -> {local day number, play counted that day in ms} */
    private final Map<Long, long[]> usage = new HashMap<>();

    synchronized byte[] timeReport(byte[] data) throws InvalidProtocolBufferException {
        AntiAddiction.TimeReportReq req = AntiAddiction.TimeReportReq.parseFrom(data);
        long now = System.currentTimeMillis();
        long[] today = usage.get(req.getFuid());
        if (today == null || today[0] != localDay(now)) {
            today = new long[]{localDay(now), 0};
            usage.put(req.getFuid(), today);
        }
        long gap = now - req.getServerTimeStamp();
        if (req.getServerTimeStamp() > 0 && gap >= 0 && gap <= MAX_GAP_MILLIS
                && localDay(req.getServerTimeStamp()) == today[0]) {
            today[1] += gap;
        }
        today[1] += Math.max(0, req.getDeltaTime());

        long total = Long.getLong("anti.server.allowanceMillis", 90 * 60 * 1000L);
        long left = Math.max(0, total - today[1]);
        AntiAddiction.TimeReportRsp.Builder rsp = AntiAddiction.TimeReportRsp.newBuilder()
                .setServerTimeStamp(now).setTotalMillis(total).setLeftMillis(left).setRetCode(200);
        if (left == 0) {
            rsp.setRetCode(6001).setLimitType(req.getVisitor() == 1 ? 1 : 2);
        }
        return rsp.build().toByteArray();
    }

    private static long localDay(long time) {
        return (time + TimeZone.getDefault().getOffset(time)) / DAY_MILLIS;
    }
}
