/*
 * Runs the downloader's background service in a Robolectric test as the system would. runIfStarted
 * takes the next service start the app asked for, creates the service controller on the first one
 * and passes each later start to that same instance. run() repeats runIfStarted through
 * Replies.await until a start has arrived. The controller is kept in a field so that repeated
 * starts reach one service, and after() releases it once the test ends.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The downloader's service (FileDownloader, run in the app's own process as its
 * filedownloader.properties asks): the phone runs it once the app starts it, here run() or runIfStarted() does. It
 * is stopped after the test and the downloader let go of it (stopping the service alone leaves the
 * downloader bound to it), so that the next test's downloads start their own.
 */
public final class DownloaderService extends ExternalResource {

    private ServiceController<FileDownloadService.SharedMainProcessService> service;

    /** Waits until the app has started the service and runs it. */
    public void run() {
        Replies.await(this::runIfStarted);
    }

    /** Runs the service if the app has started it since the last look, and tells whether it did. */
    public boolean runIfStarted() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // getNextStartedService removes the start from the queue, so a start of any other service
        // is used up here and dropped, not seen again on a later look.
        if (started == null || !started.getComponent().getClassName().endsWith("SharedMainProcessService")) {
            return false;
        }
        // As the phone does: created once, then told each start.
        service = service != null ? service.withIntent(started)
                : Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create();
        service.startCommand(0, 1);
        return true;
    }

    @Override
    protected void after() {
        if (service != null) {
            FileDownloader.getImpl().unBindService();
            service.destroy();
        }
    }
}
