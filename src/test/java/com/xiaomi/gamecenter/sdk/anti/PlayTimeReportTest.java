/*
 * Tests play-time reporting as the game drives it. ReportScheduler is started for a package, and
 * each outcome reaches the AntiCore state listener, which records it in heard and lastResult.
 * setUp uses reflection to replace the scheduler's executor with a direct one, so each task runs
 * on the thread that submits it. It also takes the handler thread's looper, whose clock the tests
 * move with advance(). Link replaces the shared MiLinkClient to force chosen business codes and
 * replies. tearDown restores the link, the time zone, the allowance property and every AntiConfig
 * field the tests change.
 */
package com.xiaomi.gamecenter.sdk.anti;

import static com.xiaomi.gamecenter.sdk.anti.AntiState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.common.util.concurrent.MoreExecutors;
import com.xiaomi.gamecenter.sdk.anti.core.AntiCore;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.LocalDBReporter;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportLimitCache;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportResult;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportScheduler;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.TimeReportSender;
import com.xiaomi.gamecenter.sdk.anti.model.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.model.SdkConfig;
import com.xiaomi.gamecenter.sdk.anti.model.UserSession;
import com.xiaomi.gamecenter.sdk.anti.core.proto.AntiAddiction;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.hy.dj.network.MiLinkClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Drives ReportScheduler as the game does, against the in-process play-time server. The local
 * time zone is set so that the tests start at 12:00; network work runs on the worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeReportTest {
    private static final String PKG = "com.torvitro";
    private static final long MIN = 60_000L;
    /**
     * 720 minutes after midnight, that is 43,200,000 ms.
     */
    private static final long NOON = 720 * MIN;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * States in the order the listener received them; tests compare the whole list.
     */
    private final List<AntiState> heard = new ArrayList<>();
    private ReportResult lastResult;
    private ReportScheduler scheduler;
    private Looper worker;

    /** A link whose every answer is the given business code and reply, in place of the server. */
    static class Link extends MiLinkClient {
        /**
         * Captured once, when the class loads, so reset() can restore the client that was shared
         * before any Link replaced it.
         */
        static final MiLinkClient SERVER = MiLinkClient.getInstance();
        final PacketData answer = new PacketData();

        Link(int busiCode, AntiAddiction.TimeReportRsp reply) {
            answer.setBusiCode(busiCode);
            answer.setData(reply.toByteArray());
            // Construction alone installs the link as the shared instance, which is why tests call
            // new Link(...) and drop the reference.
            instance = this;
        }

        static void reset() {
            instance = SERVER;
        }

        @Override
        public PacketData send(PacketData request) {
            // Every request gets the same packet, whatever it contains.
            return answer;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The offset is noon minus the UTC time of day. Example: at 09:30 UTC, now mod 86,400,000
        // is 34,200,000, so the offset is 43,200,000 − 34,200,000 = 9,000,000 ms (+2:30), and
        // local time reads 12:00. After noon UTC the offset is negative, and it always fits in an
        // int.
        TimeZone.setDefault(new SimpleTimeZone((int) (NOON - System.currentTimeMillis() % (1440 * MIN)), "noon"));
        AntiCore core = AntiCore.getInstance();
        core.setUserSession(session(false));
        core.setDeviceInfo(new DeviceInfo("imei", null, null, "device-1", "ua"));
        core.setSdkConfig(new SdkConfig("app-1", false, true));
        core.setStateListener((pkg, state, result) -> {
            heard.add(state);
            lastResult = result;
        });
        scheduler = new ReportScheduler(ctx);
        // This depends on the private field names "executor" and "handlerThread". If either is
        // renamed, setUp fails with NoSuchFieldException.
        Field executor = ReportScheduler.class.getDeclaredField("executor");
        executor.setAccessible(true);
        executor.set(scheduler, MoreExecutors.newDirectExecutorService());
        Field thread = ReportScheduler.class.getDeclaredField("handlerThread");
        thread.setAccessible(true);
        // Tests read and drive this looper's queue through shadowOf(worker): they run tasks, ask
        // when the next one is due, or advance its clock.
        worker = ((HandlerThread) thread.get(scheduler)).getLooper();
    }

    @After
    public void tearDown() {
        scheduler.shutdown();
        TimeZone.setDefault(zone);
        System.clearProperty("anti.server.allowanceMillis");
        Link.reset();
        // These static fields outlive a single test, so each one a test may change is put back
        // here. The curfew runs from 1320 minutes (22:00) to 480 minutes (08:00), with limits of
        // 90 and 180 minutes.
        AntiConfig.curfewStartMillis = 1320 * MIN;
        AntiConfig.curfewEndMillis = 480 * MIN;
        AntiConfig.workdayLimitMillis = 90 * MIN;
        AntiConfig.holidayLimitMillis = 180 * MIN;
        AntiConfig.lastReportEnabled = true;
    }

    private static UserSession session(boolean visitor) {
        // System.nanoTime gives a new user id on each call, so the sessions created in one run do
        // not share an id.
        return new UserSession(String.valueOf(System.nanoTime()), "session", "open-id", visitor, false);
    }

    private void advance(long millis) {
        // After the worker's clock moves, whatever is due on the main looper runs too, so listener
        // calls delivered there arrive before the test checks heard.
        shadowOf(worker).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report() {
        advance(1000);
        // advance(0) after starting runs whatever the start made due right away.
        scheduler.startReport(PKG);
        advance(0);
    }

    private ReportResult send(UserSession session) {
        AntiCore core = AntiCore.getInstance();
        // Sends one report directly, without the scheduler. The test reads what the server returns
        // for the session, for example the used time it has counted.
        return TimeReportSender.sendTimeReport(ctx, null, session, core.getDeviceInfo(), core.getSdkConfig(), PKG, 0);
    }

    @Test
    public void countdownNoticeFromServerAndFromCachedResultWhenLinkFails() {
        // An allowance of 22 minutes puts the first answer in the 20-minute notice band. The
        // second notice is heard while Link answers 515, so it has to come from the cached result.
        System.setProperty("anti.server.allowanceMillis", String.valueOf(22 * MIN));
        report();
        advance(3 * MIN);
        new Link(515, AntiAddiction.TimeReportRsp.getDefaultInstance());
        advance(6 * MIN);
        assertEquals(Arrays.asList(STATE_20_MIN_LEFT, STATE_20_MIN_LEFT), heard);
    }

    @Test
    public void failingReportsAfterTheCachedResultRanOutWaitForTheNormalSchedule() throws Exception {
        // A successful answer with only 1 ms left makes the cached result run out almost at once.
        // The 5 ms sleep below makes sure it has expired before the failing report runs.
        new Link(0, AntiAddiction.TimeReportRsp.newBuilder().setRetCode(200).setLeftMillis(1).build());
        report();
        new Link(515, AntiAddiction.TimeReportRsp.getDefaultInstance());
        Thread.sleep(5);
        shadowOf(worker).runOneTask();
        // After the failed report, the next worker task is at least five minutes away rather than
        // a quick retry.
        assertTrue(shadowOf(worker).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() >= 5 * MIN);
    }

    @Test
    public void serverLimitTypesGiveTheirStatesAndTypeZeroStopsReporting() {
        // No allowance gives STATE_NO_TIME_LEFT for a normal session, and the visitor variant once
        // the session is switched to a visitor.
        System.setProperty("anti.server.allowanceMillis", "0");
        report();
        AntiCore.getInstance().setUserSession(session(true));
        report();
        assertEquals(Arrays.asList(STATE_NO_TIME_LEFT, STATE_VISITOR_NO_TIME_LEFT), heard);

        new Link(0, AntiAddiction.TimeReportRsp.newBuilder().setRetCode(6001).setLimitType(0).build());
        report();
        assertEquals(2, heard.size());
        // Robolectric gives Duration.ZERO when the queue is empty, so after limit type 0 nothing
        // more is scheduled.
        assertEquals(Duration.ZERO, shadowOf(worker).getNextScheduledTaskTime());
    }

    @Test
    public void curfewNoticesAndCanNotPlayOnlineAndOfflineBeforeCurfewEnds() {
        // Curfew starts relative to the fixed noon. The first three put the curfew start 22.5,
        // 12.5 and 7.5 minutes ahead, which gives the 20-, 10- and 5-minute notices. The fourth
        // start is a minute before noon, so noon already falls inside the curfew. The fifth keeps
        // 22:00 but moves the end to 12:01, so the range wraps past midnight and still covers
        // noon.
        long[] starts = {NOON + 22 * MIN + 30_000, NOON + 12 * MIN + 30_000, NOON + 7 * MIN + 30_000, NOON - MIN, 1320 * MIN};
        AntiState[] states = {STATE_20_MIN_TO_10_PM, STATE_10_MIN_TO_10_PM, STATE_5_MIN_TO_10_PM,
                STATE_CAN_NOT_PLAY, STATE_CAN_NOT_PLAY};
        for (int i = 0; i < starts.length; i++) {
            AntiConfig.curfewStartMillis = starts[i];
            if (i == 4) {
                AntiConfig.curfewEndMillis = NOON + MIN;
                // Only the last case drops the network, so only its result is offline, and the
                // isOffline check below expects true just for i == 4.
                shadowOf(cm).setActiveNetworkInfo(null);
            }
            report();
            advance(3 * MIN);
            assertEquals(i + 1, heard.size());
            assertEquals(states[i], heard.get(i));
            assertEquals(i == 4, lastResult.isOffline());
        }
    }

    @Test
    public void offlineTimeIsCountedLimitedAndSentOnceOnline() throws Exception {
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With 10 ms limits, the 20 ms of real time slept below is over the limit while offline,
        // so time is counted locally.
        AntiConfig.workdayLimitMillis = AntiConfig.holidayLimitMillis = 10;
        report();
        Thread.sleep(20);
        advance(10);
        assertEquals(Arrays.asList(STATE_NO_TIME_LEFT), heard);
        long cached = LocalDBReporter.getInstance().loadCache(ctx, PKG)[0];
        // Element 0 of the local cache holds at least the 20 ms that were played.
        assertTrue(cached >= 20);

        shadowOf(cm).setActiveNetworkInfo(online);
        advance(6 * MIN);
        // Once online, the next report sends the cached time and deletes the cache. A direct send
        // then shows that the server's used time equals the cached value.
        assertNull(LocalDBReporter.getInstance().loadCache(ctx, PKG));
        assertEquals(cached, send(AntiCore.getInstance().getUserSession()).getUsedMillis());
    }

    @Test
    public void stopReportSendsLastReportAndClearsSession() throws Exception {
        UserSession session = AntiCore.getInstance().getUserSession();
        report();
        Thread.sleep(20);
        advance(MIN + 1000);
        scheduler.stopReport(true);
        advance(0);
        assertNull(AntiCore.getInstance().getUserSession());
        // The final report reached the server: querying the same session afterwards gives at least
        // the 20 ms played.
        assertTrue(send(session).getUsedMillis() >= 20);

        AntiCore.getInstance().setUserSession(session);
        AntiConfig.lastReportEnabled = false;
        report();
        scheduler.stopReport(true);
        // With lastReportEnabled off, stopReport(true) leaves nothing queued on the worker.
        assertEquals(Duration.ZERO, shadowOf(worker).getNextScheduledTaskTime());
    }

    @Test
    public void senderGivesNullWithoutSessionAndForFailureCodes() {
        assertNull(send(null));
        // Business codes 515, 519 and 520 each give null, just as a missing session does.
        for (int code : new int[]{515, 519, 520}) {
            new Link(code, AntiAddiction.TimeReportRsp.getDefaultInstance());
            assertNull(send(AntiCore.getInstance().getUserSession()));
        }
    }

    @Test
    public void resultAndLimitCacheComeBackWholeFromParcel() {
        ReportResult result = new ReportResult(PKG);
        result.setFuid(1);
        result.setOffline(true);
        result.setRetCode(6001);
        result.setLimitType(4);
        result.setReportTime(5);
        result.setLeftMillis(6);
        result.setServerTimeStamp(7);
        result.setTotalMillis(8);
        result.setUsedMillis(9);
        // Each object is written, read back, and written again. Equal bytes show that every field
        // is read back into its own slot. The setters use distinct values, so two swapped fields
        // would change the bytes.
        for (Parcelable sent : new Parcelable[]{result, new ReportLimitCache(3, result)}) {
            Parcel first = Parcel.obtain();
            first.writeParcelable(sent, 0);
            first.setDataPosition(0);
            Parcel second = Parcel.obtain();
            second.writeParcelable(first.readParcelable(getClass().getClassLoader()), 0);
            assertArrayEquals(first.marshall(), second.marshall());
        }
    }
}
