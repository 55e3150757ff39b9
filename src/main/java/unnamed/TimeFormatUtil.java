package unnamed;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatUtil {
    public static int getLanguageType(Context context){
        // Only an exact zh_CN locale gives 1. Any other locale, including other Chinese ones,
        // gives 2.
        if (context.getResources().getConfiguration().locale
                .equals(Locale.SIMPLIFIED_CHINESE)) {
           return 1;
        } else {
            return 2;
        }
    }

    public static String formatMessageTime(Context context, String timeStr){
        // The server time is written in the same yyyyMMddHHmmss form as timeStr, so both can be
        // read back with the same format and compared in seconds.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String strNow = fmt.format(ServerClock.getServerTime());
        String s;
        String m;
        String d;
        String h;
        String f;
        String date;

        // timeStr needs at least 12 leading characters or substring throws, and it must parse as
        // yyyyMMddHHmmss or parse returns null and this throws.
        s = timeStr.substring(0, 4);
        m = timeStr.substring(4, 6);
        d = timeStr.substring(6, 8);
        h = timeStr.substring(8, 10);
        f = timeStr.substring(10, 12);

        Long timeL=fmt.parse(timeStr, new ParsePosition(0)).getTime()/1000;
        Long nowL=Math.max(timeL, fmt.parse(strNow, new ParsePosition(0)).getTime()/1000);
        int min;
        if(getLanguageType(context)==1){
            if (nowL - timeL <= 59) {
                    date = (nowL - timeL) + "秒前";
            } else if(nowL-timeL<600){
                min = (int)(nowL-timeL)/60;
                    date=min+"分钟前";
            } else {
                date = s + "-" + m + "-" + d + " " + h
                        + ":" + f;
            }
        }else {
            if (nowL - timeL <= 59) {
                    date = (nowL - timeL) + "second ago";
            } else if(nowL-timeL<600){
                min = (int)(nowL-timeL)/60;
                    date=min+"minute ago";
            }else {
                date = s + "-" + m + "-" + d + " " + h
                        + ":" + f;
            }
        }
        return date;
    }
}
