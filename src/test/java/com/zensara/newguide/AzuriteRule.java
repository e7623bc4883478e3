package com.zensara.newguide;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.net.Socket;

/**
 * Azurite's blob service (npm package azurite) on 127.0.0.1:10000 for the tests that store photos:
 * started with its data in a temporary folder when nothing listens there, and stopped after.
 */
public class AzuriteRule extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null when an existing server was reused, so after() then does nothing.
     */
    private Process process;

    @Override
    protected void before() throws Throwable {
        if (listening()) {
            return;
        }
        folder.create();
        process = new ProcessBuilder("azurite-blob", "--blobHost", "127.0.0.1", "--blobPort", "10000",
                "--location", folder.getRoot().getPath(), "--disableTelemetry", "--skipApiVersionCheck", "--loose")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 30000;
        while (!listening()) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                // Stops a process that may still be running and deletes its folder before the
                // failure is thrown.
                after();
                throw new IllegalStateException("azurite-blob did not start");
            }
            Thread.sleep(100);
        }
    }

    @Override
    protected void after() {
        if (process != null) {
            process.destroy();
            // Waits for the exit so the data folder is no longer in use when it is deleted.
            process.onExit().join();
            process = null;
            folder.delete();
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 10000)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
