/*
 * Shows one URL in a WebView under a title bar. newInstance stores url and title in the arguments
 * and onCreateView reads them back, so both are fixed before the page is attached.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.R;

/**
 * A web page with its title; the title bar goes back.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends NewBaseF {

    /**
     * AppUtils.openWebView uses this as the back-stack tag.
     */
    public static final String TAG = WebViewFragment.class.getSimpleName();

    public WebViewFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static WebViewFragment newInstance(String url, String title, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        WebViewFragment fragment = new WebViewFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tysdkn_fragment_webview, null, false);
        TextView title = view.findViewById(R.id.tysdkn_title);
        // The "< " prefix makes the title read as a back link, and a click on it calls onBack.
        title.setText("< " + getArguments().getString("title"));
        title.setOnClickListener(v -> onBack());
        WebView webView = view.findViewById(R.id.tysdkn_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With its own WebViewClient, the WebView loads followed links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }
}
