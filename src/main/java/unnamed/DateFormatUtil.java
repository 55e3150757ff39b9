/*
 * Converts date and time strings between formats and derives values from them: durations, day
 * counts, weekday names, shifted dates and labels that show a resource string for today. Several
 * methods parse through DateUtil.parseDate, whose flag is 0 for local time or 1 for UTC. The other
 * methods build a new SimpleDateFormat on each call, so no formatter is shared between threads.
 * The display methods compare a yyyy-MM-dd input with getTodayString and otherwise rebuild it from
 * its split parts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.talletia.androidsdk.log.LogEx;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import uni.jdxt.app.R;

/**
 * 用来格式一些日期和时间
 */
public class DateFormatUtil {
    // 日志TAG
    private static final String logTag = DateFormatUtil.class.getSimpleName();

    // 月份英文缩写
    private static String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * 把一个字符串格式类型的时间/日期字符串转成另一个字符串格式类型
     *
     * @param strDate
     *            需要倒换的时间/日期信息
     * @param strInFormat
     *            需要倒换的格式源
     * @param strOutFormat
     *            需要倒换的格式目标
     * @param iUtcFlag
     *            时间类型0Local 1UTC
     * @return 倒换后的新字符串
     */
    public static String convertTimeFormat(String strDate, String strInFormat, String strOutFormat, int iUtcFlag) {
        // A null result means the text could not be read with the given format, and the method
        // returns "".
        Date date = DateUtil.parseDate(strDate, strInFormat, iUtcFlag);
        String strResult;
        if (date == null) {
            LogEx.warn(logTag, "date is null ");
            strResult = "";
        } else {
            // Flag 0 formats with formatLocal, and any other value formats with formatUtc, so the
            // parse flag also picks the output zone.
            if (iUtcFlag == 0) {
                strResult = DateUtil.formatLocal(date, strOutFormat);
            } else {
                strResult = DateUtil.formatUtc(date, strOutFormat);
            }
        }
        return strResult;
    }

    /**
     * 格式化一个时间，
     *
     * @param strInTime
     *            待格式化的时间
     * @param strInFormat
     *            待格式化时间的格式
     * @param strOutFormat
     *            输出结果的格式
     * @return 转换后的字符串
     */
    public static String formatTime(String strInTime, String strInFormat, String strOutFormat) {
        // Parses and formats in local time, so the clock time passes through unchanged.
        Date date = DateUtil.parseDate(strInTime, strInFormat, 0);
        if (date == null) {
            return "";
        } else {
            // Parse and format both use flag 0 or formatLocal, so only the layout changes, for
            // example from dd/MM/yyyy HH:mm to yyyy-MM-dd HH:mm.
            return DateUtil.formatLocal(date, strOutFormat);
        }
    }

    /**
     * An order's time (dd/MM/yyyy HH:mm) as the screens show it (yyyy-MM-dd HH:mm).
     */
    public static String formatTime(String strInTime) {
        return formatTime(strInTime, "dd/MM/yyyy HH:mm", "yyyy-MM-dd HH:mm");
    }

    /**
     * 格式化一个UTC时间，注意 传入的是UTC信息，格式是普通时间信息
     *
     * @param strInTime
     *            待格式化的时间
     * @param strInFormat
     *            待格式化时间的格式
     * @param strOutFormat
     *            输出结果的格式
     * @return 转换后的字符串
     */
    public static String formatTimeFromUtc(String strInTime, String strInFormat, String strOutFormat) {
        // Parses with the UTC flag but formats with formatLocal, unlike convertTimeFormat with
        // flag 1, which formats back with formatUtc.
        Date date = DateUtil.parseDate(strInTime, strInFormat, 1);
        if (date == null) {
            return "";
        } else {
            return DateUtil.formatLocal(date, strOutFormat);
        }
    }

    /**
     * 这个接口只能在Local时间下进行转换为整天
     *
     * @param date
     *            新的日期时埘
     */
    public static Date truncateToDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // The Calendar takes DateUtil's time zone, so midnight is set in that zone and not
        // necessarily in the device default.
        TimeZone timezone = DateUtil.getTimeZone();

        calendar.setTimeZone(timezone);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * 获得2个时间之间的间隔分钟数
     *
     * @param strStartTime
     *            开始时间
     * @param strEndTime
     *            结束时间
     * @param strFormatTypeString
     *            格式类型
     * @return 组件间隷的分钟数，有误差，当日时间不正称 或者不能识别格式时为0
     */
    public static int getDurationMinutes(String strStartTime, String strEndTime, String strFormatTypeString, int iUtcFlag) {
        int iDurationSeconds;

        iDurationSeconds = getDurationSeconds(strStartTime, strEndTime, strFormatTypeString, iUtcFlag);

        // Integer division truncates toward zero: 119 seconds gives 1 minute, and -119 gives -1.
        return (iDurationSeconds / 60);
    }

    /**
     * 获得2个时间之间的间隔秒数
     *
     * @param strStartTime
     *            开始时间
     * @param strEndTime
     *            结束时间
     * @param strFormatTypeString
     *            格式类型
     * @return 组件间隷的秒数，时间分钟数，有误差，当日时间不正称 或者不能识别格式时为0
     */
    public static int getDurationSeconds(String strStartTime, String strEndTime, String strFormatTypeString, int iUtcFlag) {
        int iDurationSeconds = 0;

        // An empty input, or a flag other than 0 or 1, yields 0, the same value as two equal
        // times.
        if (StringUtils2.isEmpty(strStartTime) || StringUtils2.isEmpty(strEndTime) || StringUtils2.isEmpty(strFormatTypeString)) {
            return iDurationSeconds;
        }
        // 时间类型只能是 0 本地时间 或 1 UTC时间
        if ((iUtcFlag != 1) && (iUtcFlag != 0)) {
            return iDurationSeconds;
        }

        Date dateStartDate = DateUtil.parseDate(strStartTime, strFormatTypeString, iUtcFlag);
        Date dateEndDate = DateUtil.parseDate(strEndTime, strFormatTypeString, iUtcFlag);
        if ((dateEndDate == null) || (dateStartDate == null)) {
            return iDurationSeconds;
        }

        // The difference is held as a double so Math.floor can round down. For example, 1,500 ms
        // gives 1, and -1,500 ms gives -2. The int cast limits results to about plus or minus 68
        // years of seconds.
        double dDifferMillis = dateEndDate.getTime() - dateStartDate.getTime();
        iDurationSeconds = (int) Math.floor(dDifferMillis / 1000);

        return iDurationSeconds;
    }

    /**
     * 获得两个时间之间相差了多少天
     *
     * @param dateStart
     *            一个时间
     * @param dateEnd
     *            另一个时间
     * @return 两者之间相差天数
     */
    public static int getDaysBetween(Date dateStart, Date dateEnd) {
        if (dateStart == null || dateEnd == null) {
            return 0;
        }
        // The sign is dropped, so argument order does not matter.
        long lDiffMillisecond = dateEnd.getTime() - dateStart.getTime();
        if (lDiffMillisecond < 0) {
            lDiffMillisecond = -lDiffMillisecond;
        }

        // Counts whole 86,400,000 ms blocks. For example, 47 hours gives 1, and anything under 24
        // hours gives 0.
        return (int) (lDiffMillisecond / (1000 * 60 * 60 * 24));
    }

    /************* 常用日期格式化 ********************/

    /**
     * 将一个时间字符串，转成相应格式的日期
     *
     * @param strDate
     *            时间串
     * @param strFormatType
     *            时间格式串
     * @return 转换后的时间
     * @throws ParseException
     */
    @SuppressLint("SimpleDateFormat")
	public static Date parseDate(String strDate, String strFormatType) throws ParseException {
        // Empty text or format returns null instead of throwing. Text that does not match the
        // format throws ParseException. Parsing uses the default zone and locale.
        if (TextUtils.isEmpty(strDate) || TextUtils.isEmpty(strFormatType)) {
            return null;
        }
        SimpleDateFormat sdfDateFormat = new SimpleDateFormat(strFormatType);
        return sdfDateFormat.parse(strDate);
    }

    /**
     * 将一个UTC时间字符串，转成相应格式的日期
     *
     * @param
     *            utcTime 时间串
     * @param
     *            strFormatType 时间格式串
     * @return 转换后的时间
     * @throws ParseException
     */
    @SuppressLint("SimpleDateFormat")
	public static Date parseUtcDate(String utcTime, String strFormatType) throws ParseException {
        if (TextUtils.isEmpty(utcTime) || TextUtils.isEmpty(strFormatType)) {
            return null;
        }
        // UTC时间转本地时间
        DateFormat df = new SimpleDateFormat(strFormatType);
        // The text is parsed in this zone and rewritten as default-zone text in the same pattern,
        // and that text is then parsed again in the default zone. If the first parse fails,
        // strResult stays "" and the final parse throws ParseException.
        df.setTimeZone(TimeZone.getTimeZone("GMT00:00"));

        DateFormat df2 = new SimpleDateFormat(strFormatType);
        df2.setTimeZone(TimeZone.getDefault());

        String strResult = "";

        try {
            strResult = df2.format(df.parse(utcTime));

        } catch (ParseException e) {
            e.printStackTrace();

        }
        SimpleDateFormat sdfDateFormat = new SimpleDateFormat(strFormatType);

        return sdfDateFormat.parse(strResult);
    }

    /**
     * 当前日期格式化输出
     *
     * @return 标准日期格式串
     */
    public static String getTodayString() {
        // 标准格式(年份年内日期)
        final String strStanardFormat = "yyyy-MM-dd";
        // The current date comes from DateUtil.getCurrentDate and is formatted in the device's
        // default zone.
        Date date = DateUtil.getCurrentDate();
        @SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat(strStanardFormat);
        return sdf.format(date);
    }

    /**
     * 获得显示的日期，如果是当天直接显示"今天"，否则格式 MM/dd
     *
     * @param cxt
     *            上下文
     * @param date
     *            日期字符串
     * @return 转换完成的字符串
     */
    public static String getDisplayDate(Context cxt, String date) {
        String strDate;
        String today = getTodayString();
        //如果是当天，显示今天，否则格式化 mm/dd
        if (date.equals(today)) {
            strDate = cxt.getResources().getString(R.string.tv_today);
        } else {
            String[] tgl = date.split("-");
            strDate = tgl[1] + "/" + tgl[2];
        }

        return strDate;
    }

    /**
     * 重新格式化时间，依据返回格式是dd/MM/yyyy HH:mm，14/12/2016 20:05 输出格式：2016-12-14 20:05
     *
     * @param str
     *            输入时间字符串
     * @return 新的时间字符串
     */
    public static String reformatDateTime(String str) {

        DateFormat df1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String strResult = null;

        try {
            // A parse failure prints the trace and returns null. toYearMonth and toCompactDateTime
            // return "" in that case.
            strResult = df2.format(df1.parse(str));

        } catch (ParseException e) {
            e.printStackTrace();

        }

        return strResult;
    }

    /**
     * 把字符串从 dd/MM/yyyy HH:mm 格式化 成 yyyy - MM 的形式，用来显示年月份
     *
     * @param str
     *            输入时间字符串
     * @return 新的时间字符串
     */
    public static String toYearMonth(String str) {

        DateFormat df1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // The output keeps spaces around the hyphen, as in "yyyy - MM".
        DateFormat df2 = new SimpleDateFormat("yyyy - MM");

        String strResult = "";

        try {
            strResult = df2.format(df1.parse(str));

        } catch (ParseException e) {
            e.printStackTrace();

        }

        return strResult;
    }

    /**
     * 把日期字符串从 "dd/MM/yyyy HH:mm" 以紧缩格式输出 "yyyyMMddHHmm"
     *
     * @param str
     *            输入时间字符串
     * @return 新的时间字符串
     */
    public static String toCompactDateTime(String str) {
        DateFormat df1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Twelve digits: year, month, day, hour and minute with no separators.
        DateFormat df2 = new SimpleDateFormat("yyyyMMddHHmm");

        String strResult = "";

        try {
            strResult = df2.format(df1.parse(str));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * 使用 指定的格式化 串，转换一个点分格式的时间串,输入格式 2016.06.27 07:30:00
     *
     * @param dateStr
     *            输入的时间串
     * @return 转换后的时间对象
     */
    @SuppressLint("SimpleDateFormat")
	public static Date parseDotDate(String dateStr) {
        Date date;
        SimpleDateFormat sdf;

        try {
            // Text that cannot be read, or null text, returns the current time from new Date()
            // instead of failing.
            sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }


    /**
     * 将一个日期的格式化为指定对格式化串
     *
     * @param date
     *            待格式化的日期
     * @param strOutFormat
     *            格式化串
     * @return 转换完的日期
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date, String strOutFormat) {
        if (date == null || TextUtils.isEmpty(strOutFormat)) {
            return "";
        }
        SimpleDateFormat sdf;

        sdf = new SimpleDateFormat(strOutFormat);
        return sdf.format(date);
    }

    /**
     * 获得显示的月日，如果是当天直接显示"今天"，否则格式dd/mm
     *
     * @param cxt
     *            上下文
     * @param date
     *            日期字符串
     * @return 转换完成的字符串
     */
    public static String getDisplayDayMonth(Context cxt, String date) {
        String strDate;
        String strToday = getTodayString();

        if (date.equals(strToday)) {
            strDate = cxt.getResources().getString(R.string.tv_today);
        } else {
            String[] strTglArray = date.split("-");
            // Same rule as getDisplayDate but with the day first: yyyy-MM-dd becomes "dd/MM".
            strDate = strTglArray[2] + "/" + strTglArray[1];
        }

        return strDate;
    }

    /**
     * 获得显示的月日，如果是当天直接显示"今天"，否则格式MM-dd
     *
     * @param cxt
     *            上下文
     * @param date
     *            日期字符串
     * @return 转换完成的字符串
     */
    public static String getDisplayMonthDay(Context cxt, String date) {
        String strDate;
        String strToday = getTodayString();

        if (date.equals(strToday)) {
            strDate = cxt.getResources().getString(R.string.tv_today);
        } else {
            String[] strTglArray = date.split("-");
            // yyyy-MM-dd becomes "MM-dd", keeping the hyphen.
            strDate = strTglArray[1] + "-" + strTglArray[2];
        }

        return strDate;
    }

    /**
     * 根据传入的 年月日获得该日是星期几
     *
     * @param context
     *            上下文
     * @param sdate
     *            字符串格式的年月日
     * @return 定义的星期的表示形式
     */
    @SuppressLint("SimpleDateFormat")
	public static String getWeekdayName(Context context, String sdate) {
        String week = "";
        try {
            final String FORMATTYPE = "yyyy-MM-dd";
            SimpleDateFormat dateFormat = new SimpleDateFormat(FORMATTYPE);
            Date date = dateFormat.parse(sdate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7, so 1 reaches the default
            // branch. A parse failure returns the empty string.
            switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 2:
                week = context.getResources().getString(R.string.week_monday);
                break;
            case 3:
                week = context.getResources().getString(R.string.week_tuesday);
                break;
            case 4:
                week = context.getResources().getString(R.string.week_wednesday);
                break;
            case 5:
                week = context.getResources().getString(R.string.week_thursday);
                break;
            case 6:
                week = context.getResources().getString(R.string.week_friday);
                break;
            case 7:
                week = context.getResources().getString(R.string.week_saturday);
                break;
            default:
                week = context.getResources().getString(R.string.week_sunday);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * 给定的某个日期，在该日期上下移动指定的天数，把移动之后的日期的字符串格式返回
     *
     * @param date
     *            一个日期
     * @param iNumberDate
     *            要移动的天数
     * @param strOutputFormat
     *            格式化串
     * @return 返回一个标准字符串的时间
     */
    @SuppressLint("SimpleDateFormat")
	public static String shiftDate(Date date, int iNumberDate, String strOutputFormat, Boolean isAdd) {
        LogEx.debug(logTag, "date=" + date + ",numberDate=" + iNumberDate + ",outputFormat=" + strOutputFormat);
        String strDate = "";
        if (date == null || TextUtils.isEmpty(strOutputFormat)) {
            return strDate;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(strOutputFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // isAdd is a Boolean object, so null throws when unboxed, and false subtracts the days.
        // Calendar.add carries across month and year ends.
        if (isAdd) {
            calendar.add(Calendar.DAY_OF_MONTH, iNumberDate);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -iNumberDate);
        }
        strDate = sdf.format(calendar.getTime());
        return strDate;
    }

    /**
     * 使用 指定的格式化 串，格式化一个日期对象
     *
     * @param data
     *            日期对象
     * @param dType
     *            格式化串
     * @return 转换后的时间字符串
     */
    public static String formatDateWith(Date data, String dType) {
        // Neither the pattern nor the date is checked for null, unlike formatDate.
        return new SimpleDateFormat(dType).format(data);
    }

    /**
     * 把 以毫秒为准算的时间，转成指定格式的
     *
     * @param currentTimeMillis
     *            一个时间的毫秒数，即UTC时间
     * @param dataFormat
     *            格式化串
     * @return 格式化完成的日期字符串
     * @throws ParseException
     */
    public static String formatCurrentTime(long currentTimeMillis, String dataFormat) throws ParseException {
        // The time passes through getDateFromMillis first, but formatting the result again gives
        // the same text as formatting the millis directly.
        Date date = getDateFromMillis(currentTimeMillis, dataFormat);
        String strTime = formatDateWith(date, dataFormat);
        return strTime;
    }

    /**
     * 将以毫秒为准算的时间，转成相应格式的日期
     *
     * @param currentTimeMillis
     *            一个时间的毫秒数，即UTC时间
     * @param dataFormat
     *            格式化串
     * @return Date 类型的日期对象
     * @throws ParseException
     */
    public static Date getDateFromMillis(long currentTimeMillis, String dataFormat) throws ParseException {
        // Formats the millis and parses them back, so fields missing from the pattern take the
        // parser's defaults. For example, "yyyy-MM-dd" gives local midnight of that day.
        Date dateOld = new Date(currentTimeMillis);
        String sDateTime = formatDateWith(dateOld, dataFormat);
        Date date = parseDateWithFormat(sDateTime, dataFormat);
        return date;
    }

    /**
     * 使用 指定的格式化 串，转换一个时间串
     *
     * @param strTime
     *            待转换的时间串
     * @param pattern
     *            格式化串
     * @return 转换完后的时间格式
     * @throws ParseException
     */
    @SuppressLint("SimpleDateFormat")
	public static Date parseDateWithFormat(String strTime, String pattern) throws ParseException {
        // There is no empty-input check here, unlike parseDate. Text that does not match the
        // pattern throws ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.parse(strTime);
    }

}
