/*
 * Runs one stats report on a background thread, then shuts down the executor it runs on. It reads
 * the static context, config and reflected Method handles from StatsReporter and gets the app
 * version from the package manager. It then calls the library's getInstance, init, track, start
 * and finish, in that order.
 */
package com.melvodor.nakamap.sdk;

import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;

final class ReportTask implements Runnable {
    final String message;
    final ExecutorService executor;

    ReportTask(final String message, final ExecutorService executor) {
        this.message = message;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            // Without the reporter class or config there is nothing to call, so the task ends
            // here, still shutting its executor down in the finally block.
            if (StatsReporter.reporterClass == null || StatsReporter.config == null) {
                // 必要な情報をセットすることが出来ませんでした。
                return;
            }

            try {
                // context から値を取得
                final String packageName = StatsReporter.context.getPackageName();
                final String appVersion = StatsReporter.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                // A null target invokes getInstance as a static method, and its result is the
                // receiver of every later call.
                final Object statsReporter = StatsReporter.getInstanceMethod.invoke(null);
                StatsReporter.initMethod.invoke(statsReporter, StatsReporter.config.getAppKey(), StatsReporter.context);
                StatsReporter.trackMethod.invoke(statsReporter, StatsReporter.config.getUserId(), message, appVersion, 1);
                StatsReporter.startMethod.invoke(statsReporter);
                StatsReporter.finishMethod.invoke(statsReporter);
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } finally {
            // サブスレッドの終了
            executor.shutdown();
            executor.shutdownNow();
        }
    }
}
