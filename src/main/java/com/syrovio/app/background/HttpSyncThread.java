/*
 * Polls one HTTP endpoint in a loop: each pass POSTs the queued ParamMap as URL-encoded JSON,
 * reads the reply as text and hands it to the JsonMessageHandler, then sleeps. AppService.ready is
 * both read and written here: a full exchange sets it true and any exception sets it false. While
 * it is true, a pass with nothing queued sends nothing and the wait is 500 ms; while false, every
 * pass sends and the wait is 5 s.
 */
package com.syrovio.app.background;

import android.util.Log;

import com.syrovio.app.finals.Content;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.ParamMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

public class HttpSyncThread extends Thread {
    /**
     * Receives each complete response body as one string.
     */
    JsonMessageHandler parser;
    /**
     * Supplies the request body; hasParams decides whether an idle pass can be skipped.
     */
    ParamMap sender;

    public HttpSyncThread(JsonMessageHandler parser, ParamMap sender) {
        this.parser = parser;
        this.sender = sender;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // When not ready, a request goes out even with an empty queue, so each pass
                // doubles as a reconnect attempt.
                if (AppService.getInstance().ready && !sender.hasParams()) {
                    // Skip the request while connected and no payload is queued.
                } else {
                    sendRequest();
                }
            } catch (Exception cause) {
                cause.printStackTrace();
            }

            try {
                if (AppService.getInstance().ready) {
                    Thread.sleep(500);
                } else {
                    Thread.sleep(5000);
                }
            } catch (InterruptedException cause) {
                // An interrupt is the only way out of the loop; any other exception is printed and
                // polling goes on.
                return;
            } catch (Exception cause) {
                cause.printStackTrace();
            }
        }
    }

    private void sendRequest() {
        URL url = null;

        try {
            // A malformed address is printed and the pass ends without contacting the server; the
            // next pass tries again.
            url = new URL(Content.httpUrl);
        } catch (MalformedURLException cause) {
            cause.printStackTrace();
        }

        if (url == null) {
            return;
        }

        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        BufferedReader reader = null;
        String payload = "";
        String response = "";
        StringBuffer buffer = new StringBuffer();

        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Ten seconds each for connecting and reading; a timeout lands in the
            // SocketTimeoutException branch and marks the service not ready.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");
            // The user's session key goes out as a header on every request.
            connection.setRequestProperty("https-session", AppStorage.getUserKey());

            // A null or empty result opens no output stream, and the request is sent with no body.
            payload = sender.toJson();

            if (payload != null) {
                try {
                    if (payload.length() > 0) {
                        outputStream = new DataOutputStream(connection.getOutputStream());
                        // writeBytes keeps only the low byte of each char, which loses nothing
                        // here because URL encoding yields only ASCII, e.g. "{" becomes "%7B".
                        outputStream.writeBytes(URLEncoder.encode(payload, "utf-8"));
                        outputStream.flush();
                    }
                } catch (IOException cause) {
                    throw new IOException(cause);
                }
            }

            Log.v("xueyi", "send >>> " + payload);

            // Asking for the input stream completes the request; lines are then joined with their
            // line breaks dropped.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            while (true) {
                String line = reader.readLine();

                if (line == null) {
                    break;
                }

                buffer.append(line);
            }

            response = buffer.toString();
            // Dispatch runs before ready is set, so an exception from the handler falls to the
            // generic catch and leaves ready false.
            parser.dispatch(response);
            AppService.getInstance().ready = true;
        } catch (SocketTimeoutException cause) {
            AppService.getInstance().ready = false;
        } catch (IOException cause) {
            AppService.getInstance().ready = false;
        } catch (Exception cause) {
            AppService.getInstance().ready = false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception ignored) {
            }

            // Each cleanup step has its own try, so a failure closing one resource does not skip
            // the next.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads 256-byte chunks until end of stream and returns them joined; 600 bytes arrive as reads
     * of 256, 256 and 88. On any exception it returns a new 256-byte array instead of the partial
     * data.
     */
    public byte[] readAll(DataInputStream inputStream) throws IOException {
        try {
            int total = 0;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];

            while (true) {
                int read = inputStream.read(buffer);

                if (read == -1) {
                    byte[] result = output.toByteArray();
                    output.close();
                    return result;
                }

                total += read;
                output.write(buffer, 0, read);
            }
        } catch (Exception cause) {
            return new byte[256];
        }
    }
}
