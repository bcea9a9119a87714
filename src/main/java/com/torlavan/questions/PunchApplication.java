/*
 * Keeps one app-wide instance, set in onCreate, through which screens share two maps and read the
 * package's version name. The maps are the issue categories by id and the issues answered during
 * this run. getInstance returns null until onCreate has run, so it can only be used once the
 * application has been created.
 */
package com.torlavan.questions;

import android.app.Application;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口, 持有全局数据: 问卷类别和本次运行中答过的问卷
 */
public class PunchApplication extends Application {

    private static PunchApplication instance;

    // 类别id -> 类别名称, 首页加载类别后填充
    private Map<Integer, String> issueCategoryMap = new HashMap<>();

    // 本次运行中答过的问卷id, 列表刷新时清空
    public Map<Integer, String> answeredIssueIdMap = new HashMap<>();

    public static PunchApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The versionName of this package, or "" when it has none.
     */
    public String getVersionName() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public Map<Integer, String> getIssueCategoryMap() {
        return issueCategoryMap;
    }

    /**
     * Returns the field itself, not a copy, so entries a caller adds or clears are seen by every
     * other screen.
     */
    public Map<Integer, String> getAnsweredIssueIdMap() {
        return answeredIssueIdMap;
    }
}
