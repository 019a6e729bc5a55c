package com.ixladex.activity;

/**
 * Web page of a home-screen button of type "w": extras "title" and "url", shown as
 * PropertyWebViewActivity shows them.
 */
public class CovidWebviewActivity extends PropertyWebViewActivity {
}
