/*
 * Starts a command through sh, or through su when root is asked, then drains its output and error
 * streams and waits for its exit code. Failures show up in errorMsg instead of being thrown.
 */
package com.tuya.smart.scene.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs a shell command and gives its exit code and what it printed.
 */
public class ShellUtil {

    public static class CommandResult {
        /**
         * Stays -1 unless waitFor returns, for example when starting or reading fails or the wait
         * is interrupted.
         */
        public int result = -1;
        public String successMsg;
        public String errorMsg;
    }

    public static CommandResult execCmd(String command, boolean isRoot) {
        CommandResult commandResult = new CommandResult();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{isRoot ? "su" : "sh", "-c", command});
            commandResult.successMsg = read(process.getInputStream());
            commandResult.errorMsg = read(process.getErrorStream());
            commandResult.result = process.waitFor();
        } catch (IOException e) {
            commandResult.errorMsg = e.getMessage();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so callers can
            // still see it.
            Thread.currentThread().interrupt();
            commandResult.errorMsg = e.getMessage();
        }
        return commandResult;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }
}
