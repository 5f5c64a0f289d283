/*
 * Builds and draws one month page of a date picker as a grid of 42 day cells. fillDate computes
 * each cell's date and state from the month offset, and onSizeChanged splits the view into cells.
 * onDraw paints the day numbers, a ring on today and a filled circle on the selected day.
 * onTouchEvent turns a tap into a cell for the callback, which also gets init from the
 * constructor, changeDate when the offset changes and the cell height after each resize.
 */
package com.dm.mijia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dm.mijia.R;
import com.dm.mijia.model.CustomDate;

import java.util.Calendar;

/**
 * One month of the booking calendar: 6 rows of 7 equal cells over the whole view, Sunday first.
 * The first row holds at least one day of the month before (a whole week when the 1st is a
 * Sunday); the days after the month fill the rest. A tap on a cell calls back with its day.
 */
public class CalendarView extends View {
    private static final int TOTAL_COL = 7;
    private static final int TOTAL_ROW = 6;

    public enum State {
        CURRENT_MONTH_DAY, PAST_MONTH_DAY, NEXT_MONTH_DAY, TODAY
    }

    public interface OnCellCallBack {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);

        void clickDatePosition(CustomDate date, State state);

        void clickPosition(int position);

        void onMesureCellHeight(int cellSpace);

        void init(CustomDate date);
    }

    private OnCellCallBack mCallBack;
    /**
     * 0 is this month; negative values go back and positive ones go forward, and Calendar rolls
     * the year over.
     */
    private int mMonthOffset;
    // today on this month's page, otherwise the 1st of the month shown
    private CustomDate mShowDate;
    private CustomDate mSelectDate;
    /**
     * fillDate fills both grids in row-major order; index i lands at row i/7, column i%7.
     */
    private CustomDate[][] mDates = new CustomDate[TOTAL_ROW][TOTAL_COL];
    private State[][] mStates = new State[TOTAL_ROW][TOTAL_COL];
    private int mCellWidth;
    private int mCellHeight;
    private Paint mTextPaint;
    private Paint mCirclePaint;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;

    /** monthOffset: the month shown, counted from this month (0). */
    public CalendarView(Context context, int monthOffset, OnCellCallBack callBack) {
        super(context);
        // The callback must be non-null, since it is called below and throughout without a check.
        mCallBack = callBack;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(getResources().getColor(R.color.money));
        mMonthOffset = monthOffset;
        fillDate();
        mCallBack.init(mShowDate);
    }

    /** Shows the month monthOffset months away from this one. */
    public void setMonthOffset(int monthOffset) {
        // Setting the same offset again is ignored, so changeDate fires only on a real change.
        if (monthOffset == mMonthOffset) {
            return;
        }
        mMonthOffset = monthOffset;
        fillDate();
        invalidate();
        mCallBack.changeDate(mShowDate);
    }

    public CustomDate getmShowDate() {
        return mShowDate;
    }

    /** Marks a day as chosen (nothing shows when the day is not on this page). */
    public void setSelect(CustomDate date) {
        mSelectDate = date;
        invalidate();
    }

    private void fillDate() {
        Calendar today = Calendar.getInstance();
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        month.add(Calendar.MONTH, mMonthOffset);
        if (mMonthOffset == 0) {
            mShowDate = new CustomDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                    today.get(Calendar.DAY_OF_MONTH));
        } else {
            mShowDate = new CustomDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
        }
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so this is the number of leading cells
        // from the month before: a 1st on a Wednesday (4) gives 3 and puts the 1st in cell 3.
        int before = month.get(Calendar.DAY_OF_WEEK) - 1;
        if (before == 0) {
            // With at most 7 leading days and 31 month days, no month needs more than 38 cells, so
            // 42 always holds the whole month.
            before = TOTAL_COL;
        }
        int monthDays = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        String todayText = new CustomDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)).toString();
        // Stepping back by before days from the 1st gives the date of cell 0; the loop then adds
        // one day per cell.
        month.add(Calendar.DAY_OF_MONTH, -before);
        for (int i = 0; i < TOTAL_ROW * TOTAL_COL; i++) {
            CustomDate date = new CustomDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1,
                    month.get(Calendar.DAY_OF_MONTH));
            State state;
            if (i < before) {
                state = State.PAST_MONTH_DAY;
            } else if (i >= before + monthDays) {
                state = State.NEXT_MONTH_DAY;
            } else if (date.toString().equals(todayText)) {
                state = State.TODAY;
            } else {
                state = State.CURRENT_MONTH_DAY;
            }
            mDates[i / TOTAL_COL][i % TOTAL_COL] = date;
            mStates[i / TOTAL_COL][i % TOTAL_COL] = state;
            month.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division can leave up to 6 pixels at the right and 5 at the bottom: 1080 wide
        // gives 154-pixel cells covering 1078.
        mCellWidth = w / TOTAL_COL;
        mCellHeight = h / TOTAL_ROW;
        mTextPaint.setTextSize(Math.min(mCellWidth, mCellHeight) / 3);
        mCallBack.onMesureCellHeight(mCellHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(mCellWidth, mCellHeight) * 0.4f;
        for (int row = 0; row < TOTAL_ROW; row++) {
            for (int col = 0; col < TOTAL_COL; col++) {
                CustomDate date = mDates[row][col];
                State state = mStates[row][col];
                float x = mCellWidth * (col + 0.5f);
                float y = mCellHeight * (row + 0.5f);
                // The selection is matched by date text on every cell, so a selected day that
                // appears among the leading or trailing days is drawn selected there too.
                boolean selected = mSelectDate != null && mSelectDate.toString().equals(date.toString());
                if (selected || state == State.TODAY) {
                    mCirclePaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, radius, mCirclePaint);
                }
                int color;
                if (selected) {
                    color = R.color.white;
                } else if (state == State.PAST_MONTH_DAY || state == State.NEXT_MONTH_DAY) {
                    color = R.color.gray;
                } else if (state == State.TODAY) {
                    color = R.color.money;
                } else {
                    color = R.color.black;
                }
                mTextPaint.setColor(getResources().getColor(color));
                canvas.drawText(String.valueOf(date.getDay()), x,
                        y - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only if the finger moved less than the touch slop on both axes, and
                // the cell comes from the down point; before the first layout both sizes are 0 and
                // taps are ignored.
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop
                        && mCellWidth > 0 && mCellHeight > 0) {
                    int col = (int) (mDownX / mCellWidth);
                    int row = (int) (mDownY / mCellHeight);
                    // Touches in the leftover pixels past the last full cell are dropped: x = 1079
                    // with 154-pixel cells gives column 7.
                    if (col < TOTAL_COL && row < TOTAL_ROW) {
                        clickCell(row, col);
                    }
                }
                break;
        }
        // Returning true for every event keeps the gesture coming to this view through ACTION_UP.
        return true;
    }

    private void clickCell(int row, int col) {
        CustomDate date = mDates[row][col];
        State state = mStates[row][col];
        // The callback gets the row, not the cell index, before it gets the date and its state.
        mCallBack.clickPosition(row);
        mCallBack.clickDatePosition(date, state);
        // a day of the month before or after turns the page (clickDatePosition), it is not picked here
        if (state == State.CURRENT_MONTH_DAY || state == State.TODAY) {
            setSelect(date);
            mCallBack.clickDate(date);
        }
    }
}
