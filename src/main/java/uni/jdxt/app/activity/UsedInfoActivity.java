/*
 * Lets the user pick a year, month and day within the current month and the five months before it,
 * then opens UsedInfoListActivity with that date. The three spinners are chained. Choosing a year
 * rebuilds the month list for that year, and choosing a month rebuilds the day list to fit that
 * month. Each spinner's listener stores its pick as text in yearS, monthS or dayS. The search
 * button sends those three strings as they stand, so monthS and dayS stay null until their
 * spinners have reported a selection.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import uni.jdxt.app.R;

public class UsedInfoActivity extends Activity {
    private Spinner monthSpi;
    private Spinner daySpi;
    private Spinner yearSpi;
    private Button search;
    private ImageButton backBut;
    /**
     * Current picks of the three spinners, kept as text, and the exact values sent to the list
     * screen on search.
     */
    private String yearS;
    private String monthS;
    private String dayS;

    /**
     * Adapter and backing list for the year spinner; the list is built once in onCreate and does
     * not change while the screen is open.
     */
    private ArrayAdapter<CharSequence> years  = null;
    private List<CharSequence> year_data  = null;

    /**
     * The month and day adapters are replaced with new instances on every year or month selection,
     * not updated in place, so each list always matches the latest choice.
     */
    private ArrayAdapter<CharSequence> months  = null;
    private List<CharSequence> day_data  = null;

    private ArrayAdapter<CharSequence> days  = null;
    private List<CharSequence> month_data  = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_info);

        backBut = (ImageButton) this.findViewById(R.id.used_return_but);
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsedInfoActivity.this.finish();
            }
        });

        yearSpi = (Spinner) this.findViewById(R.id.year_spinner);
        monthSpi = (Spinner) this.findViewById(R.id.month_spinner);
        daySpi = (Spinner) this.findViewById(R.id.day_spinner);

        search = (Button) this.findViewById(R.id.search_but);


        /**
         * 月份最多只能查看半年，
         * 故进入页面时候判断年月
         */
        Calendar cal= Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1 ; //第一个月从0开始，所以得到月份＋1
        int currentYear = cal.get(Calendar.YEAR);

        // Before June the six-month window reaches back into the previous year, so both years are
        // offered, the current year first. In March, for example, the spinner shows this year and
        // last year. From June on, the current month down to five months earlier all fall in the
        // current year, so only one year is listed.
        if(currentMonth < 6){
            year_data = Arrays.asList(currentYear + "" , (currentYear-1) + "") ;
        }else{
            year_data = Arrays.asList(currentYear + "");
        }

        // 为年份Spinner设置选项的适配器
        years = new ArrayAdapter<CharSequence>
                (UsedInfoActivity.this, android.R.layout.simple_spinner_item, year_data);
        years
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpi.setAdapter(years);
        // Seeds yearS with the first entry (the current year) so that yearS already holds a
        // parseable year before the year listener has run; the February leap-year check depends on
        // this.
        yearS = yearSpi.getAdapter().getItem(0).toString();
        yearSpi
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,int position, long id){
                        // Recomputes the date here instead of reusing the onCreate values, so the
                        // window follows the clock at the moment of selection.
                        yearS = parent.getItemAtPosition(position).toString();

                        /**
                         *　月份Spinner的Item列表与年份是联动的
                         */
                        Calendar cal= Calendar.getInstance();
                        int currentMonth = cal.get(Calendar.MONTH) + 1 ; //第一个月从0开始，所以得到月份＋1
                        int currentYear = cal.get(Calendar.YEAR);

                        // The six months are split across two years. The current year gets
                        // currentMonth down to 1, and last year gets the remaining 6 -
                        // currentMonth months counting back from 12. For March that is 3, 2, 1
                        // this year and 12, 11, 10 last year.
                        if(currentMonth < 6){

                            if(currentMonth == 5){
                                if(yearS.equals(currentYear + "")){
                                    month_data = Arrays.asList("5" ,
                                                    "4" ,
                                                    "3",
                                                    "2",
                                                    "1");
                                }else {
                                    month_data = Arrays.asList("12");
                                }
                            }else if(currentMonth == 4){
                                if(yearS.equals(currentYear + "")){
                                    month_data = Arrays.asList("4" ,
                                            "3",
                                            "2",
                                            "1");
                                }else {
                                    month_data = Arrays.asList("12",
                                            "11");
                                }
                            }else if(currentMonth == 3){
                                if(yearS.equals(currentYear + "")){
                                    month_data = Arrays.asList("3",
                                            "2",
                                            "1");
                                }else {
                                    month_data = Arrays.asList("12",
                                            "11",
                                            "10");
                                }
                            }else if(currentMonth == 2){
                                if(yearS.equals(currentYear + "")){
                                    month_data = Arrays.asList("2",
                                            "1");
                                }else {
                                    month_data = Arrays.asList("12",
                                            "11",
                                            "10",
                                            "9");
                                }
                            }else if(currentMonth == 1){
                                if(yearS.equals(currentYear + "")){
                                    month_data = Arrays.asList("1");
                                }else {
                                    month_data = Arrays.asList("12",
                                            "11",
                                            "10",
                                            "9",
                                            "8");
                                }
                            }

                        }else{
                            // From June on the whole window lies in the current year. In August,
                            // for example, it lists 8, 7, 6, 5, 4, 3, newest first.
                            month_data = Arrays.asList(currentMonth + "" ,
                                            (currentMonth-1) + "",
                                            (currentMonth-2) + "",
                                            (currentMonth-3) + "",
                                            (currentMonth-4) + "",
                                            (currentMonth-5) + "");
                        }

                        // Installing a fresh adapter makes its first item the month selection,
                        // which then reaches the month listener below and rebuilds the day list.
                        months = new ArrayAdapter<CharSequence>(UsedInfoActivity.this,android.R.layout.simple_spinner_item);
                        months.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        months.addAll(month_data);
                        monthSpi.setAdapter(months);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


        /**
         * 配置日期Spinner的Item列表
         */
        monthSpi
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                        monthS = parent.getItemAtPosition(position).toString();

                        /**
                         * 配置日期Spinner的Item列表
                         */
                        if(monthS.equals("1") || monthS.equals("3") || monthS.equals("5") || monthS.equals("7") || monthS.equals("8") || monthS.equals("10") || monthS.equals("12")){
                            // Months with 31 days get the full list of 1 to 31.
                            day_data = Arrays.asList("1", "2", "3", "4", "5",
                                                "6", "7", "8", "9", "10",
                                                "11", "12", "13", "14","15",
                                                "16", "17", "18", "19", "20",
                                                "21", "22", "23", "24", "25",
                                                "26","27","28","29","30","31");
                        }else if(monthS.equals("2")){
                            // February starts with 29 days and is trimmed below when the chosen
                            // year is not a leap year.
                            day_data = Arrays.asList("1", "2", "3", "4", "5",
                                                "6", "7", "8", "9", "10",
                                                "11", "12", "13", "14","15",
                                                "16", "17", "18", "19","20",
                                                "21","22","23","24","25",
                                                "26","27","28","29");
                            // GregorianCalendar.isLeapYear applies the Gregorian rules to the year
                            // picked in the year spinner. For a non-leap year the list is cut to
                            // its first 28 entries, "1" through "28".
                            if(!new GregorianCalendar().isLeapYear(Integer.parseInt(yearS))){
                                day_data = day_data.subList(0, 28);
                            }
                        }else{
                            // Every remaining month, which here can only be 4, 6, 9 or 11, gets 30
                            // days.
                            day_data = Arrays.asList("1", "2", "3", "4", "5",
                                                "6", "7", "8", "9", "10",
                                                "11", "12", "13", "14","15",
                                                "16", "17", "18", "19","20",
                                                "21","22","23","24","25",
                                                "26","27","28","29","30");
                        }

                        days = new ArrayAdapter<CharSequence>(UsedInfoActivity.this,android.R.layout.simple_spinner_item);
                        days.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        days.addAll(day_data);
                        daySpi.setAdapter(days);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        daySpi
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                        // Only records the chosen day; nothing else reads it until the search
                        // button is pressed.
                        dayS = parent.getItemAtPosition(position).toString();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });



        search.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View view) {

                // Sends the three picks as string extras under the keys year, month and day.
                // Values carry no leading zero, for example "3" rather than "03".
                Intent it = new Intent(UsedInfoActivity.this,UsedInfoListActivity.class);
                it.putExtra("year" , yearS) ;
                it.putExtra("month" , monthS) ;
                it.putExtra("day" , dayS) ;
                UsedInfoActivity.this.startActivity(it);

            }
        });

    }

}
