/*
 * Displays a bundled HTML agreement inside a WebView. The page and the title are chosen from the
 * integer in the from_this_to_next extra, and the back arrow closes the screen.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;

public class WebViewActivity extends BaseActivity {

    /**
     * Asset URL chosen in onCreate from status.
     */
    private String htmlUrl;

    // 1：用户服务协议，2：用户许可
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // 接收传递的值判断加载的网页内容
        status = getIntent().getIntExtra("from_this_to_next", 0);

        // 设置标题
        TextView title = findViewById(R.id.top_bar_title);

        switch (status) {
            case 1:
                title.setText(R.string.user_service_lay);
                htmlUrl = "file:///android_asset/user.html";
                break;
            case 2:
                title.setText(R.string.user_permission);
                htmlUrl = "file:///android_asset/layer.html";
                break;
            // Any status other than 1 or 2 leaves the title text unchanged and htmlUrl null.
            default:
                break;
        }

        // 返回上一页
        findViewById(R.id.top_bar_back).setOnClickListener(view -> finish());

        // 获取webView的对象
        WebView webView = findViewById(R.id.webview);
        // 支持JavaScript
        WebSettings webSettings = webView.getSettings();
        // Scripts inside the bundled asset pages run only with this setting on; the plain
        // WebViewClient set afterwards keeps link taps inside this view.
        webSettings.setJavaScriptEnabled(true);
        // 加载本地网页
        webView.loadUrl(htmlUrl);
        // 在当前WebView内打开链接
        webView.setWebViewClient(new WebViewClient());
    }

}
