/*
 * Builds a bottom sheet in steps. builder() must run first, because it creates the layout and the
 * Dialog that setCancelable, setCanceledOnTouchOutside and show use. addSheetItem makes rows
 * numbered from 1 in the order they are added. show only then puts them into the layout, after an
 * optional gray title and before a black 取消 row. Tapping an item calls its listener with its
 * number and then dismisses; the cancel row only dismisses.
 */
package com.dm.mijia.method.Pitcture;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel row under them.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout sheet;
    private String title;
    /**
     * Item rows waiting for show(). A row's index plus one is the number its listener receives.
     */
    private List<TextView> items = new ArrayList<TextView>();

    /**
     * Item text colors, kept as strings that Color.parseColor turns into ints.
     */
    public enum SheetItemColor {
        Red("#FD4A2E");

        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // items.size() is read before the add, so the first item gets 1 and the third gets 3.
        final int which = items.size() + 1;
        TextView item = row(text, Color.parseColor(color.getColor()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        items.add(item);
        return this;
    }

    public void show() {
        if (title != null) {
            sheet.addView(row(title, Color.GRAY));
        }
        for (TextView item : items) {
            sheet.addView(item);
        }
        // The cancel row always comes last, and it dismisses without calling any item listener.
        TextView cancel = row("取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sheet.addView(cancel);
        // The sheet takes the full width, and its height wraps the rows.
        dialog.setContentView(sheet, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bottom gravity on the window places the sheet at the screen's bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(18);
        row.setGravity(Gravity.CENTER);
        // The padding is 30 raw pixels top and bottom, not dp. The text size of 18 above is in sp.
        row.setPadding(0, 30, 0, 30);
        return row;
    }
}
