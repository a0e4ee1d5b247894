// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg, retired and not served): runs the
// command with the system's ffmpeg program (Debian's /usr/bin/ffmpeg, or the "ffmpeg.path" system
// property) and returns its exit code.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    public static int execute(String command) {
        List<String> args = new ArrayList<>();
        args.add(System.getProperty("ffmpeg.path", "/usr/bin/ffmpeg"));
        args.add("-nostdin");
        args.addAll(parseArguments(command));
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream input = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) output.write(buffer, 0, n);
            }
            int rc = process.waitFor();
            // The program's combined output reaches the log only when the exit code is nonzero;
            // mobile-ffmpeg itself sends FFmpeg's output to the log under this tag on every run by
            // default.
            if (rc != 0) Log.e("mobile-ffmpeg", output.toString());
            return rc;
        } catch (Exception e) {
            Log.e("mobile-ffmpeg", "ffmpeg did not run", e);
            return 1;
        }
    }

    /** Splits at spaces; single- or double-quoted parts keep their spaces, without the quotes. */
    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inArgument = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
                else current.append(c);
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArgument = true;
            } else if (c == ' ') {
                if (inArgument) args.add(current.toString());
                current.setLength(0);
                inArgument = false;
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) args.add(current.toString());
        return args;
    }
}
