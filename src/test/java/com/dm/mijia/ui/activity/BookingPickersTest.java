/*
 * Drives three picker screens under Robolectric: car search by key, a month calendar, and a
 * province, city and area chooser. Each screen is built with an empty Intent and checked through
 * the result code and result Intent it sets before finishing. Network-bound steps hand
 * Net.idleUntil a condition, or Net.idleFor a delay, before anything is asserted. The calendar
 * tests share the calendar and pager fields, which openCalendar must fill before shown, tap,
 * tapDay or month is called. tap turns a grid row and column into a touch point, and tapDay turns
 * a date into that row and column.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.adapter.CalendarViewAdapter;
import com.dm.mijia.widgets.CalendarView;
import com.dm.mijia.widgets.MonthPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking pickers, each started for a result as the booking steps start them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class BookingPickersTest {

    @Before
    public void setUp() {
        Net.startBackend();
    }

    /**
     * Reads the text of the TextView with this id inside v. A missing id gives a
     * NullPointerException, and an id naming another view type gives a ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // ---- car search ----

    private static ListView search(SearchCarActivity a, String key, final int rows) {
        ((EditText) a.findViewById(R.id.et_key)).setText(key);
        // Types the key, clicks search, then waits until the list holds exactly rows items; a
        // wrong count makes the wait's condition never come true.
        a.findViewById(R.id.tv_search).performClick();
        final ListView list = (ListView) a.findViewById(R.id.lv_search_car);
        // Waiting on an exact count rather than any nonzero one also catches a search that appends
        // rows instead of replacing them, which the second test relies on.
        Net.idleUntil(() -> list.getCount() == rows);
        return list;
    }

    @Test
    public void searchingCarsByAKeyAndPickingOneReturnsItsIdNameAndPrices() {
        // setup() takes the activity through its create-to-resume lifecycle, so its views can be
        // looked up at once.
        SearchCarActivity a = Robolectric.buildActivity(SearchCarActivity.class, new Intent()).setup().get();
        ListView list = search(a, "朗", 1);
        assertEquals("朗逸", text(list.getAdapter().getView(0, null, list), R.id.tv_car_name));
        // Clicking row 0 makes the activity set RESULT_OK with the car's fields and finish; prices
        // come back as strings with two decimals, such as "25.00".
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2", result.getStringExtra("id"));
        assertEquals("朗逸", result.getStringExtra("name"));
        assertEquals("25.00", result.getStringExtra("ride_price"));
        assertEquals("45.00", result.getStringExtra("drive_price"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewSearchReplacesTheRowsAndAKeyMatchingNothingShowsNoData() {
        SearchCarActivity a = Robolectric.buildActivity(SearchCarActivity.class, new Intent()).setup().get();
        // This first search leaves two rows, so a count of one after the next search proves the
        // rows were replaced.
        search(a, "丰田", 2);
        ListView list = search(a, "思域", 1);
        assertEquals("思域", text(list.getAdapter().getView(0, null, list), R.id.tv_car_name));
        ((EditText) a.findViewById(R.id.et_key)).setText("奥迪");
        a.findViewById(R.id.tv_search).performClick();
        // The count is checked right after the click and again after the no-data toast, so the
        // list must be cleared at once and stay empty once the answer arrives.
        assertEquals(0, list.getCount());
        Net.idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
    }

    // ---- calendar ----

    private SearchDateActivity calendar;
    /**
     * Set only by openCalendar, together with calendar; shown, tap and tapDay read it and throw
     * NullPointerException if called before it.
     */
    private MonthPager pager;

    private void openCalendar() {
        calendar = Robolectric.buildActivity(SearchDateActivity.class, new Intent()).setup().get();
        pager = (MonthPager) calendar.findViewById(R.id.vp_calendar);
        // Gives the pager a short idle period before its month views are used; shown asserts they
        // have a nonzero width and height.
        Net.idleFor(50);
    }

    @SuppressWarnings("unchecked")
    private CalendarView shown() {
        // The adapter returns a fixed array of month views that pages reuse, so page p maps to
        // views[p % n] for an array of n views.
        CalendarView[] views = ((CalendarViewAdapter<CalendarView>) pager.getAdapter()).getAllItems();
        CalendarView v = views[pager.getCurrentItem() % views.length];
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        return v;
    }

    /** A tap in the middle of the cell at row, col of the 6×7 grid. */
    private void tap(int row, int col) {
        CalendarView v = shown();
        // Aims at the cell centre. On a 700-pixel-wide view, col 0 gives x = 700 × 0.5 / 7 = 50
        // and col 6 gives 650; y is worked out the same way over 6 rows.
        float x = v.getWidth() * (col + 0.5f) / 7;
        float y = v.getHeight() * (row + 0.5f) / 6;
        // Down and up fall on the same point, 60 ms apart, so they form one tap with no movement.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        // The idle time after the tap lets a page change or a result it started settle before the
        // caller asserts.
        Net.idleFor(50);
    }

    /** Taps a day of the month shown: the grid starts on a Sunday with 1–7 days of the month before. */
    private void tapDay(Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so before counts the leading days of the previous month; a
        // month starting on Sunday gets 7 rather than 0.
        int before = first.get(Calendar.DAY_OF_WEEK) - 1;
        // Example: the 1st on a Wednesday (DAY_OF_WEEK 4) gives before = 3. Day 15 is then cell 3
        // + 15 − 1 = 17, which is row 2, col 3.
        int cell = (before == 0 ? 7 : before) + day.get(Calendar.DAY_OF_MONTH) - 1;
        tap(cell / 7, cell % 7);
    }

    private String month() {
        // Reads the month label from the window's decor view; callers compare it with the
        // zero-based Calendar.MONTH plus 1 followed by 月.
        return text(calendar.getWindow().getDecorView(), R.id.show_month_view);
    }

    @Test
    public void pickingTodayReturnsItAsMonthDayAndAsTheFullDate() {
        openCalendar();
        Calendar today = Calendar.getInstance();
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", month());
        tapDay(today);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        Intent result = shadowOf(calendar).getResultIntent();
        // Both extras hold the same day in two formats, so each is built from the one today
        // Calendar.
        assertEquals(new SimpleDateFormat("MM月dd日").format(today.getTime()), result.getStringExtra("date"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), result.getStringExtra("date_time"));
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void aDayBeforeTodayIsRefused() {
        openCalendar();
        // Cell 0,0 always holds a day of the previous month, because the grid puts 1–7 such days
        // first.
        tap(0, 0); // a day of the month before: that month comes up
        // Not only the label but the pager index itself must drop by one page.
        assertEquals(MonthPager.CURRENT_DAY_INDEX - 1, pager.getCurrentItem());
        Calendar lastMonth = Calendar.getInstance();
        // Day 1 of the previous month is always earlier than today, and tapDay places it inside
        // that month's grid.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        assertEquals((lastMonth.get(Calendar.MONTH) + 1) + "月", month());
        tapDay(lastMonth);
        assertEquals("您不能选择当前时间之前的时间！", ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
        // A refused day leaves no result Intent at all, not even a cancelled one.
        assertEquals(null, shadowOf(calendar).getResultIntent());
    }

    @Test
    public void tappingADayOfTheNextOrPastMonthTurnsThePage() {
        openCalendar();
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // Cell 5,6, the last of the 42, always holds a day of the next month: at most 7 + 31 = 38
        // cells go to the earlier and current months.
        tap(5, 6);
        assertEquals(MonthPager.CURRENT_DAY_INDEX + 1, pager.getCurrentItem());
        assertEquals((next.get(Calendar.MONTH) + 1) + "月", month());
        // The year label is checked as well, since from December the next page falls in the next
        // year.
        assertEquals(String.valueOf(next.get(Calendar.YEAR)), text(calendar.getWindow().getDecorView(), R.id.show_year_view));
        // On the next month's page, cell 0,0 holds a day of the current month, so the pager goes
        // back to CURRENT_DAY_INDEX.
        tap(0, 0);
        assertEquals(MonthPager.CURRENT_DAY_INDEX, pager.getCurrentItem());
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", month());
        assertFalse(calendar.isFinishing());
    }

    // ---- regions ----

    private static void tapRow(final LinearLayout column, final String name, int rowsNow) {
        // Waits until the column holds exactly rowsNow rows, then clicks the first row whose label
        // equals name. Rows carry one of two label ids, so both are tried, and an AssertionError
        // names an entry that is not found.
        Net.idleUntil(() -> column.getChildCount() == rowsNow);
        for (int i = 0; i < column.getChildCount(); i++) {
            View row = column.getChildAt(i);
            TextView t = (TextView) (row.findViewById(R.id.chaoshi_menu_item_texts) != null
                    ? row.findViewById(R.id.chaoshi_menu_item_texts) : row.findViewById(R.id.next_item_select_name));
            if (t.getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void pickingProvinceThenCityThenAreaReturnsTheJoinedNameAndTheProvinceId() {
        SelectProviceActivity a = Robolectric.buildActivity(SelectProviceActivity.class, new Intent()).setup().get();
        LinearLayout provinces = (LinearLayout) a.findViewById(R.id.Provincelayout);
        // Three provinces are expected, and the first row's label starts in the R.color.money
        // color.
        Net.idleUntil(() -> provinces.getChildCount() == 3);
        assertEquals(a.getResources().getColor(R.color.money),
                ((TextView) provinces.getChildAt(0).findViewById(R.id.chaoshi_menu_item_texts)).getCurrentTextColor());
        // Each tap fills the next column, so every later column is given to tapRow only after its
        // parent row was clicked; the area tap ends the pick.
        tapRow(provinces, "广东省", 3);
        tapRow((LinearLayout) a.findViewById(R.id.citylayout), "深圳市", 2);
        tapRow((LinearLayout) a.findViewById(R.id.arealayout), "南山区", 2);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("广东省深圳市南山区", shadowOf(a).getResultIntent().getStringExtra("name"));
        // province_id is the id of the province alone, whichever city and area were picked.
        assertEquals("440000", shadowOf(a).getResultIntent().getStringExtra("province_id"));
    }

    @Test
    public void anotherProvinceReplacesTheCitiesAndItsIdIsReturned() {
        SelectProviceActivity a = Robolectric.buildActivity(SelectProviceActivity.class, new Intent()).setup().get();
        LinearLayout provinces = (LinearLayout) a.findViewById(R.id.Provincelayout);
        LinearLayout cities = (LinearLayout) a.findViewById(R.id.citylayout);
        tapRow(provinces, "广东省", 3);
        // Waiting for the first province's two cities makes the later count of one come from the
        // new province, not from an empty column.
        Net.idleUntil(() -> cities.getChildCount() == 2);
        tapRow(provinces, "浙江省", 3);
        tapRow(cities, "杭州市", 1);
        tapRow((LinearLayout) a.findViewById(R.id.arealayout), "西湖区", 1);
        assertEquals("浙江省杭州市西湖区", shadowOf(a).getResultIntent().getStringExtra("name"));
        assertEquals("330000", shadowOf(a).getResultIntent().getStringExtra("province_id"));
    }

    @Test
    public void anotherProvinceClearsTheAreasOfTheCityPickedBefore() {
        SelectProviceActivity a = Robolectric.buildActivity(SelectProviceActivity.class, new Intent()).setup().get();
        LinearLayout provinces = (LinearLayout) a.findViewById(R.id.Provincelayout);
        LinearLayout cities = (LinearLayout) a.findViewById(R.id.citylayout);
        LinearLayout areas = (LinearLayout) a.findViewById(R.id.arealayout);
        tapRow(provinces, "广东省", 3);
        tapRow(cities, "深圳市", 2);
        Net.idleUntil(() -> areas.getChildCount() == 2);
        tapRow(provinces, "浙江省", 3);
        Net.idleUntil(() -> cities.getChildCount() == 1);
        // Once the new province's cities are in, the area column must already be empty rather than
        // still showing the previous city's areas.
        assertEquals(0, areas.getChildCount());
    }
}
