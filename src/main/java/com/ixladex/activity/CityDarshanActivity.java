package com.ixladex.activity;

/**
 * Web page of the drawer's help, feedback, idea and volunteer links, the daily darshan and the
 * drainage manual: extras "title" and "url", shown as PropertyWebViewActivity shows them.
 */
public class CityDarshanActivity extends PropertyWebViewActivity {
}
