// Small working replacement of the MiLink client: hands each packet to an in-process server.
package com.xiaomi.hy.dj.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;

/**
 * Only "migc.anti.addiction.timereport" is served; other commands and unreadable requests get no
 * answer (null). Test code may put a subclass in instance.
 */
public class MiLinkClient {
    private static final String TIME_REPORT = "migc.anti.addiction.timereport";
    protected static MiLinkClient instance = new MiLinkClient();
    private final PlayTimeServer playTimeServer = new PlayTimeServer();

    public static MiLinkClient getInstance() {
        return instance;
    }

    public PacketData send(PacketData request) {
        if (!TIME_REPORT.equals(request.getCommand())) {
            return null;
        }
        PacketData reply = new PacketData();
        reply.setCommand(request.getCommand());
        try {
            reply.setData(playTimeServer.timeReport(request.getData()));
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
        return reply;
    }
}
