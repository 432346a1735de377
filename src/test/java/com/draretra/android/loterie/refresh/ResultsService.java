/*
 * JUnit rule that runs each test against a local copy of the results service. Before the test it
 * freezes the Joda clock at the start of the service's draw day. It then picks a free port, starts
 * the Python service script on that port with all its output written to a temporary log, and waits
 * for the first logged line. Finally it points both URL system properties at the script. After the
 * test it stops the process, restores the system clock, closes every database handle and clears
 * both properties.
 */
package com.draretra.android.loterie.refresh;

import com.draretra.android.loterie.database.LotoDatabaseHelper;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

/**
 * Starts the stand-in results service (stubs/service) on a free port and points the app at it;
 * the date is that of its draws (15 December 2026) while it runs.
 */
public class ResultsService extends ExternalResource {
    private Process process;
    private File log;
    int port;

    @Override
    protected void before() throws Exception {
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(2026, 12, 15).toDateTimeAtStartOfDay().getMillis());
        // Port 0 lets the operating system choose a free port. The socket closes at the end of the
        // block so that the script can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        log = File.createTempFile("service", ".log");
        process = new ProcessBuilder("python3", "stubs/service/service.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(log).start();
        // Polls the log every 50 ms, at most 100 times (about five seconds), until the script has
        // printed its first line. If no line ever appears, setup continues anyway.
        for (int i = 0; i < 100 && requests().isEmpty(); i++) Thread.sleep(50);
        pointAt(port);
    }

    @Override
    protected void after() {
        process.destroy();
        DateTimeUtils.setCurrentMillisSystem();
        LotoDatabaseHelper.closeAll();
        System.clearProperty("loterie.results.url");
        System.clearProperty("loterie.jackpot.url");
    }

    static void pointAt(int port) {
        String url = "http://localhost:" + port + "/jeuxtirage/Service.php";
        System.setProperty("loterie.results.url", url);
        System.setProperty("loterie.jackpot.url", url);
    }

    /** The lines the service printed: "listening on", then one request path each. */
    List<String> requests() throws Exception {
        return Files.readAllLines(log.toPath());
    }
}
