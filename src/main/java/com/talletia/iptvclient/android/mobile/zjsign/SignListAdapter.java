/*
 * Renders a mixed list of coin records for a RecyclerView: a record with a non-null view type
 * becomes a month header row, and any other record becomes a detail row. getItemViewType picks the
 * row kind, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * formats the record into it. For detail rows, the operation time is shifted forward eight hours
 * and labelled as today, yesterday or a weekday, and the row shows a signed coin amount and a
 * source label chosen by service type. The list is held by reference, so the caller changes it and
 * then notifies the adapter.
 */
package com.talletia.iptvclient.android.mobile.zjsign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.DateCheckUtil;
import unnamed.SignInRecord;
import unnamed.ViewUtils3;

public class SignListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list object passed in by the caller, kept by reference and only read here, so the
     * caller's additions and removals appear after a notify call.
     */
    private List<SignInRecord> signBeanlist;
    /**
     * Scratch slot for the formatted coin amount of the detail row being bound.
     */
    private String strSignNum;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * SIGN_LIST_TIME as a detail row.
     */
    public static final int SIGN_LIST_TIME = 1;
    public static final int SIGN_LIST_DETAIL = 2;
    /**
     * Source of the string resources used for day labels, weekday names, source labels and header
     * text.
     */
    private Context mContext;

    public SignListAdapter(Context context, List<SignInRecord> signBeanlist) {
        mContext = context;
        this.signBeanlist = signBeanlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == SIGN_LIST_TIME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_list_tittle_item, parent, false);
            ViewUtils3.injectView(view.findViewById(R.id.text_sign_time));
            holder = new SignListTimeHolder(view);
        } else {
            // Any other view type, including SIGN_LIST_DETAIL, gets the detail layout, whose views
            // SignListDetailHolder then finds by id.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_detailed_item, parent, false);
            ViewUtils3.injectView(view.findViewById(R.id.ll_sign_item));
            ViewUtils3.injectView(view.findViewById(R.id.ll_sign_data));
            ViewUtils3.injectView(view.findViewById(R.id.tv_sign_data));
            ViewUtils3.injectView(view.findViewById(R.id.tv_sign_time));
            ViewUtils3.injectView(view.findViewById(R.id.iv_sign_gift));
            ViewUtils3.injectView(view.findViewById(R.id.ll_sign));
            ViewUtils3.injectView(view.findViewById(R.id.ll_sign_record));
            ViewUtils3.injectView(view.findViewById(R.id.txt_sign_record));
            ViewUtils3.injectView(view.findViewById(R.id.txt_sign_record_num));
            ViewUtils3.injectView(view.findViewById(R.id.ll_sign_source));
            ViewUtils3.injectView(view.findViewById(R.id.txt_signed_source));
            ViewUtils3.injectView(view.findViewById(R.id.txt_signed_source_type));
            holder = new SignListDetailHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The operation time is expected as yyyyMMddHHmmss and is rewritten as yyyy-MM-dd
        // HH:mm:ss, the pattern addDateMinut parses. If parsing fails, the raw string is passed on
        // unchanged.
        if (holder instanceof SignListDetailHolder) {
            SignListDetailHolder signListDetailHolder = (SignListDetailHolder) holder;
            String Opertimeutc = signBeanlist.get(position).getOperTimeUtc();
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = sdf1.parse(Opertimeutc);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Opertimeutc = sdf2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                // Moves the time forward eight hours with carry into the next day, month or year.
                // For example, 23:30 on one day becomes 07:30 on the next, so the day label below
                // follows the shifted date. addDateMinut returns an empty string when it cannot
                // parse its input.
                Opertimeutc = addDateMinut(Opertimeutc, 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fixed offsets into yyyy-MM-dd HH:mm:ss: 0-4 is the year, 5-7 the month, 8-10 the
            // day, 11-13 the hour and 14-16 the minute. Date becomes the MM-dd label and week the
            // yyyy-MM-dd key for the day checks.
            String Date0 = Opertimeutc.substring(0, 4);
            String Date1 = Opertimeutc.substring(5, 7);
            String Date2 = Opertimeutc.substring(8, 10);
            String Time1 = Opertimeutc.substring(11, 13);
            String Time2 = Opertimeutc.substring(14, 16);

            String Date = Date1 + "-" + Date2;
            String week = Date0 + "-" + Date1 + "-" + Date2;
            String weekDay = null;
            // Today and yesterday use their own string resources, and older days get a weekday
            // name from getWeek. If DateCheckUtil throws, weekDay stays null and the date and time
            // views are not set during this bind.
            try {
                if (DateCheckUtil.isToday(week)) {
                    weekDay = mContext.getResources().getString(R.string.record_today);
                } else if (DateCheckUtil.isYesterday(week)) {
                    weekDay = mContext.getResources().getString(R.string.yesterday);

                } else {
                    weekDay = getWeek(week);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Each known service type code maps to one label. The codes are distinct, so at most
            // one check matches. Any other code leaves source null, which sets the source view to
            // empty text.
            String source = null;
            if (signBeanlist.get(position).getServiceType().equals("7")) {
                source = mContext.getResources().getString(R.string.new_user_registration_for_golden_beans);
            }
            if (signBeanlist.get(position).getServiceType().equals("8")) {
                source = mContext.getResources().getString(R.string.sign_in_gold_bean);
            }
            if (signBeanlist.get(position).getServiceType().equals("99")) {
                source = mContext.getResources().getString(R.string.sign_cutoff);
            }
            if (signBeanlist.get(position).getServiceType().equals("104")) {
                source = mContext.getResources().getString(R.string.sign_deduction);
            }
            if (signBeanlist.get(position).getServiceType().equals("9")) {
                source = mContext.getResources().getString(R.string.waugh_draw);
            }
            // service type 104 is a deduction, shown with a minus sign
            if (Integer.valueOf(signBeanlist.get(position).getCoins()) >= 0) {
                // For example, coins "5" shows as "+5", or as "-5" when the service type is 104.
                // Zero counts as non-negative and gives "+0" or "-0". Integer.valueOf throws
                // NumberFormatException on a non-numeric amount.
                if (signBeanlist.get(position).getServiceType().equals("104")) {
                    strSignNum = "-" + signBeanlist.get(position).getCoins();
                } else {
                    strSignNum = "+" + signBeanlist.get(position).getCoins();
                }
            } else {
                strSignNum = signBeanlist.get(position).getCoins();
            }

            // Today and yesterday rows show the shifted HH:mm in the time view. Other rows show
            // the weekday in the date view and MM-dd in the time view. The branch is chosen by
            // comparing weekDay with the same two resources again.
            if (weekDay != null) {
                signListDetailHolder.mTxtData.setText(weekDay);
                if (weekDay.equals(mContext.getResources().getString(R.string.record_today)) || weekDay.equals(mContext.getResources().getString(R.string.yesterday))) {
                    signListDetailHolder.mTxtTime.setText(Time1 + ":" + Time2);
                } else {
                    signListDetailHolder.mTxtTime.setText(Date);
                }
            }
            // strSignNum is a field and is assigned on every bind; a negative amount keeps its own
            // sign.
            signListDetailHolder.mSignNum.setText(strSignNum);
            signListDetailHolder.mSignSourceType.setText(source);
        }
        // Header rows: the same_month resource text is shown as it is. Any other view type is read
        // as a yyyyMM string and shown as its first four characters, the time_year text,
        // characters 4-6, and the fee_per_month text.
        if (holder instanceof SignListTimeHolder) {
            SignListTimeHolder signListTimeHolder = (SignListTimeHolder) holder;
            if (signBeanlist.get(position).getViewType().equals(mContext.getResources().getString(R.string.same_month))) {
                signListTimeHolder.mSignTime.setText(signBeanlist.get(position).getViewType());
            } else {
                String date = signBeanlist.get(position).getViewType().substring(0, 4) + mContext.getResources().getString(R.string.time_year) + signBeanlist.get(position).getViewType().substring(4, 6) + mContext.getResources().getString(R.string.fee_per_month);
                signListTimeHolder.mSignTime.setText(date);
            }
        }

    }

    /**
     * Static helper. It parses a yyyy-MM-dd HH:mm:ss string in the default time zone, adds the
     * fixed millisecond offset, and formats the result in the same pattern. An unparseable string
     * throws.
     */
    public static String formatTimeEight(String time) throws Exception {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long rightTime = sd.parse(time).getTime() + 28800000L;                                   // 在UTC毫秒基础上，加8小时
        String newtime = sd.format(rightTime).toString();
        return newtime;
    }

    /**
     * Parses day as yyyy-MM-dd HH:mm:ss and adds hour hours through Calendar, so the date fields
     * roll over, then returns the result in the same pattern. A parse failure is printed and
     * yields an empty string. The values before and after the change are written to standard
     * output.
     */
    public static String addDateMinut(String day, int hour) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(day);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (date == null)
            return "";
        System.out.println("front:" + format.format(date)); //显示输入的日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, hour);
        date = cal.getTime();
        System.out.println("after:" + format.format(date));  //显示更新后的日期
        return format.format(date);
    }

    @Override
    public int getItemCount() {
        // Header rows are items too, so every position counts them.
        return signBeanlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null view type, even an empty string, makes the row a header. The fragment
        // inserts such rows with a null operation time.
        return signBeanlist.get(position).getViewType() != null ? SIGN_LIST_TIME : SIGN_LIST_DETAIL;
    }

    /**
     * Maps a yyyy-MM-dd string to the week string resource followed by that day's name. If parsing
     * fails, the Calendar keeps the current time, so the current weekday is returned. The default
     * branch covers Sunday.
     */
    private String getWeek(String pTime) {
        String Week;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int day = c.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.MONDAY:
                Week = mContext.getResources().getString(R.string.week) + mContext.getResources().getString(R.string.week_monday);
                break;
            case Calendar.TUESDAY:
                Week = mContext.getResources().getString(R.string.week) + mContext.getResources().getString(R.string.week_tuesday);
                break;
            case Calendar.WEDNESDAY:
                Week = mContext.getResources().getString(R.string.week) + mContext.getResources().getString(R.string.week_wednesday);
                break;
            case Calendar.THURSDAY:
                Week = mContext.getResources().getString(R.string.week) + mContext.getResources().getString(R.string.week_thursday);
                break;
            case Calendar.FRIDAY:
                Week = mContext.getResources().getString(R.string.week) + mContext.getResources().getString(R.string.week_friday);
                break;
            case Calendar.SATURDAY:
                Week = mContext.getResources().getString(R.string.week) + mContext.getResources().getString(R.string.week_saturday);
                break;
            default:
                Week = mContext.getResources().getString(R.string.week) + mContext.getResources().getString(R.string.week_sunday);
                break;
        }
        return Week;
    }

    /**
     * Holds a detail row's text and image views, looked up once per inflated row. onBindViewHolder
     * sets the date, time, amount and source-type views.
     */
    public static class SignListDetailHolder extends RecyclerView.ViewHolder {
        private TextView mSignNum;
        private TextView mSignSourceType;
        private TextView mTxtData;
        private TextView mTxtTime;
        private ImageView mIvSignGift;
        private TextView mTxtSignRecord;
        private TextView mTxtSignSource;

        public SignListDetailHolder(View itemView) {
            super(itemView);
            mTxtData = itemView.findViewById(R.id.tv_sign_data);
            mTxtTime = itemView.findViewById(R.id.tv_sign_time);
            mSignNum = itemView.findViewById(R.id.txt_sign_record_num);
            mSignSourceType = itemView.findViewById(R.id.txt_signed_source_type);
            mIvSignGift = itemView.findViewById(R.id.iv_sign_gift);
            mTxtSignRecord = itemView.findViewById(R.id.txt_sign_record);
            mTxtSignSource = itemView.findViewById(R.id.txt_signed_source);
        }
    }

    /**
     * Holds the single text view of a month header row.
     */
    public static class SignListTimeHolder extends RecyclerView.ViewHolder {
        private TextView mSignTime;

        public SignListTimeHolder(View itemView) {
            super(itemView);
            mSignTime = itemView.findViewById(R.id.text_sign_time);
        }
    }
}
