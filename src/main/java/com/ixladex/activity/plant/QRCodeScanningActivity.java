/*
 * Scans QR codes with the back camera and opens the heritage, plant, zoo or event detail screen
 * named by the code's type and id query parameters. The scanner view is inflated only once camera
 * permission is held, either in onCreate or after the permission result. Until then the camera
 * calls in onResume and onPause skip it, because it is still null. The isFound flag lets one valid
 * code trigger a single redirect, and onResume clears it so scanning works again after returning
 * from a detail screen.
 */
package com.ixladex.activity.plant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.snackbar.Snackbar;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.event.EventDetailActivity;
import com.ixladex.activity.heritages.HeritageDetailsActivity;
import com.ixladex.activity.zoo.ZooDetailActivity;
import com.ixladex.util.PointsOverlayView;
import com.ixladex.util.Utils;

import java.util.HashMap;

public class QRCodeScanningActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Request code matched in onRequestPermissionsResult; results that carry any other code are
     * ignored.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;

    /**
     * Root layout that hosts the Snackbar messages and receives the inflated scanner content.
     */
    private ViewGroup mainLayout;

    private TextView resultTextView;
    private QRCodeReaderView qrCodeReaderView;
    private CheckBox flashlightCheckBox;
    private CheckBox enableDecodingCheckBox;
    private PointsOverlayView pointsOverlayView;
    /**
     * Set once a code with a non-empty type and id is handled; while it is true, further reads are
     * ignored.
     */
    private boolean isFound = false;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_decoder);
        mainLayout = findViewById(R.id.main_layout);

        int hasCameraPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing isFound re-arms scanning each time the screen comes back to the foreground, for
        // example after the user goes back from a detail screen.
        isFound = false;
        Utils.printLog("call","onResume");
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
        if (pointsOverlayView != null) {
            pointsOverlayView.setPoints(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.printLog("call","onResume");
        // Stops the camera so it is released while the screen is in the background; onResume
        // starts it again.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
        if (pointsOverlayView != null) {
            pointsOverlayView.setPoints(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (requestCode != MY_PERMISSION_REQUEST_CAMERA) {
            return;
        }

        // Access is granted only when there is exactly one result and it equals
        // PERMISSION_GRANTED; on denial only the message appears and no scanner view is created.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(mainLayout, "Camera permission was granted.",
                    Snackbar.LENGTH_SHORT).show();
            initQRCodeReaderView();
        } else {
            Snackbar.make(mainLayout, "Camera permission request was denied.",
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when a QR is decoded; opens the screen named by its "type" and "id" query parameters.
     *
     * @param text   The value of the QR
     * @param points Array of the point
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (pointsOverlayView != null) {
            pointsOverlayView.setPoints(null);
        }

        // Draws the points the decoder found for the code on the overlay.
        pointsOverlayView.setPoints(points);

        // Every camera frame that decodes a code can call this, so without the flag the same code
        // would open its screen again and again.
        if (!isFound) {
            HashMap<String, String> params =
                    getQueryString(text);
            if (params.size() > 0) {
                String type = params.get("type");
                String id = params.get("id");
                if (type != null && id != null) {
                    // A parameter that is present but empty, as in type=&id=5, is rejected like a
                    // missing one; isFound stays false, so the next frame checks the code again
                    // and shows the message again.
                    if (type.length() == 0 || id.length() == 0) {
                        isFound = false;
                        Toast.makeText(QRCodeScanningActivity.this, R.string.invalid_format, Toast.LENGTH_LONG).show();
                    } else {
                        isFound = true;
                        // isFound is set even when redirectToScreen matches no known type; such a
                        // code opens nothing, and scanning stays paused until onResume.
                        redirectToScreen(type, id);
                    }
                } else {
                    isFound = false;
                    Toast.makeText(QRCodeScanningActivity.this, R.string.invalid_format, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(QRCodeScanningActivity.this, R.string.invalid_format, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps each query parameter name to its first decoded value; text ending in ?type=T&id=7
     * yields type=T and id=7, and plain text with no query yields an empty map.
     */
    public static HashMap<String, String> getQueryString(String url) {
        Uri uri = Uri.parse(url);
        HashMap<String, String> par = new HashMap<String, String>();
        // An opaque code (e.g. "WIFI:...", "mailto:...") has no query parameters
        if (uri.isOpaque()) {
            return par;
        }
        // The opaque check above matters because getQueryParameterNames throws
        // UnsupportedOperationException for opaque URIs.
        for (String param : uri.getQueryParameterNames()) {
            if (param != null) {
                String value = uri.getQueryParameter(param);
                if (value != null)
                    par.put(param, value);
            }
        }
        return par;
    }

    /**
     * When the user has declined before, a persistent Snackbar waits for OK before asking;
     * otherwise the request is made at once. Either way the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            Snackbar.make(mainLayout, "Camera access is required to display the camera preview.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(QRCodeScanningActivity.this,
                            new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
                }
            }).show();

        } else {
            Snackbar.make(mainLayout, "Permission is not available. Requesting camera permission.", Snackbar
                    .LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    private void initQRCodeReaderView() {
        // Attaches content_decoder to mainLayout; with attachToRoot true the returned view is
        // mainLayout itself, and the lookups below search its children.
        View content = getLayoutInflater().inflate(R.layout.content_decoder, mainLayout, true);
        final Toolbar toolbar = content.findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        final TextView title = toolbar.findViewById(R.id.toolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qrCodeReaderView = content.findViewById(R.id.qrdecoderview);
        resultTextView = content.findViewById(R.id.result_text_view);
        flashlightCheckBox = content.findViewById(R.id.flashlight_checkbox);
        enableDecodingCheckBox = content.findViewById(R.id.enable_decoding_checkbox);
        pointsOverlayView = content.findViewById(R.id.points_overlay_view);

        // Refocuses the camera every 2000 ms.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();

        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setTorchEnabled(isChecked);
            }
        });

        // Unchecking turns off decoding, so onQRCodeRead is not called until the box is checked
        // again.
        enableDecodingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setQRDecodingEnabled(isChecked);
            }
        });

        // Starts the preview here as well, because when access is granted later, onResume has
        // already run while the view did not exist.
        qrCodeReaderView.startCamera();
    }

    /**
     * Compares type with the Utils constants, ignoring case, and opens the matching detail screen
     * with id as a String extra; a type that matches none opens nothing.
     */
    public void redirectToScreen(String type, String id) {
        if (type.equalsIgnoreCase(Utils.QR_TYPE_HERITAGE)) {
            Intent intent = new Intent(QRCodeScanningActivity.this, HeritageDetailsActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (type.equalsIgnoreCase(Utils.QR_TYPE_PLANTS)) {
            Intent intent = new Intent(QRCodeScanningActivity.this, PlantDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (type.equalsIgnoreCase(Utils.QR_TYPE_ZOO)) {
            Intent intent = new Intent(QRCodeScanningActivity.this, ZooDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (type.equalsIgnoreCase(Utils.QR_TYPE_EVENTS)) {
            Intent intent = new Intent(QRCodeScanningActivity.this, EventDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }
}
