/*
 * Probes the network by running the system ping binary, and extracts a host from a string.
 * pingIpAddress judges only by ping's exit status. The domain probe parses ping's output for
 * per-reply times, and calls getLoss on the summary line. getDomain turns an http(s) string into
 * its host and passes other strings through.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtils {

    /**
     * Sends 2 echo requests with a 10-second deadline and blocks until ping exits. Returns true
     * only for exit status 0, and false on IOException or interruption.
     */
    public static boolean pingIpAddress(String ipAddress) {
        try {
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 2 -w 10 " + ipAddress);
            int status = process.waitFor();
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the summed reply times divided by 4, the request count. It returns −1 as soon as any
     * loss is reported, and 0 when there are no replies or on IOException. Replies of 12.7, 13.2,
     * 11.9 and 14.0 ms sum to 12+13+11+14=50, and 50/4 gives 12.
     */
    public static int pingTuya(String domain){
        int time = 0;
        String line ="";
        Process process = null;
        DataInputStream in = null;
        try {
            process = Runtime.getRuntime().exec("/system/bin/ping -c 4 -w 5 " + domain);
            in = new DataInputStream(process.getInputStream());
            while((line=in.readLine())!= null){
                if(line.contains("time=")){
                    String text = line.split("time=")[1];
                    // Each time is truncated to whole milliseconds before it is summed.
                    time += Integer.valueOf((int)Float.parseFloat(text.split("\\s+")[0]));
                }
                //丢包
                if(line.contains("loss")&& line.contains("%")){
                    if(getLoss(line)>0){
                        time = -1;
                        // Returning here still runs the finally block, so the stream is closed and
                        // ping is destroyed.
                        return time;
                    }
                }
            }
            if(time != 0){
                time = time/4;
            }

        } catch (IOException e) {
            time = 0;
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return time;
    }


    /**
     * Splits the summary on commas and parses the digits before "%" in the part mentioning "loss".
     * From "4 packets transmitted, 3 received, 25% packet loss" it gets 25. Returns 0 when no part
     * matches; a non-integer percent makes parseInt throw NumberFormatException.
     */
    public static int getLoss(String content){
        int loss = 0;
        String[] fist = content.split(",");
        for(int i= 0 ;i<fist.length;i++){
            if(fist[i].contains("loss") && fist[i].contains("%")){
                String temp = fist[i];
                String loses[] = temp.trim().split("%");
                loss = Integer.parseInt(loses[0]);
                break;
            }
        }
        return loss;
    }

    /**
     * Returns null for null, empty or malformed input. A string containing "http" anywhere is
     * parsed as a URL and yields its host; any other string comes back unchanged.
     */
    public static String getDomain(String imagePath){
        String backDomain = null;
        if (TextUtils.isEmpty(imagePath)) {
            backDomain = null;
        } else {
            try {
                if (imagePath.contains("http")) {
                    URL url = new URL(imagePath);
                    backDomain = url.getHost();
                } else {
                    backDomain = imagePath;
                }
            } catch (MalformedURLException e) {
                backDomain = null;
                e.printStackTrace();
            }
        }
        return backDomain;
    }
}
