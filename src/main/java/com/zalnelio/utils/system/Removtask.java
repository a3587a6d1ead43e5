/*
 * Scans recent tasks and builds one map per task, holding its title, icon and a relaunch intent.
 * The home launcher is skipped. The id of every scanned task is recorded. removeTasks later
 * removes those ids through a hidden ActivityManager method found by reflection. reloadButtons
 * must run before removeTasks, since appIds stays null until then. Both methods share the instance
 * lists and the static scan limit.
 */
package com.zalnelio.utils.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Removtask {
    private static int NUM_BUTTONS = 8;
    private List<HashMap<String, Object>> appInfos;
    private List<Integer> appIds;
    /**
     * Static limit on the scan, 16 at class load. reloadButtons raises it for each launcher entry
     * and then sets it to repeatCount, so every instance sees the change.
     */
    private static int MAX_RECENT_TASKS = NUM_BUTTONS * 2;
    /**
     * After each reloadButtons call the limit becomes 12. Later calls then fetch 13 tasks and scan
     * at most 12.
     */
    private static int repeatCount = 12;


    /**
     * 从系统中取出当前激活的task的信息，
     * 做 按钮上的内容（进程ID,名称，图标，PackageName,ClassName）。
     */
    public void reloadButtons(Context context) {
        // New lists on each call, so the results of an earlier scan are dropped.
        appInfos = new ArrayList<HashMap<String, Object>>();
        appIds = new ArrayList<Integer>();

        HashMap<String, Object> appInfo;
        PackageManager pManager = context.getPackageManager();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Activity.ACTIVITY_SERVICE);
        // Fetches one task more than the limit, so skipping one launcher entry still leaves a full
        // set. RECENT_IGNORE_UNAVAILABLE leaves out tasks that cannot be resumed.
        List<ActivityManager.RecentTaskInfo> recentTasks = am
                .getRecentTasks(MAX_RECENT_TASKS + 1,
                        ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        // 查找当前的 launcher
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The activity that handles the home intent. If it is null, no task is skipped.
        ActivityInfo resolveInfo = intent.resolveActivityInfo(pManager, 0);
        int numTasks = recentTasks.size();
///对当前系统进程中的 每个激活的task 做 按钮上的内容（进程ID,名称，图标，PackageName,ClassName）。
        for (int i = 0; i < numTasks && i < MAX_RECENT_TASKS; i++) {
            appInfo = new HashMap<String, Object>();
            ActivityManager.RecentTaskInfo recentInfo = recentTasks.get(i);
            Intent targetIntent = new Intent(recentInfo.baseIntent);
            // Recorded before the launcher check, so the launcher's id is in appIds as well, and
            // appIds can be longer than appInfos.
            appIds.add(recentInfo.persistentId);// 记录任务 id
            // origActivity, when set, replaces the base intent's component.
            if (recentInfo.origActivity != null) {
                targetIntent.setComponent(recentInfo.origActivity);
            }

            String PackageName = "PackageName=="
                    + targetIntent.getComponent().getPackageName();
            String ClassName = "ClassName=="
                    + targetIntent.getComponent().getClassName();
            // 针对launcher没有必要加入到按钮内。
            if ((resolveInfo != null)
                    && resolveInfo.packageName.equals(targetIntent
                    .getComponent().getPackageName())
                    && resolveInfo.name.equals(targetIntent.getComponent()
                    .getClassName())) {
                // Raising the limit lets the loop look one index further, so the launcher does not
                // reduce the entry count. Example: with limit 16 and 17 tasks, the launcher at
                // index 3 raises the limit to 17, so indexes 0 to 16 are scanned and 16 entries
                // are added.
                MAX_RECENT_TASKS = MAX_RECENT_TASKS + 1;
            } else {
                // NEW_TASK lets the stored intent be started from a non-activity context. Clearing
                // reset-if-needed keeps the task's current state when it is brought back.
                targetIntent
                        .setFlags((targetIntent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                ResolveInfo resolveActivity = pManager.resolveActivity(
                        targetIntent, 0);
                if (resolveActivity != null) {
                    final ActivityInfo info = resolveActivity.activityInfo;
                    String title = info.loadLabel(pManager).toString();
                    Drawable icon = info.loadIcon(pManager);
                    if (title != null && title.length() > 0 && icon != null) {
                        appInfo.put("title", title);
                        appInfo.put("icon", icon);
                        appInfo.put("tag", targetIntent);
                    }
                }
                // Added even when the activity does not resolve or has no label or icon, which
                // leaves an empty map in the list.
                appInfos.add(appInfo);
            }
        }
        MAX_RECENT_TASKS = repeatCount;// 重置为 repeatCount

    }

    /**
     * Each id is passed to the hidden removeTask(int, int), which is looked up again for every id.
     * Failures are printed and the loop goes on to the next id.
     */
    private void removeTasks(Activity activity) {
        ActivityManager am = (ActivityManager) activity
                .getSystemService(Activity.ACTIVITY_SERVICE);
        for (Integer id : appIds) {
            Method removeTask;
            try {
                removeTask = ActivityManager.class.getDeclaredMethod(
                        "removeTask", new Class[] { int.class, int.class });
                removeTask.setAccessible(true);
                try {
                    // 1: also kill the task's process
                    removeTask.invoke(am, id, 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
}
