/*
 * Turns a list of WeatherInfo_Sub_Detail entries into rows for an Android list, and draws times
 * and temperatures as digit images rather than as text. The owner calls setTabIndex, which stores
 * a tab index and a view index and may refill three seven-entry date arrays through HP_Func. It
 * also calls setSimpleData, which supplies the summary that the header row shows. getView then
 * reads that shared state to choose between timed rows, which get a large header at position 0,
 * and seven-day week rows. Each getView call builds a fresh ViewHolder, whose helpers map numbers
 * to drawable digits and start the weather animation that a zero-based icon index selects.
 */
package kr.co.welbetix.weather.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import kr.co.welbetix.weather.DataConst;
import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TSimpleWeather;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub_Detail;
import kr.co.welbetix.weather.network.WeatherListParser;
import kr.co.welbetix.weather.util.HP_Func;

public class WeatherListAdapter extends ArrayAdapter<WeatherInfo_Sub_Detail>{

    /**
     * Kept for building the inflater, and used in WeatherShow to load animation resources through
     * AnimationUtils.
     */
    private Context mContext;
    /**
     * Created once from mContext in the constructor. getView uses it to inflate a new row layout
     * on every call, always with a null parent.
     */
    private LayoutInflater mInflater;
    /**
     * The layout id that is also passed to the ArrayAdapter superclass. getView picks its own
     * fixed layouts according to the row kind.
     */
    private int mResourceId;
    /**
     * Tab selector that getView reads to decide on week-row mode. For the header row it also
     * decides which summary fields of mSimpleWeather get drawn: tabs 0, 1 and 2 each draw their
     * own fields, and tab 3 draws none.
     */
    private int mTabIndex;
    /**
     * Paired with mTabIndex. Only the values 0, 1, 2 and 4 take part in any check, and 4 also
     * makes setTabIndex recompute the dates from today.
     */
    private int mViewIndex;
    /**
     * One-based number of the row that gets the next-day divider layout, so 0 means no divider.
     * setWeatherInfo resets it to 0, and setNextNum or setSimpleData set it. With mNextNum 3, the
     * row at position 2 is inflated from list_weather_info_next.
     */
    private int mNextNum = 0;

    /**
     * Seven date strings. Characters 2–3 are read as a month and characters 4–5 as a day.
     * WeekCalculate replaces the whole array, and the header and divider rows only read entry 0.
     */
    private String[] mDateFulls = {"110527", "110528", "110529", "110530", "110531", "110501", "110502"};
    /**
     * Day-of-month strings for week rows, indexed by row position, so week mode can handle at most
     * seven items. WeekCalculate rewrites the seven elements in place and drops leading zeros
     * through Integer.parseInt.
     */
    private String[] mDays = {"27", "28", "29", "30", "31", "1", "2"};
    /**
     * Weekday names parallel to mDays. getView compares entries with "토" and "일" to pick the
     * weekend backgrounds, and DayOfImage matches them against its own seven names.
     */
    private String[] mTodays = {"금", "토", "일", "월", "화", "수", "목"};


    /**
     * Summary for the header row. It stays null until setSimpleData is called. getView reads it at
     * position 0 of timed rows whenever the tab index is 0, 1 or 2.
     */
    private TSimpleWeather mSimpleWeather;


    //-------------------------------------------- CONSTRUCTOR --------------------------------------------//
    public WeatherListAdapter(Context context, int resId, ArrayList<WeatherInfo_Sub_Detail> weatherInfos) {
        // The superclass keeps weatherInfos as the backing list, and getView reads its entries
        // through getItem.
        super(context, resId, weatherInfos);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mResourceId = resId;
    }

    //-------------------------------------------- TABINDEX SETTING --------------------------------------------//
    public void setTabIndex(int index, int viewIndex) {
        // Stores both indexes, then refreshes the date arrays only for the modes that need them.
        // Any other pair, such as tab 1 with view 0, keeps whatever dates were computed before.
        mTabIndex = index;
        mViewIndex = viewIndex;

        // View index 4 rebuilds the week from today's yyyyMMdd date. If the tab is also 0, the
        // tab-0 branch below runs afterwards and its arrays replace these, so setTabIndex(0, 4)
        // ends with the result of WeekCalculate(0).
        if(mViewIndex == 4) {
            WeekCalculate();
        }

        // These three pairs, plus tab 3 with view 4, are exactly the week-row modes in getView.
        // These three recompute the week by passing offset 1 to HP_Func.FormatToDate, while tab 3
        // with view 4 relies on the no-argument version above.
        if((mTabIndex == 2 && mViewIndex == 0) || (mTabIndex  == 3 && mViewIndex == 1) || (mTabIndex  == 3 && mViewIndex == 2)) {
            WeekCalculate(1);
        }
        else if(mTabIndex  == 0) {
            // Tab 0 passes 0 to FormatToDate. The resulting entry 0 also feeds the date shown on
            // the next-day divider and head-next rows, through mDateFulls[0] and mTodays[0].
            WeekCalculate(0);
        }
    }

    public void setTabIndex(int index, int viewIndex, String date) {
        // Version for a caller-chosen base date. Both indexes are stored without the mode checks
        // of the two-argument version, and the arrays are always rebuilt from date. date must be a
        // numeric string, because WeekCalculate(String) parses it with Integer.valueOf.
        mTabIndex = index;
        mViewIndex = viewIndex;

        WeekCalculate(date);
    }

    //----------------------------------------------- TABINDEX SETTING -----------------------------------------------//
    public void setTempTabIndex(int index) {
        // Changes only the tab and leaves mViewIndex and the date arrays as they were, so the next
        // getView may switch between week and timed rows without new dates. For example, after
        // setTabIndex(3, 1), calling setTempTabIndex(2) turns week rows off, because tab 2 with
        // view 1 is not a week mode.
        mTabIndex = index;
    }

    //----------------------------------------------- GET TABINDEX -----------------------------------------------//
    public int getTabIndex() {
        return mTabIndex;
    }

    public void setWeatherInfo(WeatherListParser parser) {
        // Clears the divider row number, so no row uses a next-day layout until setNextNum or
        // setSimpleData sets it again.
        mNextNum = 0;
    }

    public void setNextNum(int num) {
        // num is one-based. A value of 1 turns the header into list_weather_info_head_next, but
        // only when the tab is 0. A value n above 1 gives the row at position n - 1 the divider
        // layout.
        mNextNum = num;
    }


    public void setSimpleData(TSimpleWeather simpleData, int next) {
        // getView reads this object directly for the header row. It must therefore be set before
        // the list draws position 0 in timed mode for tabs 0 to 2. next means the same as in
        // setNextNum.
        mSimpleWeather = simpleData;
        mNextNum = next;
    }


    /**
     * Builds the week starting from today. HP_Func formats today as yyyyMMdd, BaseToDaysToFullDate
     * returns the date strings for seven days, and ToDaysToWeek gives the matching weekday names.
     * The returned array needs at least seven entries of six or more characters, or the loop below
     * throws.
     */
    private void WeekCalculate() {
        HP_Func func = new HP_Func();
        mDateFulls = func.BaseToDaysToFullDate(func.Today("yyyyMMdd"), 7);

        // Characters 4–5 of each entry are parsed as an int to drop a leading zero, so an entry
        // ending in "09" stores "9" and one ending in "27" stores "27".
        for(int i = 0; i<7; i++) {
            mDays[i] = String.valueOf(Integer.parseInt(mDateFulls[i].substring(4, 6)));
        }

        // Replaces mTodays with whatever ToDaysToWeek returns. getView indexes it by row position,
        // so it also needs seven entries.
        mTodays = func.ToDaysToWeek(func.Today("yyyyMMdd"));
    }

    //-------------------------------------------- WEEK CALCULATE --------------------------------------------//
    private void WeekCalculate(int index) {
        // Same steps as the no-argument version, but the base comes from HP_Func.FormatToDate with
        // the yyyyMMdd pattern and index. DaysToFullDate and DaysToWeek then build the seven
        // entries. setTabIndex passes 0 for tab 0 and 1 for three of the week modes.
        HP_Func func = new HP_Func();
        mDateFulls = func.DaysToFullDate(func.FormatToDate("yyyyMMdd", index), 7);
        // Same leading-zero stripping as above. A non-digit in characters 4–5 makes parseInt throw
        // NumberFormatException.
        for(int i = 0; i<7; i++) {
            mDays[i] = String.valueOf(Integer.parseInt(mDateFulls[i].substring(4, 6)));
        }

        mTodays = func.DaysToWeek(func.FormatToDate("yyyyMMdd", index));
    }

    /**
     * Base-date version used by the three-argument setTabIndex. The date strings come from the
     * given date through BaseToDaysToFullDate.
     */
    private void WeekCalculate(String date) {
        HP_Func func = new HP_Func();
        mDateFulls = func.BaseToDaysToFullDate(date, 7);
        for(int i = 0; i<7; i++) {
            mDays[i] = String.valueOf(Integer.parseInt(mDateFulls[i].substring(4, 6)));
        }

        // date and today are compared as yyyyMMdd integers, so the result is their plain numeric
        // difference and not a count of days. An eight-digit date keeps both values far below
        // Integer.MAX_VALUE, and non-numeric text throws NumberFormatException.
        int plusday = Integer.valueOf(date) - Integer.valueOf(func.Today("yyyyMMdd"));

        // Adding plusday back to today's integer yields Integer.valueOf(date) itself: for today t
        // and date d, t + (d - t) = d. ToDaysToWeek therefore receives date in plain numeric form.
        mTodays = func.ToDaysToWeek(String.valueOf((Integer.valueOf(func.Today("yyyyMMdd")) + plusday)));
    }

    /**
     * Builds each row from scratch. convertView is never read, so every call inflates a layout,
     * looks its views up into a new ViewHolder and fills them. Week mode draws a day number, a
     * weekday, an icon and low and high temperatures from the date arrays and the item. Otherwise
     * the row shows the item's time, temperature and icon, and position 0 also gets a header with
     * the mSimpleWeather summary and an animation.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listitem = null;
        boolean weekRow = false;
        // In week mode the item's icon, low and high are drawn. In timed mode its time, heat and
        // icon are drawn.
        WeatherInfo_Sub_Detail data = this.getItem(position);

        // The OR clause matches only tab 2 with view 0 and tab 3 with views 1, 2 or 4, so the tab
        // >= 2 test and the two exclusions never change the outcome. weekRow is true for exactly
        // those four pairs. For example, tab 3 with view 4 gives week rows, while tab 2 with view
        // 1 and every tab 0 or tab 1 pair give timed rows.
        if((mTabIndex >= 2) && !(mViewIndex == 1 && mTabIndex == 2) && !(mViewIndex == 2 && mTabIndex == 2)
                && ((mViewIndex == 0 && mTabIndex == 2) || (mViewIndex == 1 && mTabIndex == 3) || (mViewIndex == 2 && mTabIndex == 3) || (mViewIndex == 4 && mTabIndex == 3))
        ) {
            weekRow = true;
        }

        // A new holder is made on each call and is not stored as a view tag, so its view
        // references and animation fields belong to this row only.
        ViewHolder holder = new ViewHolder();
        if(!weekRow){
            // In timed mode, position 0 is always the header. Its layout must hold the big
            // temperature digits, the summary text views and the ani_lay containers that
            // WeatherShow toggles.
            if (position == 0) {
                // The head-next header is used only when the divider belongs to row 1 and the tab
                // is 0. For other tabs, an mNextNum of 1 gets the plain header and no divider
                // appears anywhere, because the branch below only covers positions from 1 upward.
                if(mNextNum == 1 && mTabIndex == 0) {
                    listitem = mInflater.inflate(R.layout.list_weather_info_head_next, null);
                    holder.mNextDate = (TextView)listitem.findViewById(R.id.txt_next_day);
                    // The label is built from the month characters, "월", the day characters, "일"
                    // and the weekday in parentheses, all taken from entry 0 of the date arrays.
                    // Leading zeros stay, because the substrings are used as they are.
                    holder.mNextDate.setText(mDateFulls[0].substring(2, 4) + "월" + mDateFulls[0].substring(4, 6) + "일(" + mTodays[0] + ")");
                }
                else {
                    listitem = mInflater.inflate(R.layout.list_weather_info_head, null);
                }
                // Both header layouts must define each of these ids. The fields are used later for
                // tabs 0 to 2, where a missing view would throw NullPointerException.
                holder.mHeadIcon = (ImageView)listitem.findViewById(R.id.img_main_icon_text);
                holder.mRain = (TextView)listitem.findViewById(R.id.txt_rain);
                holder.mHumidity = (TextView)listitem.findViewById(R.id.txt_humidity);
                holder.mWind = (TextView)listitem.findViewById(R.id.txt_wind);

                // Five slots for the low big temperature. HeadLowNumToImage decides which of them
                // show a digit, the point or a minus sign.
                holder.mHeadLowTempMinus = (ImageView)listitem.findViewById(R.id.img_blue_temp_minus);
                holder.mHeadLowTempNum3 = (ImageView)listitem.findViewById(R.id.img_blue_temp_num3);
                holder.mHeadLowTempNum2 = (ImageView)listitem.findViewById(R.id.img_blue_temp_num2);
                holder.mHeadLowTempDot = (ImageView)listitem.findViewById(R.id.img_blue_temp_dot);
                holder.mHeadLowTempNum1 = (ImageView)listitem.findViewById(R.id.img_blue_temp_num1);

                // The matching five slots for the high big temperature, filled by
                // HeadHighNumToImage. Tab 0 never draws into them.
                holder.mHeadHighTempMinus = (ImageView)listitem.findViewById(R.id.img_red_temp_minus);
                holder.mHeadHighTempNum3 = (ImageView)listitem.findViewById(R.id.img_red_temp_num3);
                holder.mHeadHighTempNum2 = (ImageView)listitem.findViewById(R.id.img_red_temp_num2);
                holder.mHeadHighTempDot = (ImageView)listitem.findViewById(R.id.img_red_temp_dot);
                holder.mHeadHighTempNum1 = (ImageView)listitem.findViewById(R.id.img_red_temp_num1);

            } else {
                // Other timed rows: the one whose one-based number equals mNextNum gets the
                // divider layout, so mNextNum 4 marks position 3. The divider text is built from
                // entry 0 of the date arrays, the same way as the header's text.
                if(mNextNum > 0 && mNextNum == position + 1) {
                    listitem = mInflater.inflate(R.layout.list_weather_info_next, null);
                    holder.mNextDate = (TextView)listitem.findViewById(R.id.txt_next_day);
                    holder.mNextDate.setText(mDateFulls[0].substring(2, 4) + "월" + mDateFulls[0].substring(4, 6) + "일(" + mTodays[0] + ")");
                }
                else {
                    listitem = mInflater.inflate(R.layout.list_weather_info, null);
                }
            }

            // Slots shared by every timed layout. They are looked up for all timed rows, including
            // the header.
            holder.mImgTime1 = (ImageView)listitem.findViewById(R.id.img_time1);
            holder.mImgTime2 = (ImageView)listitem.findViewById(R.id.img_time2);

            holder.mImgIcon = (ImageView)listitem.findViewById(R.id.img_weather_icon);
            holder.mImgIconTxt = (ImageView)listitem.findViewById(R.id.img_weather_text);

            holder.mLowMinus1 = (ImageView)listitem.findViewById(R.id.img_minus1);
            holder.mLowNum1 = (ImageView)listitem.findViewById(R.id.img_temp_num1);
            holder.mLowMinus2 = (ImageView)listitem.findViewById(R.id.img_minus2);
            holder.mLowNum2 = (ImageView)listitem.findViewById(R.id.img_temp_nu2);

            // Drawing a degree in NumToImage needs both of these views. Only its hiding step
            // checks them for null.
            holder.mPoint = (ImageView)listitem.findViewById(R.id.img_point);
            holder.mDecimalNum = (ImageView)listitem.findViewById(R.id.img_decimal_num);

        }
        else {

            // Week rows use a single layout. mTodays[position] needs a position below 7, so more
            // than seven items in week mode throws ArrayIndexOutOfBoundsException.
            listitem = mInflater.inflate(R.layout.list_weather_week, null);
            // "토" selects the Saturday background and "일" the Sunday one. Any other name,
            // including unmatched text, falls back to the weekday background.
            if(mTodays[position].equals("토")) {
                ((ImageView)listitem.findViewById(R.id.img_day_bg)).setBackgroundResource(R.drawable.saturday_bg);
            }
            else if(mTodays[position].equals("일")) {
                ((ImageView)listitem.findViewById(R.id.img_day_bg)).setBackgroundResource(R.drawable.sunday_bg);
            }
            else {
                ((ImageView)listitem.findViewById(R.id.img_day_bg)).setBackgroundResource(R.drawable.weekday_bg);
            }

            // Week rows reuse the time fields for the two day-number digits, so NumToImage type 0
            // draws the day of the month into img_date1 and img_date2.
            holder.mImgTime1 = (ImageView)listitem.findViewById(R.id.img_date1);
            holder.mImgTime2 = (ImageView)listitem.findViewById(R.id.img_date2);
            holder.mDay = (ImageView)listitem.findViewById(R.id.img_day);
            holder.mImgIcon = (ImageView)listitem.findViewById(R.id.img_icon);
            holder.mImgIconTxt = (ImageView)listitem.findViewById(R.id.img_text);
            // The low and high groups each pair sign images with two digits. NumToImage types 3
            // and 2 choose which of them are visible.
            holder.mLowMinus1 = (ImageView)listitem.findViewById(R.id.img_low_minus1);
            holder.mLowMinus2 = (ImageView)listitem.findViewById(R.id.img_low_minus2);
            holder.mLowNum1 = (ImageView)listitem.findViewById(R.id.img_low_temp1);
            holder.mLowNum2 = (ImageView)listitem.findViewById(R.id.img_low_temp2);

            holder.mHighMinus1 = (ImageView)listitem.findViewById(R.id.img_high_minus1);
            holder.mHighMinus2 = (ImageView)listitem.findViewById(R.id.img_high_minus2);
            holder.mHighNum1 = (ImageView)listitem.findViewById(R.id.img_high_temp1);
            holder.mHighNum2 = (ImageView)listitem.findViewById(R.id.img_high_temp2);
        }


        // viewType gives 0 for timed rows and 1 for week rows.
        switch (viewType(weekRow, position)) {
            // Timed row. The first two characters of the time string become a float and are drawn
            // as two white digits. The heat goes through the degree slots, and the icon string
            // minus one indexes the DataConst icon and text tables. The icon must parse to 1 or
            // more here, because 0 would give index -1. A time that starts with "07" draws "0" and
            // "7".
            case 0:
                //Time
                holder.NumToImage(Float.valueOf(data.getTime().substring(0, 2)), 0);

                //Degree
                holder.NumToImage(Float.valueOf(data.getHeat()), 1);

                //Icon & Icon Text
                holder.WeatherIconText(Integer.parseInt(data.getIcon()) - 1);

                // The header part runs only for position 0. The viewType test repeats what the
                // case label already ensures.
                if(viewType(weekRow,position) == 0 && position == 0) {
                    // Tab 0 reads the getToday fields, tab 1 the getTomorrow fields and tab 2 the
                    // getDayOfTomorrow fields. Tab 3 draws no summary but still gets the
                    // visibility changes below.
                    switch (mTabIndex) {
                        case 0:
                            // An empty icon string skips both the animation and the header icon.
                            // Otherwise the parsed value minus one picks one of WeatherShow's
                            // cases and an entry of DataConst.IMG_W_TEXT, so "3" starts case 2.
                            if(mSimpleWeather.getTodayIcon().length() > 0) {
                                holder.WeatherShow(listitem, Integer.parseInt(mSimpleWeather.getTodayIcon()) - 1);
                                holder.mHeadIcon.setBackgroundResource(DataConst.IMG_W_TEXT[Integer.parseInt(mSimpleWeather.getTodayIcon()) - 1]);
                            }

                            // Empty and "-" both mean no value. In that case the dot slot shows a
                            // plain minus sign as a "no data" mark.
                            if(mSimpleWeather.getTodayHeat().length() > 0 && !mSimpleWeather.getTodayHeat().equals("-"))
                                holder.HeadLowNumToImage(Float.valueOf(mSimpleWeather.getTodayHeat()));
                            else
                                holder.mHeadLowTempDot.setBackgroundResource(R.drawable.big_minus);

                            // Values are concatenated exactly as returned, so an empty value
                            // leaves the label and the unit with nothing between them. Only tab 0
                            // writes these three text views; other tabs keep the layout's own
                            // text.
                            holder.mRain.setText("강수: " + mSimpleWeather.getTodayRain() + " mm");
                            holder.mHumidity.setText("습도: " + mSimpleWeather.getTodayHumidity() + " %");
                            holder.mWind.setText("풍향: " + mSimpleWeather.getTodayWind() + " m/s");
                            break;
                        case 1:
                            // Tab 1 draws low and high into separate big digit sets. A blank or
                            // "-" value puts a minus sign into that set's dot slot instead of
                            // digits.
                            if(mSimpleWeather.getTomorrowIcon().length() > 0) {
                                holder.WeatherShow(listitem, Integer.parseInt(mSimpleWeather.getTomorrowIcon()) - 1);
                                Log.e("1111111", "" + (Integer.parseInt(mSimpleWeather.getTomorrowIcon()) - 1) );
                                holder.mHeadIcon.setBackgroundResource(DataConst.IMG_W_TEXT[Integer.parseInt(mSimpleWeather.getTomorrowIcon()) - 1]);
                            }

                            if(mSimpleWeather.getTomorrowLow().length() > 0 && !mSimpleWeather.getTomorrowLow().equals("-"))
                                holder.HeadLowNumToImage(Float.valueOf(mSimpleWeather.getTomorrowLow()));
                            else
                                holder.mHeadLowTempDot.setBackgroundResource(R.drawable.big_minus);

                            if(mSimpleWeather.getTomorrowHigh().length() > 0 && !mSimpleWeather.getTomorrowHigh().equals("-"))
                                holder.HeadHighNumToImage(Float.valueOf(mSimpleWeather.getTomorrowHigh()));
                            else
                                holder.mHeadHighTempDot.setBackgroundResource(R.drawable.big_minus_red);

                            break;
                        case 2:
                            // Same handling as tab 1, using the getDayOfTomorrow fields.
                            if(mSimpleWeather.getDayOfTomorrowIcon().length() > 0) {
                                holder.WeatherShow(listitem, Integer.parseInt(mSimpleWeather.getDayOfTomorrowIcon()) - 1);
                                holder.mHeadIcon.setBackgroundResource(DataConst.IMG_W_TEXT[Integer.parseInt(mSimpleWeather.getDayOfTomorrowIcon()) - 1]);
                            }

                            if(mSimpleWeather.getDayOfTomorrowLow().length() > 0 && !mSimpleWeather.getDayOfTomorrowLow().equals("-"))
                                holder.HeadLowNumToImage(Float.valueOf(mSimpleWeather.getDayOfTomorrowLow()));
                            else
                                holder.mHeadLowTempDot.setBackgroundResource(R.drawable.big_minus);

                            if(mSimpleWeather.getDayOfTomorrowHigh().length() > 0 && !mSimpleWeather.getDayOfTomorrowHigh().equals("-"))
                                holder.HeadHighNumToImage(Float.valueOf(mSimpleWeather.getDayOfTomorrowHigh()));
                            else
                                holder.mHeadHighTempDot.setBackgroundResource(R.drawable.big_minus_red);
                            break;
                        // Tab 3 leaves the icon, the temperatures and the text untouched.
                        case 3:
                            break;
                    }
                    ((LinearLayout)listitem.findViewById(R.id.head_type1)).setVisibility(android.view.View.GONE);
                    ((LinearLayout)listitem.findViewById(R.id.head_type2)).setVisibility(android.view.View.GONE);
                    ((ImageView)listitem.findViewById(R.id.img_txt_low)).setVisibility(android.view.View.GONE);
                    ((ImageView)listitem.findViewById(R.id.img_txt_hot)).setVisibility(android.view.View.GONE);
                    ((TextView)listitem.findViewById(R.id.txt_current)).setVisibility(View.VISIBLE);

                    // Visibility was reset just above, so tab 0 ends with head_type1 and
                    // txt_current visible, while tabs 1 to 3 show head_type2 and the low and high
                    // label images instead.
                    if(mTabIndex == 0) {

                        ((LinearLayout)listitem.findViewById(R.id.head_type1)).setVisibility(android.view.View.VISIBLE);
                    }
                    else {
                        ((TextView)listitem.findViewById(R.id.txt_current)).setVisibility(View.GONE);
                        ((ImageView)listitem.findViewById(R.id.img_txt_low)).setVisibility(android.view.View.VISIBLE);
                        ((ImageView)listitem.findViewById(R.id.img_txt_hot)).setVisibility(android.view.View.VISIBLE);
                        ((LinearLayout)listitem.findViewById(R.id.head_type2)).setVisibility(android.view.View.VISIBLE);
                    }
                }
                break;

            // Week row. Draws the day number and weekday for this position from the date arrays,
            // then the item's icon and temperatures.
            case 1:

                // mDays holds "7" rather than "07", but NumToImage type 0 always fills the tens
                // slot, so the row shows 07.
                holder.NumToImage(Float.valueOf(mDays[position]), 0);
                // Leaves mDay unchanged when the name matches none of DayOfImage's seven names.
                holder.DayOfImage(mTodays[position]);

                // Icons of 0 or below fall back to index 0, so the table lookup never gets a
                // negative index on this path.
                if(Integer.parseInt(data.getIcon()) <= 0) {
                    holder.WeatherIconText(0);
                }
                else {
                    holder.WeatherIconText(Integer.parseInt(data.getIcon()) - 1);
                }

                /**
                 * Day Data
                 */

                if(!data.getHeatLow().equals("-")) {
                    // Only "-" is skipped, which leaves the slots as the layout defines them. An
                    // empty string would make Float.valueOf throw NumberFormatException. Low
                    // temperatures use NumToImage type 3.
                    holder.NumToImage(Float.valueOf(data.getHeatLow()), 3);
                }

                if(!data.getHeatHigh().equals("-")) {
                    // High temperatures use type 2, which keeps only the integer part, so 12.7 is
                    // drawn as 12.
                    holder.NumToImage(Float.valueOf(data.getHeatHigh()), 2);
                }
                break;
        }

        // The returned view is always the newly inflated one.
        return listitem;
    }

    /**
     * Maps the week flag to the code that getView's switch uses: 0 for timed rows and 1 for week
     * rows.
     */
    private int viewType(boolean weekRow, int pos) {
        int result = 0;
        if(!weekRow) {
            result = 0;
        }
        else {
            result = 1;
        }

        return result;
    }

    /**
     * Holds one row's view references plus the helpers that draw digits and animations. getView
     * creates one per call and fills only the fields the chosen layout has, so the others stay
     * null.
     */
    class ViewHolder {
        /**
         * Single views that WeatherShow animates, remembered so that AniNullCheck can stop them.
         * Which of them get set depends on the icon case.
         */
        private ImageView mAni1 = null;
        private ImageView mAni2 = null;
        private ImageView mAni3 = null;
        private ImageView mAni4 = null;
        /**
         * Up to twenty rain, snow or lightning views. Cases 5 and 14 fill all twenty, with snow in
         * slots 0–9 and rain in slots 10–19.
         */
        private ImageView[] mAniArr = new ImageView[20];
        /**
         * Animation objects loaded in WeatherShow. Cases reuse the same fields for different
         * resources, and one object may be started on several views, as ani4 is for rain slots 2
         * and 6 in case 3.
         */
        private Animation ani1 = null;
        private Animation ani2 = null;
        private Animation ani3 = null;
        private Animation ani4 = null;
        private Animation ani5 = null;
        private Animation ani6 = null;
        private Animation ani7 = null;
        private Animation ani8 = null;
        private Animation ani9 = null;
        private Animation ani10 = null;
        private Animation ani11 = null;
        private Animation ani12 = null;
        private Animation ani13 = null;
        private Animation ani14 = null;
        private Animation ani15 = null;

        /**
         * Two-digit slots: they hold times in timed rows and the day of the month in week rows.
         */
        ImageView mImgTime1;
        ImageView mImgTime2;
        ImageView mImgIcon;
        ImageView mImgIconTxt;
        /**
         * In NumToImage type 1 these two, together with the low minus and number fields, are
         * reused for digits, the point or the sign, depending on the value.
         */
        ImageView mPoint;
        ImageView mDecimalNum;
        ImageView mLowMinus1;
        ImageView mLowMinus2;
        ImageView mLowNum1;
        ImageView mLowNum2;
        /**
         * Scratch reference that is reassigned to each animation container WeatherShow hides or
         * shows.
         */
        private LinearLayout Linear;
        int W_TEXT_W = 12;

        //head
        TextView mRain;
        TextView mHumidity;
        TextView mWind;

        /**
         * Header icon whose background comes from DataConst.IMG_W_TEXT, using the same zero-based
         * index that WeatherShow receives.
         */
        ImageView mHeadIcon;
        /**
         * Low slots of the header. HeadLowNumToImage may place a digit in the Dot slot or a minus
         * sign in Num3, Num2 or Dot, depending on the value.
         */
        ImageView mHeadLowTempMinus;
        ImageView mHeadLowTempNum3;
        ImageView mHeadLowTempNum2;
        ImageView mHeadLowTempDot;
        ImageView mHeadLowTempNum1;

        /**
         * The high counterparts, filled the same way with red images by HeadHighNumToImage.
         */
        ImageView mHeadHighTempMinus;
        ImageView mHeadHighTempNum3;
        ImageView mHeadHighTempNum2;
        ImageView mHeadHighTempDot;
        ImageView mHeadHighTempNum1;

        /**
         * Divider text view, set only when a head-next or next layout was inflated.
         */
        TextView mNextDate;
        //head

        ImageView mDay;

        //tomor
        ImageView mHighMinus1;
        /**
         * Week-row high slots. Minus1 or Minus2 holds the sign in front of a two-digit or
         * one-digit value, Num1 holds the tens and Num2 the ones, as NumToImage type 2 sets them.
         */
        ImageView mHighMinus2;
        ImageView mHighNum1;
        ImageView mHighNum2;
        //tomor

        private void HeadLowNumToImage(float value) {
            // Draws a value into the five low slots of the header using big digit images. The
            // integer part comes from the truncated absolute value and one decimal from a
            // Locale.US format. The arrangement then depends on whether that decimal is nonzero
            // and whether the integer has two digits. Slots are filled from Num1 outward, so the
            // last digit always sits in Num1.
            int[] ImgArr = new int[]{
                    R.drawable.big_low_no0,
                    R.drawable.big_low_no1,
                    R.drawable.big_low_no2,
                    R.drawable.big_low_no3,
                    R.drawable.big_low_no4,
                    R.drawable.big_low_no5,
                    R.drawable.big_low_no6,
                    R.drawable.big_low_no7,
                    R.drawable.big_low_no8,
                    R.drawable.big_low_no9
            };

            // Truncates toward zero, then takes the absolute value: -12.5 gives 12 and 7.9 gives
            // 7.
            int num = Math.abs((int)(value));
            // Locale.US fixes "." as the separator, so indexOf(".") finds it. The single digit
            // after it becomes Decimal, a value from 0 to 9 that indexes the digit table; for
            // example, -12.5 formats as "-12.5" and gives Decimal 5.
            String dotString = String.format(Locale.US, "%.1f", value);
            int Decimal = Integer.parseInt(dotString.substring(dotString.indexOf(".") + 1));

            // minus ends up true exactly when value is below zero. A formatted negative number
            // starts with "-", so indexOf returns 0 and the second test adds no further case.
            boolean minus = false;
            // For example, value -0.5 sets minus even though num is 0.
            if(value < 0 || dotString.indexOf("-") > 0)
                minus = true;
            else
                minus = false;


            // first and second are the tens and ones digits that get drawn. No slot exists for a
            // hundreds digit.
            int first = 0, second = 0;

            // Above 99 only the last two digits are kept: 105 gives first 0 and second 5, and
            // hundred is computed but not shown.
            if(num > 99) {
                int hundred = num / 100;
                int rest = num % 100;
                first = rest / 10;
                second = rest % 10;
            }
            else if(num > 9) {
                // Two-digit values split directly, so 23 gives first 2 and second 3.
                first = num / 10;
                second = num % 10;
            }
            else {
                // Single digits leave first at 0.
                second = num;
            }

            // Every slot is hidden first, and the branches below reveal only what this value
            // needs.
            mHeadLowTempMinus.setVisibility(View.GONE);
            mHeadLowTempNum3.setVisibility(View.GONE);
            mHeadLowTempNum2.setVisibility(View.GONE);
            mHeadLowTempDot.setVisibility(View.GONE);
            mHeadLowTempNum1.setVisibility(View.GONE);

            //Has Decimal
            if(Decimal > 0) {
                // Dot gets the point image only on this path. Without a decimal, the same slot
                // holds a tens digit or a minus sign.
                mHeadLowTempDot.setBackgroundResource(R.drawable.big_low_point);

                //Temp > 9
                if(num > 9) {
                    // Traced with -12.5: Num1 shows 5, Dot shows the point, Num2 shows 2, Num3
                    // shows 1, and Minus gets the big minus.
                    mHeadLowTempNum1.setVisibility(ImageView.VISIBLE);
                    mHeadLowTempNum1.setBackgroundResource(ImgArr[Decimal]);

                    mHeadLowTempDot.setVisibility(ImageView.VISIBLE);


                    mHeadLowTempNum2.setVisibility(ImageView.VISIBLE);
                    mHeadLowTempNum2.setBackgroundResource(ImgArr[second]);

                    mHeadLowTempNum3.setVisibility(ImageView.VISIBLE);
                    mHeadLowTempNum3.setBackgroundResource(ImgArr[first]);

                    if(minus) {
                        mHeadLowTempMinus.setBackgroundResource(R.drawable.big_minus);
                        mHeadLowTempMinus.setVisibility(ImageView.VISIBLE);
                    }
                }
                else {
                    // A one-digit integer with a fraction, such as -3.5: Num1 shows 5, Dot the
                    // point, Num2 shows 3, and the sign moves into Num3.
                    mHeadLowTempNum1.setVisibility(ImageView.VISIBLE);
                    mHeadLowTempNum1.setBackgroundResource(ImgArr[Decimal]);

                    mHeadLowTempDot.setVisibility(ImageView.VISIBLE);


                    mHeadLowTempNum2.setVisibility(ImageView.VISIBLE);
                    mHeadLowTempNum2.setBackgroundResource(ImgArr[second]);


                    if(minus) {
                        // New LinearLayout params replace the slot's XML params, keeping only a
                        // wrap-content size with a left margin of 1 pixel and a top margin of 25
                        // pixels, so the sign image sits lower than its default position.
                        LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(1, 25, 0, 0);
                        mHeadLowTempNum3.setLayoutParams(lp);

                        mHeadLowTempNum3.setVisibility(ImageView.VISIBLE);
                        mHeadLowTempNum3.setBackgroundResource(R.drawable.big_minus);
                    }
                }
            }
            //Has Not Decimal
            else {
                // Whole numbers start with the ones digit in Num1, so 7.0 shows just 7.
                mHeadLowTempNum1.setVisibility(ImageView.VISIBLE);
                mHeadLowTempNum1.setBackgroundResource(ImgArr[second]);


                //temp > 9
                if(num > 9) {
                    // For a two-digit whole number, Dot holds the tens digit with a top margin of
                    // 0 and Num2 holds any sign. -15.0 gives Num1 5, Dot 1 and a minus in Num2.
                    LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(1, 0, 0, 0);
                    mHeadLowTempDot.setLayoutParams(lp);

                    mHeadLowTempDot.setVisibility(ImageView.VISIBLE);
                    mHeadLowTempDot.setBackgroundResource(ImgArr[first]);

                    if(minus) {
                        LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp1.setMargins(1, 25, 0, 0);
                        mHeadLowTempNum2.setLayoutParams(lp1);

                        mHeadLowTempNum2.setVisibility(ImageView.VISIBLE);
                        mHeadLowTempNum2.setBackgroundResource(R.drawable.big_minus);
                    }
                }
                else {
                    // A one-digit whole number uses the Dot slot only when it is negative, and
                    // then only for the sign.
                    if(minus) {
                        LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp1.setMargins(1, 25, 0, 0);
                        mHeadLowTempDot.setLayoutParams(lp1);

                        mHeadLowTempDot.setVisibility(ImageView.VISIBLE);
                        mHeadLowTempDot.setBackgroundResource(R.drawable.big_minus);
                    }
                }
            }
        }

        private void HeadHighNumToImage(float value) {
            // Lays out digits exactly as HeadLowNumToImage does, but into the header high slots,
            // with red digit, point and minus images.
            int[] ImgArr = new int[]{
                    R.drawable.big_hot_no0,
                    R.drawable.big_hot_no1,
                    R.drawable.big_hot_no2,
                    R.drawable.big_hot_no3,
                    R.drawable.big_hot_no4,
                    R.drawable.big_hot_no5,
                    R.drawable.big_hot_no6,
                    R.drawable.big_hot_no7,
                    R.drawable.big_hot_no8,
                    R.drawable.big_hot_no9
            };

            // num, Decimal, minus, first and second are derived as in the low version, so 12.5
            // gives num 12, Decimal 5, first 1 and second 2.
            int num = Math.abs((int)(value));
            String dotString = String.format(Locale.US, "%.1f", value);
            int Decimal = Integer.parseInt(dotString.substring(dotString.indexOf(".") + 1));

            boolean minus = false;
            if(value < 0 || dotString.indexOf("-") > 0)
                minus = true;
            else
                minus = false;


            int first = 0, second = 0;

            if(num > 99) {
                int hundred = num / 100;
                int rest = num % 100;
                first = rest / 10;
                second = rest % 10;
            }
            else if(num > 9) {
                first = num / 10;
                second = num % 10;
            }
            else {
                second = num;
            }

            // All five high slots are hidden before the branches below show the ones this value
            // needs.
            mHeadHighTempMinus.setVisibility(View.GONE);
            mHeadHighTempNum3.setVisibility(View.GONE);
            mHeadHighTempNum2.setVisibility(View.GONE);
            mHeadHighTempDot.setVisibility(View.GONE);
            mHeadHighTempNum1.setVisibility(View.GONE);

            //Has Decimal
            if(Decimal > 0) {
                // The point image is set up front and shown only on the two fractional paths
                // below.
                mHeadHighTempDot.setBackgroundResource(R.drawable.big_hot_point);
                //Temp > 9
                if(num > 9) {
                    // Two digits plus a fraction: Num1 holds the decimal, Dot the point, Num2 the
                    // ones and Num3 the tens.
                    mHeadHighTempNum1.setVisibility(ImageView.VISIBLE);
                    mHeadHighTempNum1.setBackgroundResource(ImgArr[Decimal]);

                    mHeadHighTempDot.setVisibility(ImageView.VISIBLE);


                    mHeadHighTempNum2.setVisibility(ImageView.VISIBLE);
                    mHeadHighTempNum2.setBackgroundResource(ImgArr[second]);

                    mHeadHighTempNum3.setVisibility(ImageView.VISIBLE);
                    mHeadHighTempNum3.setBackgroundResource(ImgArr[first]);

                    if(minus) {
                        // On this path only the Minus slot's visibility changes, so it shows the
                        // background that the layout gives it.
                        mHeadHighTempMinus.setVisibility(ImageView.VISIBLE);
                    }
                }
                else {
                    // One digit plus a fraction. A negative value puts the red minus into Num3,
                    // pushed down by the same 25-pixel top margin.
                    mHeadHighTempNum1.setVisibility(ImageView.VISIBLE);
                    mHeadHighTempNum1.setBackgroundResource(ImgArr[Decimal]);

                    mHeadHighTempDot.setVisibility(ImageView.VISIBLE);


                    mHeadHighTempNum2.setVisibility(ImageView.VISIBLE);
                    mHeadHighTempNum2.setBackgroundResource(ImgArr[second]);


                    if(minus) {
                        LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(1, 25, 0, 0);
                        mHeadHighTempNum3.setLayoutParams(lp);

                        mHeadHighTempNum3.setVisibility(ImageView.VISIBLE);
                        mHeadHighTempNum3.setBackgroundResource(R.drawable.big_minus_red);
                    }
                }
            }
            //Has Not Decimal
            else {
                // Whole numbers: Num1 holds the ones digit. A tens digit goes into Dot, and a sign
                // goes into Num2 or Dot depending on the number of digits.
                mHeadHighTempNum1.setVisibility(ImageView.VISIBLE);
                mHeadHighTempNum1.setBackgroundResource(ImgArr[second]);

                //temp > 9
                if(num > 9) {
                    LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(1, 0, 0, 0);
                    mHeadHighTempDot.setLayoutParams(lp);

                    mHeadHighTempDot.setVisibility(ImageView.VISIBLE);
                    mHeadHighTempDot.setBackgroundResource(ImgArr[first]);

                    // Two-digit negative whole numbers, such as -15, put the red minus into Num2,
                    // to the left of the tens digit in Dot.
                    if(minus) {
                        LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp1.setMargins(1, 25, 0, 0);
                        mHeadHighTempNum2.setLayoutParams(lp1);

                        mHeadHighTempNum2.setVisibility(ImageView.VISIBLE);
                        mHeadHighTempNum2.setBackgroundResource(R.drawable.big_minus_red);
                    }
                }
                else {
                    // One-digit negative whole numbers put the red minus into Dot, right next to
                    // the single digit in Num1.
                    if(minus) {
                        LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp1.setMargins(1, 25, 0, 0);
                        mHeadHighTempDot.setLayoutParams(lp1);

                        mHeadHighTempDot.setVisibility(ImageView.VISIBLE);
                        mHeadHighTempDot.setBackgroundResource(R.drawable.big_minus_red);
                    }
                }
            }
        }

        /**
         * Draws a value into the small digit slots of the current row. Type 0 writes two white
         * digits for times and day numbers, type 1 writes the timed-row degree with an optional
         * decimal, type 2 a week high and type 3 a week low. Types 0, 2 and 3 use only first and
         * second, so any fraction is dropped.
         */
        private void NumToImage(float value, int type) {
            // White digits, used only by type 0.
            int[] whiteImgArr = new int[]	{
                    R.drawable.white_no0,
                    R.drawable.white_no1,
                    R.drawable.white_no2,
                    R.drawable.white_no3,
                    R.drawable.white_no4,
                    R.drawable.white_no5,
                    R.drawable.white_no6,
                    R.drawable.white_no7,
                    R.drawable.white_no8,
                    R.drawable.white_no9
            };
            // Small low digits, shared by type 1 and type 3.
            int[] smallLowImgArr = new int[]	{
                    R.drawable.small_low_no0,
                    R.drawable.small_low_no1,
                    R.drawable.small_low_no2,
                    R.drawable.small_low_no3,
                    R.drawable.small_low_no4,
                    R.drawable.small_low_no5,
                    R.drawable.small_low_no6,
                    R.drawable.small_low_no7,
                    R.drawable.small_low_no8,
                    R.drawable.small_low_no9
            };
            // Small hot digits, used only by type 2.
            int[] smallHotImgArr = new int[]	{
                    R.drawable.small_hot_no0,
                    R.drawable.small_hot_no1,
                    R.drawable.small_hot_no2,
                    R.drawable.small_hot_no3,
                    R.drawable.small_hot_no4,
                    R.drawable.small_hot_no5,
                    R.drawable.small_hot_no6,
                    R.drawable.small_hot_no7,
                    R.drawable.small_hot_no8,
                    R.drawable.small_hot_no9
            };

            // num, Decimal and minus follow the same rules as in the header helpers, so -7.5 gives
            // num 7, Decimal 5 and minus true.
            int num = Math.abs((int)(value));

            String dotString = String.format(Locale.US, "%.1f", value);
            int Decimal = Integer.parseInt(dotString.substring(dotString.indexOf(".") + 1));

            boolean minus = false;
            if(value < 0 || dotString.indexOf("-") > 0)
                minus = true;
            else
                minus = false;


            // The same two-digit split as in the header helpers: 23 gives first 2 and second 3,
            // and values above 99 keep only the last two digits.
            int first = 0, second = 0;

            if(num > 99) {
                int hundred = num / 100;
                int rest = num % 100;
                first = rest / 10;
                second = rest % 10;
            }
            else if(num > 9) {
                first = num / 10;
                second = num % 10;
            }
            else {
                second = num;
            }

            // type selects the slot set. Values other than 0 to 3 draw nothing.
            switch(type) {
                //Time
                case 0:
                    // When first is 0 both branches set the same image, so the tens slot always
                    // shows a digit: 9 draws 09 and 15 draws 15. Sign and fraction are ignored, so
                    // -3 draws 03.
                    if(first > 0)
                        mImgTime1.setBackgroundResource(whiteImgArr[first]);
                    else {
                        mImgTime1.setBackgroundResource(whiteImgArr[0]);
                    }
                    mImgTime2.setBackgroundResource(whiteImgArr[second]);

                    break;
                    //Degree
                case 1:
                    // Hides the four sign and number slots, and the point and decimal slots when
                    // they exist, so only this value's pieces show.
                    mLowMinus1.setVisibility(View.GONE);
                    mLowNum1.setVisibility(View.GONE);
                    mLowMinus2.setVisibility(View.GONE);
                    mLowNum2.setVisibility(View.GONE);
                    if(mPoint != null)
                        mPoint.setVisibility(View.GONE);
                    if(mDecimalNum != null)
                        mDecimalNum.setVisibility(View.GONE);

                    //Has Decimal
                    if(Decimal > 0) {
                        // The point gets fresh params on every call. Its top margin depends on
                        // ExternalApp.displayHeight: 41 pixels below 1400 and 61 pixels otherwise.
                        mPoint.setBackgroundResource(R.drawable.small_point_blue);
                        LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if(ExternalApp.displayHeight < 1400)
                            lp.setMargins(1, 41, 0, 0);
                        else
                            lp.setMargins(1, 61, 0, 0);

                        mPoint.setLayoutParams(lp);

                        // Traced with 23.4: mDecimalNum shows 4, mPoint the point, mLowNum2 shows
                        // 3 and mLowMinus2 shows 2. For a negative value, mLowNum1 holds the sign
                        // with a 17-pixel top margin.
                        if(num > 9) {
                            mDecimalNum.setVisibility(ImageView.VISIBLE);
                            mDecimalNum.setBackgroundResource(smallLowImgArr[Decimal]);

                            mPoint.setVisibility(ImageView.VISIBLE);


                            mLowNum2.setVisibility(ImageView.VISIBLE);
                            mLowNum2.setBackgroundResource(smallLowImgArr[second]);

                            mLowMinus2.setVisibility(ImageView.VISIBLE);
                            mLowMinus2.setBackgroundResource(smallLowImgArr[first]);

                            if(minus) {
                                LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp1.setMargins(1, 17, 0, 0);
                                mLowNum1.setLayoutParams(lp1);

                                mLowNum1.setVisibility(ImageView.VISIBLE);
                                mLowNum1.setBackgroundResource(R.drawable.small_minus);
                            }
                        }
                        else {
                            // A one-digit value with a fraction, such as -5.5: mDecimalNum shows
                            // 5, mPoint the point, mLowNum2 shows 5 and mLowMinus2 holds the sign.
                            mDecimalNum.setVisibility(ImageView.VISIBLE);
                            mDecimalNum.setBackgroundResource(smallLowImgArr[Decimal]);

                            mPoint.setVisibility(ImageView.VISIBLE);


                            mLowNum2.setVisibility(ImageView.VISIBLE);
                            mLowNum2.setBackgroundResource(smallLowImgArr[second]);


                            if(minus) {
                                LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp1.setMargins(1, 17, 0, 0);
                                mLowMinus2.setLayoutParams(lp1);

                                mLowMinus2.setVisibility(ImageView.VISIBLE);
                                mLowMinus2.setBackgroundResource(R.drawable.small_minus);
                            }
                        }
                    }
                    //Has Not Decimal
                    else {
                        // Whole numbers end in mDecimalNum. For 18.0, mPoint shows 1 and
                        // mDecimalNum shows 8, and a negative sign moves one slot further, into
                        // mLowNum2.
                        mDecimalNum.setVisibility(ImageView.VISIBLE);
                        mDecimalNum.setBackgroundResource(smallLowImgArr[second]);
                        //temp > 9
                        if(num > 9) {

                            mPoint.setVisibility(ImageView.VISIBLE);
                            mPoint.setBackgroundResource(smallLowImgArr[first]);

                            if(minus) {
                                LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(1, 17, 0, 0);
                                mLowNum2.setLayoutParams(lp);

                                mLowNum2.setVisibility(ImageView.VISIBLE);
                                mLowNum2.setBackgroundResource(R.drawable.small_minus);
                            }
                        }
                        else {
                            // A one-digit whole number such as -4.0 shows 4 in mDecimalNum and
                            // puts the sign into mPoint, 17 pixels from the top.
                            if(minus) {
                                LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(1, 17, 0, 0);
                                mPoint.setLayoutParams(lp);

                                mPoint.setVisibility(ImageView.VISIBLE);
                                mPoint.setBackgroundResource(R.drawable.small_minus);
                            }
                        }
                    }
                    break;
                    //High
                case 2:
                    // Week high: only the sign slots are hidden first. The digit slots are set or
                    // hidden below.
                    mHighMinus1.setVisibility(View.GONE);
                    mHighMinus2.setVisibility(View.GONE);

                    // The sign goes next to the first digit shown: Minus1 when there is a tens
                    // digit and Minus2 when there is only a ones digit. -3 shows Minus2 and 3,
                    // while -12 shows Minus1, 1 and 2.
                    if(minus) {
                        if(first > 0) {
                            mHighMinus1.setVisibility(ImageView.VISIBLE);
                            mHighMinus1.setBackgroundResource(R.drawable.small_minus_red);
                        }
                        else {
                            mHighMinus2.setVisibility(ImageView.VISIBLE);
                            mHighMinus2.setBackgroundResource(R.drawable.small_minus_red);
                        }
                    }

                    // A zero tens digit is hidden rather than drawn, so 5 shows a single digit.
                    if(first > 0) {
                        mHighNum1.setVisibility(ImageView.VISIBLE);
                        mHighNum1.setBackgroundResource(smallHotImgArr[first]);
                    }
                    else {
                        mHighNum1.setVisibility(ImageView.GONE);
                    }

                    // The ones digit is always drawn, so 0 still shows one digit.
                    mHighNum2.setVisibility(ImageView.VISIBLE);
                    mHighNum2.setBackgroundResource(smallHotImgArr[second]);

                    break;

                    //Low
                case 3:
                    // Week low: every slot is made visible first and the unneeded sign and tens
                    // slots are hidden afterwards, so the final state does not depend on the
                    // layout's starting visibility.
                    mLowMinus1.setVisibility(ImageView.VISIBLE);
                    mLowMinus2.setVisibility(ImageView.VISIBLE);
                    mLowNum1.setVisibility(ImageView.VISIBLE);
                    mLowNum2.setVisibility(ImageView.VISIBLE);

                    // Sign placement matches type 2: -8 shows Minus2 and 8, while 14 shows no
                    // sign, then 1 and 4.
                    if(minus) {
                        if(first > 0) {
                            mLowMinus2.setVisibility(ImageView.GONE);
                            mLowMinus1.setBackgroundResource(R.drawable.small_minus);
                        }
                        else {
                            mLowMinus1.setVisibility(ImageView.GONE);
                            mLowMinus2.setBackgroundResource(R.drawable.small_minus);
                        }
                    }
                    else {
                        mLowMinus1.setVisibility(ImageView.GONE);
                        mLowMinus2.setVisibility(ImageView.GONE);
                    }

                    if(first > 0)
                        mLowNum1.setBackgroundResource(smallLowImgArr[first]);
                    else {
                        mLowNum1.setVisibility(ImageView.GONE);
                    }

                    // The ones digit is always drawn, just as in type 2.
                    mLowNum2.setBackgroundResource(smallLowImgArr[second]);
                    break;
            }
        }

        /**
         * num is a zero-based index and must be valid for both DataConst.IMG_W_ICON and
         * DataConst.IMG_W_TEXT. getView passes the icon number minus one, or 0 for week icons of 0
         * or less.
         */
        private void WeatherIconText(int num) {
            mImgIcon.setBackgroundResource(DataConst.IMG_W_ICON[num]);
            mImgIconTxt.setBackgroundResource(DataConst.IMG_W_TEXT[num]);
            mImgIconTxt.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        }

        /**
         * Finds the given name among seven weekday names and sets the image at the same index, so
         * both arrays must keep the same length and order. A name that matches none leaves mDay as
         * it was.
         */
        private void DayOfImage(String today) {
            String[] TodayString = {"월", "화", "수", "목", "금", "토", "일"};
            int[] TodayImage = {R.drawable.mon, R.drawable.tue, R.drawable.wed, R.drawable.thu, R.drawable.fri, R.drawable.sat, R.drawable.sun};
            for(int i = 0; i<TodayString.length; i++) {
                if(today.equals(TodayString[i])) {
                    mDay.setBackgroundResource(TodayImage[i]);

                    break;
                }
            }
        }

        /**
         * Stops and forgets every view WeatherShow may have animated, so a new case does not leave
         * earlier animations running on this holder. It covers all four single slots and all
         * twenty array slots.
         */
        private void AniNullCheck() {
            if(mAni1 != null) mAni1.clearAnimation();
            if(mAni2 != null) mAni2.clearAnimation();
            if(mAni3 != null) mAni3.clearAnimation();
            if(mAni4 != null) mAni4.clearAnimation();

            mAni1 = null;
            mAni2 = null;
            mAni3 = null;
            mAni4 = null;

            for(int i = 0; i<20; i++) {
                if(mAniArr[i] != null) {
                    mAniArr[i].clearAnimation();
                    mAniArr[i] = null;
                }
            }
        }


        /**
         * Hides all 22 animation containers in the row, then shows container num + 1 and starts
         * its animations, so num 0 maps to ani_lay_01 and num 21 to ani_lay_22. A num outside 0 to
         * 21 leaves every container hidden. Each case loads new Animation objects from mContext
         * and looks its views up inside convertView, so the row must contain every id that case
         * uses.
         */
        private void WeatherShow(View convertView, int num) {

            //Ani Layout  remove
            AniNullCheck();

            // Each container is looked up by id and hidden through the shared Linear field. A row
            // missing any of these ids makes setVisibility throw NullPointerException.
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_01);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_02);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_03);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_04);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_05);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_06);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_07);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_08);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_09);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_10);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_11);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_12);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_13);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_14);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_15);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_16);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_17);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_18);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_19);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_20);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_21);
            Linear.setVisibility(android.view.View.GONE);
            Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_22);
            Linear.setVisibility(android.view.View.GONE);


            // Each case shows one container and records the views it animates in mAni1 to mAni4 or
            // in mAniArr, so that AniNullCheck can stop them later.
            switch(num) {
                // Sun and shine views: move runs on the sun and size on the shine.
                case 0:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_01);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_01);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_01);

                    // Animations are loaded on every call, so each row gets its own objects
                    // instead of sharing them with other rows.
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.size);

                    mAni1.startAnimation(ani1);
                    mAni2.startAnimation(ani2);

                    break;
                // Sun and shine as in case 0, plus the front cloud view, which is started with
                // move_cloud and tracked in mAni4.
                case 1:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_02);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_02);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_02);
                    mAni4 = ((ImageView)convertView.findViewById(R.id.img_cloud_front_02));


                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud_left);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud);


                    mAni1.startAnimation(ani1);
                    mAni2.startAnimation(ani2);
                    mAni4.startAnimation(ani4);

                    break;
                // A single cloud view with the size animation.
                case 2:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_03);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_03);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);
                    break;
                // A cloud with the size animation, plus ten rain-drop views.
                case 3:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_04);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_04);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);

                    //rain
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.mix);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.mix1);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.mix2);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.mix3);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.mix4);
                    ani7 = AnimationUtils.loadAnimation(mContext, R.anim.mix5);
                    ani8 = AnimationUtils.loadAnimation(mContext, R.anim.mix6);

                    // Ten drop views share seven animations. mix1, mix2 and mix3 each drive two
                    // views through the same Animation object, while mix, mix4, mix5 and mix6 each
                    // drive one.
                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_r_01_04);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_r_02_04);
                    mAniArr[1].startAnimation(ani7);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_r_03_04);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_r_04_04);
                    mAniArr[3].startAnimation(ani6);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_r_05_04);
                    mAniArr[4].startAnimation(ani3);

                    mAniArr[5] = (ImageView)convertView.findViewById(R.id.img_r_06_04);
                    mAniArr[5].startAnimation(ani5);

                    mAniArr[6] = (ImageView)convertView.findViewById(R.id.img_r_07_04);
                    mAniArr[6].startAnimation(ani4);

                    mAniArr[7] = (ImageView)convertView.findViewById(R.id.img_r_08_04);
                    mAniArr[7].startAnimation(ani8);

                    mAniArr[8] = (ImageView)convertView.findViewById(R.id.img_r_09_04);
                    mAniArr[8].startAnimation(ani5);

                    mAniArr[9] = (ImageView)convertView.findViewById(R.id.img_r_10_04);
                    mAniArr[9].startAnimation(ani3);
                    break;
                // The cloud takes its size animation in ani11 here. The ten snow views use the
                // mix_snow set, spread over the slots the same way as the rain in case 3.
                case 4:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_05);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_05);
                    ani11 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani11);

                    //snow
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.mix_snow);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.mix1_snow);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.mix2_snow);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.mix3_snow);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.mix4_snow);
                    ani7 = AnimationUtils.loadAnimation(mContext, R.anim.mix5_snow);
                    ani8 = AnimationUtils.loadAnimation(mContext, R.anim.mix6_snow);

                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_s_01_05);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_s_02_05);
                    mAniArr[1].startAnimation(ani7);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_s_03_05);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_s_04_05);
                    mAniArr[3].startAnimation(ani6);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_s_05_05);
                    mAniArr[4].startAnimation(ani3);

                    mAniArr[5] = (ImageView)convertView.findViewById(R.id.img_s_06_05);
                    mAniArr[5].startAnimation(ani5);

                    mAniArr[6] = (ImageView)convertView.findViewById(R.id.img_s_07_05);
                    mAniArr[6].startAnimation(ani4);

                    mAniArr[7] = (ImageView)convertView.findViewById(R.id.img_s_08_05);
                    mAniArr[7].startAnimation(ani8);

                    mAniArr[8] = (ImageView)convertView.findViewById(R.id.img_s_09_05);
                    mAniArr[8].startAnimation(ani5);

                    mAniArr[9] = (ImageView)convertView.findViewById(R.id.img_s_10_05);
                    mAniArr[9].startAnimation(ani3);
                    break;
                // Cloud, ten snow views in slots 0–9 and ten rain views in slots 10–19, which uses
                // all twenty mAniArr entries.
                case 5:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_06);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_06);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);

                    //snow
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.mix_snow);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.mix1_snow);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.mix2_snow);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.mix3_snow);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.mix4_snow);
                    ani7 = AnimationUtils.loadAnimation(mContext, R.anim.mix5_snow);
                    ani8 = AnimationUtils.loadAnimation(mContext, R.anim.mix6_snow);


                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_s_01_06);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_s_02_06);
                    mAniArr[1].startAnimation(ani7);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_s_03_06);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_s_04_06);
                    mAniArr[3].startAnimation(ani6);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_s_05_06);
                    mAniArr[4].startAnimation(ani3);

                    mAniArr[5] = (ImageView)convertView.findViewById(R.id.img_s_06_06);
                    mAniArr[5].startAnimation(ani5);

                    mAniArr[6] = (ImageView)convertView.findViewById(R.id.img_s_07_06);
                    mAniArr[6].startAnimation(ani4);

                    mAniArr[7] = (ImageView)convertView.findViewById(R.id.img_s_08_06);
                    mAniArr[7].startAnimation(ani8);

                    mAniArr[8] = (ImageView)convertView.findViewById(R.id.img_s_09_06);
                    mAniArr[8].startAnimation(ani5);

                    mAniArr[9] = (ImageView)convertView.findViewById(R.id.img_s_10_06);
                    mAniArr[9].startAnimation(ani3);


                    //rain
                    ani9 = AnimationUtils.loadAnimation(mContext, R.anim.mix);
                    ani10 = AnimationUtils.loadAnimation(mContext, R.anim.mix1);
                    ani11 = AnimationUtils.loadAnimation(mContext, R.anim.mix2);
                    ani12 = AnimationUtils.loadAnimation(mContext, R.anim.mix3);
                    ani13 = AnimationUtils.loadAnimation(mContext, R.anim.mix4);
                    ani14 = AnimationUtils.loadAnimation(mContext, R.anim.mix5);
                    ani15 = AnimationUtils.loadAnimation(mContext, R.anim.mix6);

                    // The rain here uses a different spread. mix1 drives slots 10 and 15, mix3
                    // slots 11 and 14 and mix2 slots 13 and 17, while mix, mix4, mix5 and mix6
                    // each drive one slot.
                    mAniArr[10] = (ImageView)convertView.findViewById(R.id.img_r_01_06);
                    mAniArr[10].startAnimation(ani10);

                    mAniArr[11] = (ImageView)convertView.findViewById(R.id.img_r_02_06);
                    mAniArr[11].startAnimation(ani12);

                    mAniArr[12] = (ImageView)convertView.findViewById(R.id.img_r_03_06);
                    mAniArr[12].startAnimation(ani15);

                    mAniArr[13] = (ImageView)convertView.findViewById(R.id.img_r_04_06);
                    mAniArr[13].startAnimation(ani11);

                    mAniArr[14] = (ImageView)convertView.findViewById(R.id.img_r_05_06);
                    mAniArr[14].startAnimation(ani12);

                    mAniArr[15] = (ImageView)convertView.findViewById(R.id.img_r_06_06);
                    mAniArr[15].startAnimation(ani10);

                    mAniArr[16] = (ImageView)convertView.findViewById(R.id.img_r_07_06);
                    mAniArr[16].startAnimation(ani13);

                    mAniArr[17] = (ImageView)convertView.findViewById(R.id.img_r_08_06);
                    mAniArr[17].startAnimation(ani11);

                    mAniArr[18] = (ImageView)convertView.findViewById(R.id.img_r_09_06);
                    mAniArr[18].startAnimation(ani14);

                    mAniArr[19] = (ImageView)convertView.findViewById(R.id.img_r_10_06);
                    mAniArr[19].startAnimation(ani9);



                    break;
                // Sun and shine take ani9 and ani10, because ani1 goes to the cloud in mAni3. The
                // rain follows the same pattern as in case 3.
                case 6:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_07);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_07);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_07);

                    ani9 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani10 = AnimationUtils.loadAnimation(mContext, R.anim.size);

                    mAni1.startAnimation(ani9);
                    mAni2.startAnimation(ani10);

                    mAni3 = (ImageView)convertView.findViewById(R.id.img_cloud_07);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni3.startAnimation(ani1);

                    //rain
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.mix);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.mix1);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.mix2);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.mix3);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.mix4);
                    ani7 = AnimationUtils.loadAnimation(mContext, R.anim.mix5);
                    ani8 = AnimationUtils.loadAnimation(mContext, R.anim.mix6);

                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_r_01_07);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_r_02_07);
                    mAniArr[1].startAnimation(ani7);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_r_03_07);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_r_04_07);
                    mAniArr[3].startAnimation(ani6);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_r_05_07);
                    mAniArr[4].startAnimation(ani3);

                    mAniArr[5] = (ImageView)convertView.findViewById(R.id.img_r_06_07);
                    mAniArr[5].startAnimation(ani5);

                    mAniArr[6] = (ImageView)convertView.findViewById(R.id.img_r_07_07);
                    mAniArr[6].startAnimation(ani4);

                    mAniArr[7] = (ImageView)convertView.findViewById(R.id.img_r_08_07);
                    mAniArr[7].startAnimation(ani8);

                    mAniArr[8] = (ImageView)convertView.findViewById(R.id.img_r_09_07);
                    mAniArr[8].startAnimation(ani5);

                    mAniArr[9] = (ImageView)convertView.findViewById(R.id.img_r_10_07);
                    mAniArr[9].startAnimation(ani3);

                    break;
                // The same sun, shine and cloud as in case 6, with snow instead of rain.
                case 7:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_08);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_08);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_08);

                    ani9 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani10 = AnimationUtils.loadAnimation(mContext, R.anim.size);

                    mAni1.startAnimation(ani9);
                    mAni2.startAnimation(ani10);

                    mAni3 = (ImageView)convertView.findViewById(R.id.img_cloud_08);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni3.startAnimation(ani1);

                    //snow
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.mix_snow);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.mix1_snow);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.mix2_snow);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.mix3_snow);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.mix4_snow);
                    ani7 = AnimationUtils.loadAnimation(mContext, R.anim.mix5_snow);
                    ani8 = AnimationUtils.loadAnimation(mContext, R.anim.mix6_snow);

                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_s_01_08);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_s_02_08);
                    mAniArr[1].startAnimation(ani7);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_s_03_08);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_s_04_08);
                    mAniArr[3].startAnimation(ani6);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_s_05_08);
                    mAniArr[4].startAnimation(ani3);

                    mAniArr[5] = (ImageView)convertView.findViewById(R.id.img_s_06_08);
                    mAniArr[5].startAnimation(ani5);

                    mAniArr[6] = (ImageView)convertView.findViewById(R.id.img_s_07_08);
                    mAniArr[6].startAnimation(ani4);

                    mAniArr[7] = (ImageView)convertView.findViewById(R.id.img_s_08_08);
                    mAniArr[7].startAnimation(ani8);

                    mAniArr[8] = (ImageView)convertView.findViewById(R.id.img_s_09_08);
                    mAniArr[8].startAnimation(ani5);

                    mAniArr[9] = (ImageView)convertView.findViewById(R.id.img_s_10_08);
                    mAniArr[9].startAnimation(ani3);

                    break;
                // A single view animated with mix_fog.
                case 8:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_09);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_fog);
                    ani9 = AnimationUtils.loadAnimation(mContext, R.anim.mix_fog);
                    mAni1.startAnimation(ani9);

                    break;
                // A cloud plus five lightning views, each started with its own animation,
                // alpha_light1 to alpha_light5 in order.
                case 9:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_10);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_light_10);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);

                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light1);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light2);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light3);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light4);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light5);

                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_light1_10);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_light2_10);
                    mAniArr[1].startAnimation(ani3);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_light3_10);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_light4_10);
                    mAniArr[3].startAnimation(ani5);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_light5_10);
                    mAniArr[4].startAnimation(ani6);

                    break;
                // A single cloud view with the size animation.
                case 10:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_11);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_11);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);

                    break;
                // The same cloud-plus-five-lightning pattern as case 9, using the ids that end in
                // _12.
                case 11:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_12);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_light_12);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);

                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light1);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light2);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light3);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light4);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_light5);

                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_light1_12);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_light2_12);
                    mAniArr[1].startAnimation(ani3);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_light3_12);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_light4_12);
                    mAniArr[3].startAnimation(ani5);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_light5_12);
                    mAniArr[4].startAnimation(ani6);


                    break;
                // A cloud and ten rain views, with the same spread of mix animations as case 3,
                // using the ids that end in _13.
                case 12:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_13);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_13);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);

                    //rain
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.mix);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.mix1);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.mix2);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.mix3);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.mix4);
                    ani7 = AnimationUtils.loadAnimation(mContext, R.anim.mix5);
                    ani8 = AnimationUtils.loadAnimation(mContext, R.anim.mix6);

                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_r_01_13);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_r_02_13);
                    mAniArr[1].startAnimation(ani7);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_r_03_13);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_r_04_13);
                    mAniArr[3].startAnimation(ani6);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_r_05_13);
                    mAniArr[4].startAnimation(ani3);

                    mAniArr[5] = (ImageView)convertView.findViewById(R.id.img_r_06_13);
                    mAniArr[5].startAnimation(ani5);

                    mAniArr[6] = (ImageView)convertView.findViewById(R.id.img_r_07_13);
                    mAniArr[6].startAnimation(ani4);

                    mAniArr[7] = (ImageView)convertView.findViewById(R.id.img_r_08_13);
                    mAniArr[7].startAnimation(ani8);

                    mAniArr[8] = (ImageView)convertView.findViewById(R.id.img_r_09_13);
                    mAniArr[8].startAnimation(ani5);

                    mAniArr[9] = (ImageView)convertView.findViewById(R.id.img_r_10_13);
                    mAniArr[9].startAnimation(ani3);

                    break;
                // A cloud and ten snow views, with the same spread as case 4, using the ids that
                // end in _14.
                case 13:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_14);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_14);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);

                    //snow
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.mix_snow);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.mix1_snow);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.mix2_snow);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.mix3_snow);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.mix4_snow);
                    ani7 = AnimationUtils.loadAnimation(mContext, R.anim.mix5_snow);
                    ani8 = AnimationUtils.loadAnimation(mContext, R.anim.mix6_snow);

                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_s_01_14);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_s_02_14);
                    mAniArr[1].startAnimation(ani7);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_s_03_14);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_s_04_14);
                    mAniArr[3].startAnimation(ani6);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_s_05_14);
                    mAniArr[4].startAnimation(ani3);

                    mAniArr[5] = (ImageView)convertView.findViewById(R.id.img_s_06_14);
                    mAniArr[5].startAnimation(ani5);

                    mAniArr[6] = (ImageView)convertView.findViewById(R.id.img_s_07_14);
                    mAniArr[6].startAnimation(ani4);

                    mAniArr[7] = (ImageView)convertView.findViewById(R.id.img_s_08_14);
                    mAniArr[7].startAnimation(ani8);

                    mAniArr[8] = (ImageView)convertView.findViewById(R.id.img_s_09_14);
                    mAniArr[8].startAnimation(ani5);

                    mAniArr[9] = (ImageView)convertView.findViewById(R.id.img_s_10_14);
                    mAniArr[9].startAnimation(ani3);

                    break;
                // A cloud, ten snow views and ten rain views, the same as case 5 but with the ids
                // that end in _15.
                case 14:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_15);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_cloud_15);
                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    mAni1.startAnimation(ani1);

                    //snow
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.mix_snow);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.mix1_snow);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.mix2_snow);
                    ani5 = AnimationUtils.loadAnimation(mContext, R.anim.mix3_snow);
                    ani6 = AnimationUtils.loadAnimation(mContext, R.anim.mix4_snow);
                    ani7 = AnimationUtils.loadAnimation(mContext, R.anim.mix5_snow);
                    ani8 = AnimationUtils.loadAnimation(mContext, R.anim.mix6_snow);

                    mAniArr[0] = (ImageView)convertView.findViewById(R.id.img_s_01_15);
                    mAniArr[0].startAnimation(ani2);

                    mAniArr[1] = (ImageView)convertView.findViewById(R.id.img_s_02_15);
                    mAniArr[1].startAnimation(ani7);

                    mAniArr[2] = (ImageView)convertView.findViewById(R.id.img_s_03_15);
                    mAniArr[2].startAnimation(ani4);

                    mAniArr[3] = (ImageView)convertView.findViewById(R.id.img_s_04_15);
                    mAniArr[3].startAnimation(ani6);

                    mAniArr[4] = (ImageView)convertView.findViewById(R.id.img_s_05_15);
                    mAniArr[4].startAnimation(ani3);

                    mAniArr[5] = (ImageView)convertView.findViewById(R.id.img_s_06_15);
                    mAniArr[5].startAnimation(ani5);

                    mAniArr[6] = (ImageView)convertView.findViewById(R.id.img_s_07_15);
                    mAniArr[6].startAnimation(ani4);

                    mAniArr[7] = (ImageView)convertView.findViewById(R.id.img_s_08_15);
                    mAniArr[7].startAnimation(ani8);

                    mAniArr[8] = (ImageView)convertView.findViewById(R.id.img_s_09_15);
                    mAniArr[8].startAnimation(ani5);

                    mAniArr[9] = (ImageView)convertView.findViewById(R.id.img_s_10_15);
                    mAniArr[9].startAnimation(ani3);

                    //rain
                    ani9 = AnimationUtils.loadAnimation(mContext, R.anim.mix);
                    ani10 = AnimationUtils.loadAnimation(mContext, R.anim.mix1);
                    ani11 = AnimationUtils.loadAnimation(mContext, R.anim.mix2);
                    ani12 = AnimationUtils.loadAnimation(mContext, R.anim.mix3);
                    ani13 = AnimationUtils.loadAnimation(mContext, R.anim.mix4);
                    ani14 = AnimationUtils.loadAnimation(mContext, R.anim.mix5);
                    ani15 = AnimationUtils.loadAnimation(mContext, R.anim.mix6);

                    mAniArr[10] = (ImageView)convertView.findViewById(R.id.img_r_01_15);
                    mAniArr[10].startAnimation(ani10);

                    mAniArr[11] = (ImageView)convertView.findViewById(R.id.img_r_02_15);
                    mAniArr[11].startAnimation(ani12);

                    mAniArr[12] = (ImageView)convertView.findViewById(R.id.img_r_03_15);
                    mAniArr[12].startAnimation(ani15);

                    mAniArr[13] = (ImageView)convertView.findViewById(R.id.img_r_04_15);
                    mAniArr[13].startAnimation(ani11);

                    mAniArr[14] = (ImageView)convertView.findViewById(R.id.img_r_05_15);
                    mAniArr[14].startAnimation(ani12);

                    mAniArr[15] = (ImageView)convertView.findViewById(R.id.img_r_06_15);
                    mAniArr[15].startAnimation(ani10);

                    mAniArr[16] = (ImageView)convertView.findViewById(R.id.img_r_07_15);
                    mAniArr[16].startAnimation(ani13);

                    mAniArr[17] = (ImageView)convertView.findViewById(R.id.img_r_08_15);
                    mAniArr[17].startAnimation(ani11);

                    mAniArr[18] = (ImageView)convertView.findViewById(R.id.img_r_09_15);
                    mAniArr[18].startAnimation(ani14);

                    mAniArr[19] = (ImageView)convertView.findViewById(R.id.img_r_10_15);
                    mAniArr[19].startAnimation(ani9);

                    break;
                // Cases 15 to 19 share one pattern: the sun gets move, the shine size, the back
                // cloud move_cloud_left and the front cloud move_cloud. The ids end in the number
                // of the shown container.
                case 15:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_16);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_16);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_16);
                    mAni3 = (ImageView)convertView.findViewById(R.id.img_cloud_back_16);
                    mAni4 = (ImageView)convertView.findViewById(R.id.img_cloud_front_16);


                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud_left);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud);


                    mAni1.startAnimation(ani1);
                    mAni2.startAnimation(ani2);
                    mAni3.startAnimation(ani3);
                    mAni4.startAnimation(ani4);

                    break;
                case 16:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_17);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_17);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_17);
                    mAni3 = (ImageView)convertView.findViewById(R.id.img_cloud_back_17);
                    mAni4 = (ImageView)convertView.findViewById(R.id.img_cloud_front_17);


                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud_left);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud);


                    mAni1.startAnimation(ani1);
                    mAni2.startAnimation(ani2);
                    mAni3.startAnimation(ani3);
                    mAni4.startAnimation(ani4);

                    break;
                case 17:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_18);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_18);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_18);
                    mAni3 = (ImageView)convertView.findViewById(R.id.img_cloud_back_18);
                    mAni4 = (ImageView)convertView.findViewById(R.id.img_cloud_front_18);


                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud_left);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud);


                    mAni1.startAnimation(ani1);
                    mAni2.startAnimation(ani2);
                    mAni3.startAnimation(ani3);
                    mAni4.startAnimation(ani4);

                    break;
                case 18:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_19);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_19);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_19);
                    mAni3 = (ImageView)convertView.findViewById(R.id.img_cloud_back_19);
                    mAni4 = (ImageView)convertView.findViewById(R.id.img_cloud_front_19);


                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud_left);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud);

                    mAni1.startAnimation(ani1);
                    mAni2.startAnimation(ani2);
                    mAni3.startAnimation(ani3);
                    mAni4.startAnimation(ani4);

                    break;
                case 19:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_20);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_20);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_20);
                    mAni3 = (ImageView)convertView.findViewById(R.id.img_cloud_back_20);
                    mAni4 = (ImageView)convertView.findViewById(R.id.img_cloud_front_20);


                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud_left);
                    ani4 = AnimationUtils.loadAnimation(mContext, R.anim.move_cloud);


                    mAni1.startAnimation(ani1);
                    mAni2.startAnimation(ani2);
                    mAni3.startAnimation(ani3);
                    mAni4.startAnimation(ani4);

                    break;
                // Sun, shine and cloud. The cloud gets its own size animation object, separate
                // from the one the shine uses.
                case 20:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_21);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_sun_21);
                    mAni2 = (ImageView)convertView.findViewById(R.id.img_shine_21);
                    mAni3 = (ImageView)convertView.findViewById(R.id.img_cloud_21);


                    ani1 = AnimationUtils.loadAnimation(mContext, R.anim.move);
                    ani2 = AnimationUtils.loadAnimation(mContext, R.anim.size);
                    ani3 = AnimationUtils.loadAnimation(mContext, R.anim.size);


                    mAni1.startAnimation(ani1);
                    mAni2.startAnimation(ani2);
                    mAni3.startAnimation(ani3);

                    break;
                // The img_yellow_dust view, started with mix_fog, the same animation resource that
                // case 8 uses for its view.
                case 21:
                    //Ani Layout Show
                    Linear = (LinearLayout)convertView.findViewById(R.id.ani_lay_22);
                    Linear.setVisibility(android.view.View.VISIBLE);

                    mAni1 = (ImageView)convertView.findViewById(R.id.img_yellow_dust);
                    ani9 = AnimationUtils.loadAnimation(mContext, R.anim.mix_fog);
                    mAni1.startAnimation(ani9);

                    break;
            }
        }
    }
}
