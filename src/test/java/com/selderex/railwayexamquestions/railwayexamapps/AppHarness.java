package com.selderex.railwayexamquestions.railwayexamapps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import examapi.ExamApiServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the host does for the app here: the exam API's address, and waiting for its answers. */
final class AppHarness {
    /**
     * Kept across calls, so later tests reuse the same server and port.
     */
    private static ExamApiServer server;

    /** Sends the app's requests to the exam API stand-in, which starts on first use. */
    static void useExamApi() throws Exception {
        if (server == null) {
            server = new ExamApiServer();
        }
        useProxyPort(server.getPort());
    }

    /** Sends the app's requests to a loopback port where nothing listens. */
    static void useNoServer() throws Exception {
        // The socket closes at the end of the block, so nothing listens on the port after it, and
        // requests sent there fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            useProxyPort(socket.getLocalPort());
        }
    }

    /**
     * HttpURLConnection reads these properties, so the app's fixed http URLs reach this port
     * whatever their host. The server then answers by path.
     */
    private static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds, in wall-clock milliseconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs main-thread tasks already due, which is where Volley delivers responses.
            // Without this, the callbacks never run and the condition never holds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Gives the network threads time before the next check.
            Thread.sleep(20);
        }
    }

    /** The text that each row of the list shows. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A null convertView builds every row, including ones not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** The texts of the visible text views in a view tree. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so a hidden loading image adds no
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
