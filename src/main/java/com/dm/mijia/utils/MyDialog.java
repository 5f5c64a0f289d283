/*
 * Builds and shows a non-cancelable dialog from the update_dialog layout, with a title, an
 * optional message and OK and cancel buttons. OK calls the listener set through
 * setOnDialogListener and then dismisses the dialog; cancel only dismisses it. The listener is
 * kept in a static field, so every instance shares it and the most recent setter call wins.
 */
package com.dm.mijia.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dm.mijia.R;

public class MyDialog {
    public  static DialogListener listener;

    /**
     * Must be called before OK is tapped, because the OK handler calls the listener directly.
     */
    public void  setOnDialogListener(DialogListener dialogListener){
        listener=dialogListener;
    }

    private Button btn_ok;
    private Button btn_canal;
    public  void  showDialog(Context context,String dialog_title,String dialog_message) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        View view  = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        builder.setCancelable(false);

        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);
        btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);
        // A null or empty message hides both the message view and the cancel button, so OK is the
        // only way to close this non-cancelable dialog.
        if (TextUtils.isEmpty(dialog_message)){
            tv_message.setVisibility(View.GONE);
            btn_canal.setVisibility(View.GONE);
        }
        tv_title.setText(dialog_title);
        tv_message.setText(dialog_message);

        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.okClick(v);
                builder.dismiss();
            }
        });
        builder.show();
        // The window's content is replaced after show(), so the inflated layout takes the place of
        // the dialog's default views.
        builder.getWindow().setContentView(view);

    }

    public interface DialogListener {
        public void  okClick(View v);
    }
}
