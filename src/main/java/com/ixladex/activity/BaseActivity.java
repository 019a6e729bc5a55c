/*
 * Base activity that gives subclasses a SessionManager from onCreate, plus two helpers that set up
 * a toolbar with a back arrow and a custom title. The toolbar helpers expect the content view to
 * hold a view with id toolbar containing a TextView with id toolbarTitle, so they must run after
 * setContentView.
 */
package com.ixladex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixladex.R;
import com.ixladex.util.SessionManager;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

public class BaseActivity extends ActivityManagePermission {
    private Toolbar toolbar;
    /**
     * Public so subclasses can use it directly; null until onCreate has run.
     */
    public SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
    }

    /**
     * Android calls this two-argument overload only for activities declared with persistableMode
     * persistAcrossReboots. The usual one-argument onCreate above also sets sessionManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        sessionManager = new SessionManager(this);
    }

    /**
     * Does nothing when blnIsTitle is false. The action bar title is set to empty so only the
     * custom toolbarTitle text shows, and the zero inset puts that title right next to the back
     * arrow. The arrow closes the activity with finish.
     */
    public void setToolbar(boolean blnIsTitle, String str) {
        if (blnIsTitle) {
            toolbar =  findViewById(R.id.toolbar);
            toolbar.setContentInsetStartWithNavigation(0);
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            toolbarTitle.setText(str);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Returns the field's text with leading and trailing whitespace removed, so a field holding
     * only spaces gives an empty string.
     */
    public String getEditText(EditText editText){
        return  editText.getText().toString().trim();
    }

    /**
     * Same as setToolbar but with gray title text and a gray arrow and no inset change. The arrow
     * runs onBackPressed, so a subclass override of back handling also applies.
     */
    public void setToolbarGray(boolean blnIsTitle, String str) {
        if (blnIsTitle) {
            toolbar =  findViewById(R.id.toolbar);
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            toolbarTitle.setText(str);
            toolbarTitle.setTextColor(Color.parseColor("#626262"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
