/*
 * JUnit rule that, before each test, replaces RxJava's io and computation schedulers and
 * RxAndroid's main-thread scheduler with the trampoline scheduler. It also gives ArchTaskExecutor
 * a delegate that runs every posted task inline. After each test it resets the Rx hooks and the
 * delegate.
 */
package ch.radix.safergambling;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;

import org.junit.rules.ExternalResource;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Runs the app's background and main-thread work at once, on the test's thread. */
public final class Immediate extends ExternalResource {
    @Override
    protected void before() {
        // Trampoline runs tasks on the calling thread, so a subscribeOn/observeOn chain has
        // finished by the time the test reads its results.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // Answering true keeps main-thread checks, such as LiveData's, from failing on the
                // test thread.
                return true;
            }
        });
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // A null delegate sends ArchTaskExecutor back to its default executor for later tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }
}
