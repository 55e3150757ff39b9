/*
 * Runs shell commands through Runtime.exec and reads their text output, maps a process id to its
 * command line through /proc, and looks up the current home id. execCmd reads all of stdout and
 * then tears the process down. execCmdBackStream instead returns the live stdout stream for getUid
 * or getPid to consume line by line. Both parsers treat the first line as a column header and use
 * it to find the "uid" or "pid" column. getHomeId asks the MicroContext service manager for the
 * family service.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CmdUtils {

    /**
     * Returns stdout with line breaks dropped, so output "a\nb" yields "ab". An empty output
     * yields "", and an IOException from exec or reading yields null. Only stdout is read.
     */
    public static String execCmd(String cmd) {
        String backTxt = null;
        Process p = null;
        DataInputStream in = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            p = runtime.exec(cmd);
            in = new DataInputStream(p.getInputStream());
            String line = null;
            StringBuffer sb = new StringBuffer();
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            backTxt = sb.toString();
        } catch (IOException e) {
            backTxt = null;
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return backTxt;
    }

    /**
     * The caller owns the returned stream and the process behind it, because nothing here closes
     * or destroys them. Returns null when exec throws IOException.
     */
    public static DataInputStream execCmdBackStream(String cmd) {
        DataInputStream in = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            Process p = runtime.exec(cmd);
            in = new DataInputStream(p.getInputStream());
        } catch (IOException e) {
            in = null;
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Expects table-like output whose first line is a header. The header token equal to "uid",
     * ignoring case, picks the column, and column 0 is used when no token matches. Returns that
     * column from the first line containing netId, null when no line matches or on IOException.
     * The stream is left open.
     */
    public static String getUid(DataInputStream in, String netId) {
        String netUIDValue = null;
        try {
            int uidInd = 0;
            String line = null;
            int i = 0;
            while ((line = in.readLine()) != null) {
                if (i == 0) {
                    String[] array = line.split("\\s+");
                    for (int n = 0; n < array.length; n++) {
                        if (array[n].equalsIgnoreCase("uid")) {
                            uidInd = n;
                            break;
                        }
                    }
                }
                // netId is upper-cased before the match, so rows must carry it in upper case. The
                // header line is tested too.
                if (line.contains(netId.toUpperCase())) {
                    String[] values = line.split("\\s+");
                    netUIDValue = values[uidInd];
                    break;
                }
                i++;
            }
        } catch (IOException e) {
            netUIDValue = null;
            e.printStackTrace();
        }
        return netUIDValue;
    }

    /**
     * Uses the same header scan as getUid, but on a "pid" column. It collects the value from every
     * line containing packageName, matched case-sensitively, instead of stopping at the first.
     * Returns an empty list when nothing matches and null on IOException.
     */
    public static List<String> getPid(DataInputStream in, String packageName) {
        List<String> backList = new ArrayList<String>();
        try {
            int pidInd = 0;
            String line = null;
            int i = 0;
            while ((line = in.readLine()) != null) {
                if (i == 0) {
                    String[] array = line.split("\\s+");
                    for (int n = 0; n < array.length; n++) {
                        if (array[n].equalsIgnoreCase("pid")) {
                            pidInd = n;
                            break;
                        }
                    }
                }
                if (line.contains(packageName)) {
                    String[] values = line.split("\\s+");
                    backList.add(values[pidInd]);
                }
                i++;
            }
        } catch (IOException e) {
            backList = null;
            e.printStackTrace();
        }
        return backList;
    }

    public static String getPackage(String pid) {
        String pkgName = null;
        // Only the first line of the cmdline file is kept. The result is null when the file is
        // missing, empty or unreadable.
        String cmdPath = "/proc/" + pid + "/cmdline";
        File path = new File(cmdPath);
        if (path.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                String txtLine = reader.readLine();
                if (txtLine != null) {
                    pkgName = txtLine;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return pkgName;
    }


    /**
     * Returns 0 when no family service is registered.
     */
    public static long getHomeId() {
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        return familyService != null ? familyService.getCurrentHomeId() : 0;
    }
}
