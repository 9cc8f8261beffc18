/*
 * Records usage analytics into local storage through the DeviceHelper, LoginHelper, PageHelper and
 * EventHelper classes: device details, login sessions, page visits with their dwell time, and UI
 * events. init must run first. It sets the debug flag, which makes every recording method return
 * at once, and it stores device info when none exists yet. When at least 24 hours have passed
 * since the last saved upload time, init also writes every stored record to a JSON log file on a
 * background executor and uploads it. Only a successful upload deletes those records and saves a
 * new upload time. Page tracking pairs onResume with onPuase by page name, using the static
 * tmpPages list and pageStartTimes map.
 */
package com.ixdalio.rx.rongxueanalytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.NetworkExtensionKt;
import com.ixdalio.rx.network.common.ApiCommon;
import com.ixdalio.rx.rongxueanalytics.db.DeviceHelper;
import com.ixdalio.rx.rongxueanalytics.db.EventHelper;
import com.ixdalio.rx.rongxueanalytics.db.LoginHelper;
import com.ixdalio.rx.rongxueanalytics.db.PageHelper;
import com.ixdalio.rx.rongxueanalytics.entity.RXDeviceInfo;
import com.ixdalio.rx.rongxueanalytics.entity.RXEvent;
import com.ixdalio.rx.rongxueanalytics.entity.RXLog;
import com.ixdalio.rx.rongxueanalytics.entity.RXLoginInfo;
import com.ixdalio.rx.rongxueanalytics.entity.RXPage;
import com.ixdalio.rx.rongxueanalytics.utils.DateSerializerUtil;
import com.ixdalio.rx.rongxueanalytics.utils.DeviceUtil;
import com.ixdalio.rx.rongxueanalytics.utils.FileUtil;
import com.ixdalio.rx.rongxueanalytics.utils.PreferenceUtil;
import com.ixdalio.rx.utils.SIMCardUtil;
import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.rx.utils.SystemInfoUtil;
import com.ixdalio.media.utils.SystemUtils;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RXAnalyties {

    /**
     * One shared formatter, in the default locale, produces the login, page and event timestamps.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    //上传日志标志
    private static boolean shouldUpload = false;

    /**
     * Used as the page start time in onPuase when pageStartTimes has no entry for that page.
     */
    private static long startTime;

    /**
     * Set only when init found no stored device, so onResume updates the device row only in that
     * case.
     */
    private static RXDeviceInfo deviceInfo = null;

    private static boolean isDebug = false;

    /**
     * The current login session, named after its own type; it is non-null from onLogIn until the
     * next onLogIn closes it.
     */
    private static RXLoginInfo RXLoginInfo = null;

    /**
     * Pages entered but not yet left. A name appears at most once, because onResume skips names
     * already in the list.
     */
    private static final List<RXPage> tmpPages = new ArrayList<>();

    private static final Map<String, Long> pageStartTimes = new HashMap<>();

    private static final Executor THREAD_POOL_EXECUTOR;

    static {
        // A fixed-size pool runs the upload task off the calling thread.
        THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(SystemUtils.DEFAULT_THREAD_POOL_SIZE);
    }

    private static Executor getThreadPoolExecutor() {
        return THREAD_POOL_EXECUTOR;
    }

    public static void init(Context _context) {
        init(_context, false);
    }

    public static void init(Context _context, boolean isDebug) {
        RXAnalyties.isDebug = isDebug;
        String packageName = _context.getPackageName();
        // isDebug is set even in a process whose name differs from the package name, but nothing
        // else happens in such a process.
        if (packageName.equals(SystemInfoUtil.getProcessName(_context))) {
            long now = System.currentTimeMillis();
            PreferenceUtil preferenceUtil = new PreferenceUtil(_context);
            long lastUploadLogTime = preferenceUtil.getLastUploadTime();
            // For example, a last upload 10 hours ago is 36,000,000 ms, which is below 86,400,000
            // ms (24 hours), so nothing is uploaded.
            shouldUpload = now - lastUploadLogTime >= 86400000L;
            Log.i("[RXAnalyties]", "init" + _context.getClass().getName() + shouldUpload);
            // Debug mode returns after the flag is computed but before any storage access.
            if (RXAnalyties.isDebug) return;
            List<RXDeviceInfo> deviceInfos = DeviceHelper.findDevices(_context);
            // A device row is created only when the store has none, so later launches reuse the
            // first one.
            if (deviceInfos == null || deviceInfos.size() < 1) {
                deviceInfo = new RXDeviceInfo();
                deviceInfo.setModel(DeviceUtil.getPhoneModel());
                deviceInfo.setBrand(DeviceUtil.getPhoneBrand());
                deviceInfo.setCpu(DeviceUtil.getPhoneCpuInfo());
                deviceInfo.setSystemVersion(DeviceUtil.getPhoneBuildVersion());
                deviceInfo.setDeviceId(SIMCardUtil.getIMEI(_context));
                DeviceHelper.addDevice(_context, deviceInfo);
            }
            if (shouldUpload) {
                // The flag is cleared before the task is queued; the failure paths set it back to
                // true.
                shouldUpload = false;
                getThreadPoolExecutor().execute(() -> {
                    try {
                        // Only the first stored device row goes into the log.
                        List<RXDeviceInfo> deviceInfos12 = DeviceHelper.findDevices(_context);
                        RXDeviceInfo rxDeviceInfo = null;
                        if (deviceInfos12 != null && deviceInfos12.size() > 0) {
                            rxDeviceInfo = deviceInfos12.get(0);
                        }
                        // These same list objects are passed to the delete calls on success, so
                        // only what was read here is targeted for deletion.
                        List<RXPage> rxPages = PageHelper.findPages(_context);
                        List<RXLoginInfo> rxLoginInfos = LoginHelper.findLogInInfos(_context);
                        List<RXEvent> rxEvents = EventHelper.findEvents(_context);
                        RXLog rxLog = new RXLog();
                        rxLog.setPages(rxPages);
                        rxLog.setDevice(rxDeviceInfo);
                        rxLog.setLoginInfos(rxLoginInfos);
                        rxLog.setEvents(rxEvents);
                        // DateSerializerUtil handles Date fields, alongside the same date pattern
                        // that the timestamp strings use.
                        String json = new GsonBuilder()
                                .registerTypeAdapter(Date.class, new DateSerializerUtil())
                                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                .create()
                                .toJson(rxLog);
                        // The file name is "rx-android" followed by the day (yyyy-MM-dd), a
                        // hyphen, the current millis and ".log".
                        File file = FileUtil.write2File(_context, "rx-android" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + "-" + System.currentTimeMillis() + ".log", json);
                        // If writing the file fails, nothing is uploaded and the stored records
                        // stay.
                        if (file != null && file.exists()) {
                            ApiCommon.analytiesUploadFiles("log", file, new Network.OnResponseBaseListener() {
                                @Override
                                public void onSuccess() {
                                    // The upload time is saved only here, so after a failure the
                                    // next init with 24 hours elapsed tries the upload again.
                                    new PreferenceUtil(_context).saveLastUploadTime();
                                    file.delete();
                                    file.deleteOnExit();
                                    PageHelper.deletePages(_context, rxPages);
                                    LoginHelper.deleteLogInInfos(_context, rxLoginInfos);
                                    EventHelper.deleteEvents(_context, rxEvents);
                                }

                                @Override
                                public void onFailure(int code, @NonNull String message) {
                                    shouldUpload = true;
                                }

                                @Override
                                public void onError(@NonNull String message) {
                                    shouldUpload = true;
                                }
                            });
                        }
                    } catch (SQLException e) {
                        shouldUpload = true;
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * If a session is already open, onLogOut is called first to stamp its logout time before the
     * new session is recorded.
     */
    public static void onLogIn(@Nullable Context context, @Nullable String loginName) {
        if (isDebug) return;
        if (context == null) {
            return;
        }
        if (RXLoginInfo != null) {
            onLogOut(context);
        }
        RXLoginInfo = new RXLoginInfo();
        RXLoginInfo.setLogin_name(loginName);
        RXLoginInfo.setLogInTime(format.format(new Date()));
        LoginHelper.addLogInInfo(context, RXLoginInfo);
    }

    /**
     * Called only from onLogIn; the shown code has no public way to end a session.
     */
    private static void onLogOut(@NonNull Context context) {
        if (isDebug) return;
        if (context == null) {
            return;
        }
        if (RXLoginInfo != null) {
            RXLoginInfo.setLogOutTime(format.format(new Date()));
            // The same object is updated in storage, so its login row gets the logout time.
            LoginHelper.updateLogInInfo(context, RXLoginInfo);
        }
        RXLoginInfo = null;
    }

    public static void onResume(@NonNull Activity activity) {
        onResume(activity, "");
    }

    public static void onResume(@NonNull Fragment fragment, @Nullable String desc) {
        // The page name is the fragment's class name; a detached fragment passes a null activity
        // and the main overload then returns.
        onResume(fragment.getActivity(), fragment.getClass().getName(), desc);
    }

    public static void onResume(@NonNull Activity activity, @Nullable String desc) {
        onResume(activity, SystemInfoUtil.getClassName(activity), desc);
    }

    public static void onResume(@NonNull Context context, @NonNull String pageName, @Nullable String desc) {
        if (isDebug) return;
        if (context == null) {
            return;
        }
        // The resolution is measured once and then kept; the device row is written again on every
        // resume.
        if (deviceInfo != null) {
            if (StringUtils.isBlank(deviceInfo.getResolution())) {
                deviceInfo.setResolution(new SystemInfoUtil().getRealScreenResolution(context));
            }
            DeviceHelper.updateDevice(context, deviceInfo);
        }
        boolean flag = false;
        // A resume for a page already in tmpPages is ignored, which keeps its first entry time and
        // record.
        for (RXPage page : tmpPages) {
            flag = page.getName().equals(pageName);
            if (flag) {
                break;
            }
        }
        if (!flag) {
            // startTime holds the latest entry time; each page's own entry time is kept in
            // pageStartTimes.
            startTime = System.currentTimeMillis();
            pageStartTimes.put(pageName, startTime);
            RXPage rxPage = new RXPage();
            rxPage.setName(pageName);
            rxPage.setDesc(desc);
            rxPage.setStartTime(format.format(new Date()));
            String networkStatus = NetworkExtensionKt.getNetworkTypeLabel(context);
            rxPage.setNetwork(networkStatus);
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int code = info.versionCode;
                // The version string has the form versionName/versionCode, for example "1.2.0/12".
                String versionCode = info.versionName + "/" + code;
                rxPage.setVersion(versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The record is stored on entry; onPuase passes the same RXPage to addPage again once
            // the end time and residence time are filled in.
            PageHelper.addPage(context, rxPage);
            tmpPages.add(rxPage);
            Log.i("[RXAnalyties]", "页面" + pageName + "进入时间:" + startTime);
        }
    }

    public static void onPuase(@NonNull Activity activity) {
        onPuase(activity, "");
    }

    public static void onPuase(@NonNull Activity activity, @Nullable String desc) {
        onPuase(activity, SystemInfoUtil.getClassName(activity), desc);
    }

    public static void onPuase(@NonNull Fragment fragment, @Nullable String desc) {
        onPuase(fragment.getActivity(), fragment.getClass().getName(), desc);
    }

    /**
     * A pause for a page name that is not in tmpPages does nothing.
     */
    public static void onPuase(@NonNull Context context, @NonNull String pageName, @Nullable String desc) {
        if (isDebug) return;
        if (context == null) {
            return;
        }
        for (RXPage page : tmpPages) {
            if (page.getName().equals(pageName)) {
                long endTime = System.currentTimeMillis();
                Long pageStart = pageStartTimes.remove(pageName);
                // Prefers the page's own entry time; startTime from the latest resume is only the
                // fallback.
                long begin = pageStart != null ? pageStart : startTime;
                page.setEndTime(format.format(new Date()));
                page.setDesc(desc);
                // For example, a resume at 1,000 ms and a pause at 6,500 ms give a residence time
                // of 5,500 ms.
                page.setResidenceTime(endTime - begin);
                PageHelper.addPage(context, page);
                // The loop returns right after this removal, so the for-each iterator is never
                // advanced over the modified list.
                tmpPages.remove(page);
                Log.i("[RXAnalyties]", "页面" + pageName + "离开时间:" + endTime + " 页面 打开时长:" + (endTime - begin));
                return;
            }
        }
    }

    public static void onEvent(@NonNull Activity activity, View v, @NonNull String id) {
        onEvent(activity, SystemInfoUtil.getClassName(activity), v, id);
    }

    public static void onEvent(@NonNull Activity activity, @NonNull String id) {
        onEvent(activity, SystemInfoUtil.getClassName(activity), null, id);
    }

    /**
     * Page names come from the activity's class name, so events from fragments are filed under
     * their host activity.
     */
    private static void onEvent(Context context, String pageName, View view, @NonNull String id) {
        if (isDebug) return;
        if (context == null) {
            return;
        }
        RXEvent event = new RXEvent();
        // Ids are upper-cased with the default locale, so "pay_btn" and "PAY_BTN" record the same
        // id.
        event.setEventId(id.toUpperCase());
        event.setEventTime(format.format(new Date()));
        event.setPageClassName(pageName);
        if (view != null) {
            // The widget name is the View's toString output; events without a view leave it unset.
            event.setWidgetName(view.toString());
        }
        EventHelper.addEvent(context, event);
    }
}
