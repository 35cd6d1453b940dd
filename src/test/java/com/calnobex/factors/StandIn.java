/*
 * Starts the test server once and builds page addresses, settings and analyzers on it; each helper
 * starts the server through base before using port.
 */
package com.calnobex.factors;

import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.example.FactorsExample;
import com.calnobex.stubs.server.StandInServer;

import java.io.IOException;
import java.net.ServerSocket;

// the stand-in server shared by the tests, and the calls a caller of the library makes
final class StandIn {

    /**
     * Holds 0 until the server starts, then its port for the rest of the run.
     */
    private static int port;

    static synchronized String base() throws IOException {
        if (port == 0) {
            port = StandInServer.start(0).getAddress().getPort();
        }
        return "http://127.0.0.1:" + port + "/";
    }

    static UnicodeURL page(String host, String path) throws IOException {
        // Called for its side effect of starting the server and setting port.
        base();
        return new UnicodeURL("http://" + host + ":" + port + path);
    }

    // a page on a port where nothing answers
    static UnicodeURL deadPage() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket is closed when the try ends, so the returned port has no listener unless
            // something else takes it in the meantime.
            return new UnicodeURL("http://127.0.0.1:" + socket.getLocalPort() + "/index.html");
        }
    }

    static IFactorSettings settings() throws IOException {
        return FactorsExample.createSettings(base(), "site-1");
    }

    static <T extends Comparable> T analyze(SearchEngineFactorType<T> type, IFactorSettings settings, UnicodeURL url) throws IOException, InterruptedException {
        return type.createAnalyzer(new SearchEngineFactorsList(), settings).analyze(url);
    }

    static <T extends Comparable> T analyze(SearchEngineFactorType<T> type, UnicodeURL url) throws IOException, InterruptedException {
        return analyze(type, settings(), url);
    }
}
