package com.selvivel.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import gateway.Gateway;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/** Runs the gateway stand-in on the manifest's port, serving a copy of stubs/gateway. */
public class TestGateway {
    public static final String BASE = "http://localhost:38473/";
    static final File DIR = new File("target/gateway-test");
    private static HttpServer server;

    /** Starts the gateway once; a null data file keeps the shipped one. */
    public static void start(String dataJson) {
        try {
            if (server == null) {
                DIR.mkdirs();
                for (File f : new File("stubs/gateway").listFiles()) {
                    Files.copy(f.toPath(), new File(DIR, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                server = Gateway.start(38473, DIR);
            }
            if (dataJson != null) {
                Files.write(new File(DIR, "data.json").toPath(), dataJson.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
