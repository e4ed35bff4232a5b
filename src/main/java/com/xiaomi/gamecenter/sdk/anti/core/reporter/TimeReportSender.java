/*
 * Builds one play-time report request from the previous result, user session, device info and SDK
 * config, sends it over MiLink as a synchronous call, and turns the reply into a ReportResult. It
 * returns null when there is no session, no reply, one of three rejected business codes, or a
 * reply that cannot be parsed.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.wali.basetool.log.Logger;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.gamecenter.sdk.anti.core.AntiCore;
import com.xiaomi.gamecenter.sdk.anti.core.proto.AntiAddiction;
import com.xiaomi.gamecenter.sdk.anti.model.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.model.SdkConfig;
import com.xiaomi.gamecenter.sdk.anti.model.UserSession;
import com.xiaomi.gamecenter.sdk.utils.Client;
import com.xiaomi.hy.dj.network.MiLinkClient;

public class TimeReportSender {

    public static ReportResult sendTimeReport(Context context, ReportResult oldResult,
            UserSession userSession, DeviceInfo deviceInfo, SdkConfig sdkConfig, String packageName, long cacheDelta) {

        AntiAddiction.TimeReportReq.Builder builder = AntiAddiction.TimeReportReq.newBuilder();
        // With no previous result, or when doReport dropped it for a cached delta, the server
        // timestamp is sent as 0.
        builder.setServerTimeStamp(oldResult != null ? oldResult.getServerTimeStamp() : 0);
        builder.setDeltaTime(cacheDelta);
        builder.setPackageName(packageName);

        long fuid = 0;
        if (userSession != null) {
            // A fuid that is not a number skips the open session, open id and visitor fields,
            // because they are set after the parse in the same try, and it leaves fuid 0 in the
            // result.
            try {
                fuid = Long.parseLong(userSession.getFuid());
                builder.setFuid(fuid);
                if (!TextUtils.isEmpty(userSession.getOpenSession())) {
                    builder.setOpenSession(userSession.getOpenSession());
                }
                if (!TextUtils.isEmpty(userSession.getOpenId())) {
                    builder.setOpenId(userSession.getOpenId());
                }
                builder.setVisitor(userSession.isVisitor() ? 1 : 0);
            } catch (NumberFormatException e) {
            }
        } else {
            // Without a session nothing is sent.
            return null;
        }
        if (deviceInfo != null) {
            if (!TextUtils.isEmpty(deviceInfo.getImei())) {
                builder.setImei(deviceInfo.getImei());
            }
            if (!TextUtils.isEmpty(deviceInfo.getImsi())) {
                builder.setImsi(deviceInfo.getImsi());
            }
            if (!TextUtils.isEmpty(deviceInfo.getOaid())) {
                builder.setOaid(deviceInfo.getOaid());
            }
            builder.setDeviceNo(deviceInfo.getDeviceNo());
            builder.setUa(deviceInfo.getUa());
        }

        if (sdkConfig != null) {
            if (!TextUtils.isEmpty(sdkConfig.getDevAppId())) {
                builder.setDevAppId(sdkConfig.getDevAppId());
            }
            builder.setIsForceRealName(sdkConfig.isForceRealName());
            // The channel is read only when an SDK config is present, and it is sent only if
            // non-empty.
            String channelId = Client.getChannel(context);
            if (!TextUtils.isEmpty(channelId)) {
                builder.setChannel(channelId);
            }
            builder.setIsSingleSdk(sdkConfig.isSingleSdk());
        }
        builder.setSdkVersion(AntiCore.getInstance().getSdkVersion());
        builder.setClientTimeStamp(System.currentTimeMillis());
        Logger.debug("MiAntiSDK", builder.toString());
        PacketData data = new PacketData();
        data.setCommand("migc.anti.addiction.timereport");
        data.setData(builder.build().toByteArray());
        PacketData resultData = MiLinkClient.getInstance().send(data);
        AntiAddiction.TimeReportRsp response = null;
        if (resultData != null) {
            // These three business codes end the report as failed without parsing. A null packet
            // or a parse error also ends in null below.
            if (resultData.getBusiCode() == 515
                    || resultData.getBusiCode() == 519
                    || resultData.getBusiCode() == 520) {
                Logger.error("anti report return " + resultData.getBusiCode());
                return null;
            }
            try {
                response = AntiAddiction.TimeReportRsp.parseFrom(resultData.getData());
            } catch (InvalidProtocolBufferException e) {
                Logger.error("parse TimeReportRsp error");
            }
        }

        if (response == null) {
            Logger.error("MiAntiSDK", "internet report return null");
            return null;
        } else {
            Logger.info("MiAntiSDK", "ret " + response.toString());
        }
        ReportResult result = new ReportResult(packageName);
        result.setFuid(fuid);
        result.setOffline(false);
        result.setRetCode(response.getRetCode());
        result.setLimitType(response.getLimitType());
        // The report time is System.nanoTime in milliseconds, the same clock StateReportTask
        // subtracts when it ages a cached result. It is not a wall-clock time.
        result.setReportTime(System.nanoTime() / 1000 / 1000);
        result.setLeftMillis(response.getLeftMillis());
        result.setServerTimeStamp(response.getServerTimeStamp());
        result.setTotalMillis(response.getTotalMillis());
        // Used time is derived: a total of 5,400,000 ms with 1,800,000 left gives 3,600,000.
        result.setUsedMillis(response.getTotalMillis() - result.getLeftMillis());
        return result;
    }
}
