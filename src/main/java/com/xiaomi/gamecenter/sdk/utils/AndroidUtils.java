/*
 * Static helpers wrap PackageManager and ActivityManager lookups for installed packages, APK files
 * on disk, running processes and binder callers, plus a few launch, threading and drawing
 * utilities. Many lookups catch exceptions and turn failure into null, -1 or false, so callers
 * must check for those results. The version, signature and system-flag getters for installed
 * packages go through getPackageInfo, and the archive getters go through getArchivePackageInfo;
 * they differ only in the flags passed and the field read. Caller resolution combines the uid's
 * package list with the running process of the caller's pid. The class keeps no state besides the
 * log tag.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class AndroidUtils {

    private static final String TAG ="AndroidUtils";
    /**
     * Get the application context
     */
    public static Context getApplicationContext(Context context) {
        // When no application context is available, the given context is returned as is, so a null
        // argument comes back as null.
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        // Any exception, including NameNotFoundException for a missing package, becomes null, so
        // every wrapper below treats null as not installed or unreadable.
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo pi = getPackageInfo(context, packageName, 0);
        if (pi != null) {
            return pi.versionName;
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo pi = getPackageInfo(context, packageName, 0);
        if (pi != null) {
            return pi.versionCode;
        }

        // -1 marks a missing or unreadable package, which keeps it apart from any real version
        // code.
        return -1;
    }

    public static Signature[] getSignature(Context context, String packageName) {
        // GET_SIGNATURES makes PackageManager fill the signatures array; with flags 0 that field
        // would not be populated.
        PackageInfo pi = getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        if (pi != null) {
            return pi.signatures;
        }

        return null;
    }

    public static PackageInfo getArchivePackageInfo(Context context, String apkPath, int flags) {
        // Null inputs return null without calling PackageManager.
        if (context == null || apkPath == null) {
            return null;
        }
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo parses the APK file at that path and returns null when it
            // cannot be parsed; a thrown exception is swallowed and also leaves null.
            pi = pm.getPackageArchiveInfo(apkPath, flags);
        } catch (Exception e) {
        }
        return pi;
    }

    public static String getArchivePackageName(Context context, String apkPath) {
        PackageInfo pi = getArchivePackageInfo(context, apkPath, 0);
        if (pi != null) {
            return pi.packageName;
        }
        return null;
    }

    public static String getArchiveVersionName(Context context, String apkPath) {
        PackageInfo pi = getArchivePackageInfo(context, apkPath, 0);
        if (pi != null) {
            return pi.versionName;
        }
        return null;
    }

    public static int getArchiveVersionCode(Context context, String apkPath) {
        PackageInfo pi = getArchivePackageInfo(context, apkPath, 0);
        if (pi != null) {
            return pi.versionCode;
        }
        // Uses the same -1 convention as getVersionCode for a file that can't be read.
        return -1;
    }

    public static Signature[] getArchiveSignature(Context context, String apkPath) {
        PackageInfo pi = getArchivePackageInfo(context, apkPath, PackageManager.GET_SIGNATURES);
        if (pi != null) {
            return pi.signatures;
        }
        return null;
    }

    public static String getArchiveSignatureString(Context context, String apkPath) {
        Signature[] signs = getArchiveSignature(context, apkPath);
        // Only the first signature is converted, so any further signers of a multi-signed APK are
        // ignored; the text is IOUtils.byteArray2HexString applied to the signature's raw bytes.
        if (signs != null && signs.length > 0) {
            Signature s = signs[0];
            return IOUtils.byteArray2HexString(s.toByteArray());
        }
        return null;
    }

    public static boolean isForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single most recent task is requested, and its top activity's package is
            // compared with this app's package. Any exception gives false.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo != null && !taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, String packageName) {
        // A null or empty package name never matches.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
        for (int i = 0; infoList != null && i < infoList.size(); i++) {
            ActivityManager.RunningAppProcessInfo runningProcessInfo = infoList.get(i);
            // A process matches either by its process name or by any package loaded in it, so a
            // package running in a shared process is still found.
            if (packageName.equals(runningProcessInfo.processName)) {
                return true;
            }
            String[] pkgList = runningProcessInfo.pkgList;
            for (int j = 0; pkgList != null && j < pkgList.length; j++) {
                if (packageName.equals(pkgList[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean grantedPermission(Context context, String permission) {
        try {
            PackageManager pkgManager = context.getPackageManager();
            // The permission is checked for this app's own package, not for a caller.
            return pkgManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMainThread() {
        // Threads without a looper get null from myLooper, which never equals the main looper, so
        // they count as background threads.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void avoidOnMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Throws so that blocking work called from the UI thread fails at once instead of
            // stalling it.
            throw new RuntimeException("Should not run on main thread.");
        }
    }

    public static boolean isDefaultProcess(Context context) {
        String processName = getProcessName(context);
        // Only the process named exactly after the package counts; a secondary process such as
        // pkg:remote, or a failed lookup that left an empty name, yields false.
        return TextUtils.equals(context.getPackageName(), processName);
    }

    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        // Stays empty when the pid is not listed or the lookup throws, so callers get an empty
        // string rather than null.
        String processName = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for(ActivityManager.RunningAppProcessInfo appProcessInfo : am.getRunningAppProcesses()){
                if(appProcessInfo.pid == myPid){
                    processName = appProcessInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
        	 Log.e(TAG, "get current process name exception ", e);
        }
        Log.e(TAG, "current process name " + processName+", pid="+myPid);
        return processName;
    }

    /**
     * is a system app,include rom app and embed pre-install app
     */
    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        if (applicationInfo != null) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * is a system app,include rom app and embed pre-install app
     */
    public static boolean isSystemApp(Context context, String pkgName) {
        boolean isSystem = false;
        try {
            // For a missing package getPackageInfo returns null, the next dereference throws, and
            // the catch leaves isSystem false.
            PackageInfo pi = getPackageInfo(context, pkgName, 0);
            ApplicationInfo applicationInfo = pi.applicationInfo;
            isSystem = isSystemApp(applicationInfo);
        } catch (Exception e) {
        }
        return isSystem;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Opaque drawables get the 16-bit RGB_565 config, which halves memory; any transparency
        // needs ARGB_8888 to keep alpha.
        Bitmap.Config config =
                (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // The drawable must report a positive intrinsic size, because Bitmap.createBitmap rejects
        // non-positive width or height; a 48x48 icon yields a 48x48 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before drawing so the drawable fills the whole bitmap rather than its
        // previous bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void fakeNotificationTargetPackage(Notification noti, String fakeTargetPackageName) {
        try {
            // The class is looked up by name through reflection; where it does not exist,
            // ClassNotFoundException lands in the catch and the notification is left unchanged.
            Class<?> cMiuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object oMiuiNotification = cMiuiNotificationClass.newInstance();

            Field field = cMiuiNotificationClass.getDeclaredField("targetPkg");
            field.setAccessible(true);
            field.set(oMiuiNotification, fakeTargetPackageName);

            field = cMiuiNotificationClass.getDeclaredField("customizedIcon");
            field.setAccessible(true);
            field.set(oMiuiNotification, true);

            // getField finds only public fields, searching superclasses too. The built object is
            // attached last, so a failure at any earlier step leaves noti untouched.
            field = noti.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(noti, oMiuiNotification);
        } catch (Exception e) {
            Log.e(TAG, "fakeNotificationTargetPackage exception", e);
        }
    }

    public static boolean openUrl(String url, Context context) {
        try {
            Log.e(TAG, "open Url " + url);
            if (!TextUtils.isEmpty(url)) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url));
                // NEW_TASK lets a non-Activity context, such as an application context, start the
                // activity. When nothing handles the URI, startActivity throws and the method
                // returns false.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "openUrl exception", e);
        }
        return false;
    }

    //both pkgName and default launcher activity
    public static boolean startAppWithPackageName(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, which gives false without an exception.
            Intent it = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (it != null) {
                context.startActivity(it);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "startAppWithPackageName exception", e);
        }
        return false;
    }

    public static List<String> getCallerPackageNames(Context context, int callerUid) {
        try {
            // A uid maps to several packages when they share a user id. The returned list is a
            // fixed-size view of the array, so adding or removing elements throws.
            String[] callerPkgs = context.getPackageManager().getPackagesForUid(callerUid);
            if (callerPkgs != null) {
                return Arrays.asList(callerPkgs);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCallerPackageNames exception", e);
        }
        return null;
    }

    public static String getCallerPackageName(Context context, int callerUid, int callerPid) {
        List<String> callerPkgList = getCallerPackageNames(context, callerUid);
        if (callerPkgList != null && !callerPkgList.isEmpty()) {
            if (callerPkgList.size() == 1) {
                //uid only corresponds to 1 pkgname, simply use it
                return callerPkgList.get(0);
            }

            //get caller process info, a process may contain some pkgs, we take the first
            //that matches the uid's package names.
            String[] pkgListInCallerProcess = null;
            
            try {
               ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
               // If the pid is not among the running processes, the array stays null and the
               // fallback below is used.
               for (ActivityManager.RunningAppProcessInfo appProcessInfo : am.getRunningAppProcesses()) {
                   if (appProcessInfo.pid == callerPid) {
                       pkgListInCallerProcess = appProcessInfo.pkgList;
                       break;
                   }
               }
           } catch (Exception e) {
               Log.e(TAG, "get caller pkgList exception ", e);
           }

            //match
            if (pkgListInCallerProcess != null) {
                // For example, uid packages [a, b] and a caller process listing [c, b] return b;
                // with no overlap, the first uid package a is returned.
                for (String pkgInCallerProcess : pkgListInCallerProcess) {
                    if (callerPkgList.contains(pkgInCallerProcess)) {
                        return pkgInCallerProcess;
                    }
                }
            }

            return callerPkgList.get(0);
        }
        return null;
    }

    public static Drawable getAppIconDrawable(Context context, String packageName) {
        try {
            // Only NameNotFoundException is caught here, so other exceptions reach the caller.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppIconDrawable exception", e);
        }
        return null;
    }

    public static String getLauncherActivity(Context context, String packageName) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setPackage(packageName);
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to the package, matches its launcher
        // activities. The first match's class name is returned, or null when there is none.
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> ris = null;
        try {
            ris = context.getPackageManager().queryIntentActivities(launchIntent, 0);
            if (ris != null && !ris.isEmpty()) {
                return ris.get(0).activityInfo.name;
            }
        } catch (Exception e) {
            Log.e(TAG, "getLauncherActivity exception", e);
        }
        return null;
    }

    public static String getApplicationName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // The label comes back as a CharSequence and is cast to String; any failure, including
            // a missing package, is logged and yields null.
            return (String)packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            Log.e(TAG, "getApplicationName exception", e);
        }
        return null;
    }
    
    public static boolean isDeviceProvisioned(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver(); 
            // DEVICE_PROVISIONED stays 0 until device setup finishes, and a missing setting also
            // reads as 0 through the default, so both give false.
            boolean ret = Settings.Global.getInt(resolver, Settings.Global.DEVICE_PROVISIONED, 0) != 0;
            if (!ret) {
            	Log.e(TAG, "Provisioned: " + ret);
            }
            return ret;
        } catch (Exception e) {
    	  Log.e(TAG, "isDeviceProvisioned exception", e);
    	  // An exception reports the device as provisioned rather than unprovisioned.
    	  return true;
        }
    }
}
