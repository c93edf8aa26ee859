/*
 * Sends named events to a stats library reached through reflection. The static fields hold the
 * context, config, class and Method handles that ReportTask reads, and reportEvent hands each
 * event to a ReportTask on a new single-thread executor.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 統計情報収集インタフェース.
 * 
 */
public final class StatsReporter {
    /**
     * 統計情報収集クラスの設定を提供するインタフェース.
     * 
     */
    public interface ReporterConfig {
        /**
         * アプリのキーを取得します.
         * 
         * @return アプリ キー
         */
        String getAppKey();

        /**
         * ユーザの識別子を取得します.
         * 
         * @return ユーザ識別情報
         */
        String getUserId();
    }

    static Context context = null;
    static ReporterConfig config = null;
    /**
     * While reporterClass or config is null, every queued ReportTask returns without reporting.
     */
    static Class<?> reporterClass = null;
    static Method getInstanceMethod = null;
    static Method initMethod = null;
    static Method trackMethod = null;
    static Method startMethod = null;
    static Method finishMethod = null;

    /**
     * 非同期に統計情報収集APIを呼び出す.
     * 
     * @param eventName
     *            イベント名
     */
    public static void reportEvent(final String eventName) {
        // Each event gets its own executor, which the task shuts down when it finishes.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new ReportTask(eventName, executor));
    }
}
