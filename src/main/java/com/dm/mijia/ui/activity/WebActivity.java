/*
 * Shows one web page inside the app under a scaled title bar, with a back button that closes the
 * screen.
 */
package com.dm.mijia.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.mijia.R;
import com.dm.mijia.ui.base.BaseActivity;

/**
 * Shows the web page of the extra "url" under a title bar with the extra "title".
 */
public class WebActivity extends BaseActivity {
    private ImageView iv_go_back;
    private TextView tv_select_car_read;
    private RelativeLayout rl_one_class;
    private WebView wv_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate records the screen size that initParams scales from, so it has to
        // run first.
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initParams and initEvent use the fields.
        setContentView(R.layout.activity_web);
        initView();
        initParams();
        initEvent();
    }

    private void initView() {
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        rl_one_class = (RelativeLayout) findViewById(R.id.rl_one_class);
        wv_web = (WebView) findViewById(R.id.wv_web);
    }

    private void initParams() {
        // The bar is 106 of 1334 design units of screen height, multiplied before dividing so the
        // ratio does not truncate to 0: a 1920-pixel-tall screen gives 106*1920/1334 = 152 pixels.
        rl_one_class.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight * 106 / 1334));
        tv_select_car_read.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_select_car_read.setTypeface(typeface);
        tv_select_car_read.setText(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
        }
    }
}
