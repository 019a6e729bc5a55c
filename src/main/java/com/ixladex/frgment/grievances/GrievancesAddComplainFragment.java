/*
 * Builds and submits a citizen complaint form: the user's name, contact details and address, a
 * ward and area, a category and complaint type, a description and up to five photos. Lookup lists
 * come from service calls that feed each other: ward loading triggers category loading, a category
 * choice loads its types, and a type choice loads the department that the submission needs. Ward
 * and area choices also resolve each other through two lookups, and the shared flag
 * changeDirectArea stops them from triggering each other in a loop. Photos picked from the camera
 * or gallery are kept as Base64 JPEG strings, and submission posts everything as one JSON body
 * through Retrofit.
 */
package com.ixladex.frgment.grievances;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.adapter.GrievancesAreaAdapter;
import com.ixladex.adapter.GrievancesCategoryAdapter;
import com.ixladex.adapter.GrievancesEleAreaAdapter;
import com.ixladex.adapter.GrievancesImageAdapter;
import com.ixladex.adapter.GrievancesTypeAdapter;
import com.ixladex.adapter.WardSpinnerAdapter;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.GrievanceGetEleWardFromArea;
import com.ixladex.model.GrievanceGetEleWardFromWard;
import com.ixladex.model.GrievanceWardResponse;
import com.ixladex.model.GrievancesAreaResponse;
import com.ixladex.model.GrievancesCategoryResponse;
import com.ixladex.model.GrievancesDepartmentResponse;
import com.ixladex.model.GrievancesFaliurResponse;
import com.ixladex.model.GrievancesSuccessResponse;
import com.ixladex.model.GrievancesTypeResponse;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.services.GrievanceAreaService;
import com.ixladex.services.GrievanceCategoryService;
import com.ixladex.services.GrievanceDeptFromTypeService;
import com.ixladex.services.GrievanceEleWardFromAreaService;
import com.ixladex.services.GrievanceEleWardFromWardService;
import com.ixladex.services.GrievanceTypeService;
import com.ixladex.services.WardListService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;
import com.ixladex.util.Validator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Permission prompts such as askCompactPermission and askCompactPermissions are inherited, since
 * this class does not define them; their results arrive through PermissionResult callbacks.
 */
public class GrievancesAddComplainFragment extends BaseFragment {


    private Context mContext;
    private View view;
    private Fragment frag;
    public static GrievancesAddComplainFragment grievancesAddComplainFragment;
    private Toolbar toolbar;

    private TextView txtHelpline;

    private Spinner wardSpinner, wardOptionalSpinner, categorySpinner, typeSpinner;

    /**
     * Each list holds the server entries for one spinner, with a placeholder inserted at index 0,
     * so a spinner position maps directly to a list index and position 0 means nothing has been
     * chosen. The category list is the exception: it gets no placeholder.
     */
    private ArrayList<GrievanceWardResponse> grievanceWardResponseArrayList = new ArrayList<GrievanceWardResponse>();
    private ArrayList<GrievancesAreaResponse> areaResponseArrayList = new ArrayList<GrievancesAreaResponse>();
    private ArrayList<GrievancesCategoryResponse> categoryResponseArrayList = new ArrayList<GrievancesCategoryResponse>();
    private ArrayList<GrievancesTypeResponse> typeResponseArrayList = new ArrayList<GrievancesTypeResponse>();
    private Bitmap bitmap;
    private File destination = null;
    private InputStream inputStreamImg;
    private String imgPath = null;

    private ScrollView scrollView;

    private EditText edDescribe;
    private TextView txtCount;
    private RecyclerView recyclerView;
    private ArrayList<String> selectedImageArrayList = new ArrayList<String>();
    private GrievancesImageAdapter grievancesImageAdapter;

    private TextView txtSubmit, txtReset;

    private EditText edName, edLandLineNumber, edMobile, edEmail, edAddress, edPropertyCensus;

    /**
     * An empty id means the matching spinner has no real choice yet, and validateFields rejects
     * the form while any of these four is empty.
     */
    private String wardId = "", areaId = "", categoryId = "", typeId = "";
    private boolean categoryLoaded = false;

    private LinearLayout linAdd;
    /**
     * Set when an area chosen from the full area list has already fixed the ward, so the ward
     * selection that follows does not reload the area spinner and wipe that choice. The ward
     * listener clears it after one selection.
     */
    private boolean changeDirectArea = false;
    /**
     * Stays null until getEleWardFromWard answers. Once it is set, the area spinner shows this
     * list and the area listener reads the area and election ward from it instead of asking the
     * server.
     */
    private ArrayList<GrievanceGetEleWardFromWard> grievanceGetEleWardFromWardArrayList = null;
    private TextView txtEleWardId;
    /**
     * Filled either from the ward-based area list or from getEleWardFromArea; validateFields does
     * not check it, so it can be submitted empty.
     */
    private String electionWardId = "";
    public SessionManager sessionManager;
    private TextView txtDeptId;
    /**
     * Holds the last department received for a complaint type. Submission waits for it, and it is
     * replaced only when a later getDeptFromType response arrives.
     */
    private GrievancesDepartmentResponse grievancesDepartmentResponse;
    private GrievanceGetEleWardFromArea grievanceGetEleWardFromArea;


    /**
     * Static handle set in onViewCreated. It is null until the first view is created and after
     * that instance detaches; otherwise it points at the most recently created instance.
     */
    public static GrievancesAddComplainFragment getInstance() {

        return grievancesAddComplainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grievances_add, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        frag = this;
        // The static handle points at the newest view-created instance; onDetach clears it only
        // for that same instance.
        grievancesAddComplainFragment = this;
        setContent();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Every service call, toast and adapter in this class uses this context, so they all
        // depend on the fragment being attached.
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The identity check keeps an older instance that detaches late from clearing the handle
        // of a newer one.
        if (grievancesAddComplainFragment == this) {
            grievancesAddComplainFragment = null;
        }
    }

    /**
     * Runs once per created view: it binds every widget, starts the first lookups, wires all
     * listeners and prefills contact fields from the session. Listeners have to be attached before
     * the adapters arrive, because setting an adapter is what produces the first selection events.
     */
    private void setContent() {

        sessionManager = new SessionManager(getActivity());
        txtHelpline = view.findViewById(R.id.txtHelpline);
        // The helpline label is the message plus a trailing space, followed by the phone number
        // appended as a blue, underlined span over its full length.
        txtHelpline.setText(getResources().getString(R.string.helpline_message)+" ");
        Spannable spannable = new SpannableString(getResources().getString(R.string.helpline_phone));

        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Colorize
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtHelpline.append(spannable);

        txtHelpline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.printLog("printLog", "==========txtHelpline call=============");
                // Tapping the label places a direct call, which needs CALL_PHONE. The
                // rationale-denied case does nothing, so the user just stays on the form.
                askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        // The permission is checked again before ACTION_CALL is sent; if it is
                        // still not granted, the method returns without dialing.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.helpline_phone)));
                        startActivity(callIntent);
                    }

                    @Override
                    public void permissionForeverDenied() {
                        // Open this app's system settings so the user can grant the permission
                        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        settingsIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        // Request code 101 is handled by neither image branch in onActivityResult,
                        // so returning from settings changes nothing on the form.
                        startActivityForResult(settingsIntent, 101);
                        Toast.makeText(mContext, R.string.call_pemission_deny, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void permissionDenied() {

                    }
                });

            }
        });
        // The typeface is loaded from the assets folder "font/", using a file name read from a
        // string resource; a missing asset would fail at this point.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "font/" + (getResources().getString(R.string.SF_Bold)));
        txtHelpline.setTypeface(font);
        scrollView = view.findViewById(R.id.scrollView);
        wardSpinner = view.findViewById(R.id.wardSpinner);
        wardOptionalSpinner = view.findViewById(R.id.wardOptionalSpinner);
        categorySpinner = view.findViewById(R.id.categorySpinner);
        typeSpinner = view.findViewById(R.id.typeSpinner);
        typeSpinner = view.findViewById(R.id.typeSpinner);
        edDescribe = view.findViewById(R.id.edDescribe);
        txtCount = view.findViewById(R.id.txtCount);
        recyclerView = view.findViewById(R.id.recyclerView);
        txtSubmit = view.findViewById(R.id.txtSubmit);
        txtReset = view.findViewById(R.id.txtReset);
        edName = view.findViewById(R.id.edName);

        edLandLineNumber = view.findViewById(R.id.edLandLineNumber);
        edMobile = view.findViewById(R.id.edMobile);

        edEmail = view.findViewById(R.id.edEmail);
        linAdd = view.findViewById(R.id.linAdd);
        edAddress = view.findViewById(R.id.edAddress);
        edPropertyCensus = view.findViewById(R.id.edPropertyCensus);
        txtEleWardId = view.findViewById(R.id.txtEleWardId);
        txtDeptId = view.findViewById(R.id.txtDeptId);


        // Both requests start together. getWard's success resets the area spinner to the
        // placeholder alone, so the full area list from getArea stays visible only if that
        // response arrives after the ward list.
        getWard();
        getArea("");


        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager1);

        // Index 0 of the image list is an empty-string placeholder that is never sent; real images
        // are appended after it by onActivityResult.
        selectedImageArrayList = new ArrayList<String>();
        selectedImageArrayList.add("");
        grievancesImageAdapter = new GrievancesImageAdapter(mContext, selectedImageArrayList);
        recyclerView.setAdapter(grievancesImageAdapter);


        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submission takes two taps when the department for the chosen type has not
                // arrived yet: the first tap starts getDeptFromType and returns, and a later tap
                // submits once the department is stored.
                if (validateFields()) {
                    if (grievancesDepartmentResponse == null) {
                        Toast.makeText(mContext, "Please wait, loading complaint department", Toast.LENGTH_LONG).show();
                        getDeptFromType(typeId);
                        return;
                    }
                    // The order is positional: the department's getSubCategoryId becomes deptID,
                    // categoryId becomes categoryID, and typeId becomes subCategoryID. Coordinates
                    // come from the static Utils map fields as they are at tap time.
                    submitGrievances(getEditText(edName), getEditText(edAddress), wardId,
                            electionWardId, areaId, grievancesDepartmentResponse.getSubCategoryId(), categoryId,
                            typeId, getEditText(edMobile), getEditText(edLandLineNumber), getEditText(edEmail), getEditText(edDescribe), getEditText(edPropertyCensus),
                            selectedImageArrayList, Utils.MAP_LATITUDE, Utils.MAP_LONGITUDE);
                }
            }
        });

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetForm();
            }
        });

        edDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The counter shows the field's current character count followed by a suffix from
                // resources; for example, 12 characters display as "12" plus that suffix.
                String count = String.valueOf(edDescribe.length());
                txtCount.setText(count + getResources().getString(R.string.count_post_fix));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        /*wardSpinner listner*/
        wardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder and clears wardId. Choosing a real ward normally
                // reloads the area spinner with that ward's areas through getEleWardFromWard.
                if (i > 0) {
                    wardId = grievanceWardResponseArrayList.get(i).getWardId();
                    // Skipped when getEleWardFromArea picked this ward to match an area the user
                    // already chose; reloading would replace the area adapter and lose that
                    // choice. The flag is then reset, so the next manual ward change reloads
                    // again.
                    if (!changeDirectArea) {
                        getEleWardFromWard(wardId);
                    }
                    changeDirectArea = false;

                } else {
                    wardId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /*wardOptionalSpinner listner*/
        wardOptionalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {

                    // Which list the position indexes depends on which adapter is in the spinner.
                    // With the ward-based list, both area and election ward are read locally.
                    // Otherwise the full area list is used, and the server is asked which ward and
                    // election ward the area belongs to.
                    if (grievanceGetEleWardFromWardArrayList != null) {
                        areaId = grievanceGetEleWardFromWardArrayList.get(i).getArea().getAreaId();
                        electionWardId = grievanceGetEleWardFromWardArrayList.get(i).getElectionWard().getElectionWardId();
                        txtEleWardId.setText("Elecation Ward Id :" + grievanceGetEleWardFromWardArrayList.get(i).getElectionWard().getElectionWardId());
                    } else {
                        // Passing true makes the response set changeDirectArea before it selects
                        // the matching ward.
                        areaId = areaResponseArrayList.get(i).getAreaId();
                        getEleWardFromArea(areaId, true);
                    }


                } else {
                    areaId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        /*categorySpinner listner*/
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // No position is skipped here, because the category list has no placeholder; an
                // entry whose id is empty stops the type lookup, while a selectable entry loads
                // its complaint types.
                categoryId = categoryResponseArrayList.get(i).getCategoryId();

                if (categoryId.length() != 0) {
                    getType(categoryResponseArrayList.get(i).getCategoryId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        /*typeSpinner listner*/
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, @SuppressLint("RecyclerView") View view, int i, long l) {
                // Position 0 is the "Select your complaint type" placeholder and clears typeId. A
                // real type starts the department lookup that submission needs.
                if (i > 0) {
                    typeId = typeResponseArrayList.get(i).getTypeId();
                    getDeptFromType(typeId);
                } else {
                    typeId = "";
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Name becomes "first last" when both parts are present, or whichever single part is
        // non-empty; email and phone are copied when non-empty.
        if (sessionManager != null) {
            if (sessionManager.getFirstName() != null) {
                if (sessionManager.getFirstName().length() != 0) {
                    edName.setText(sessionManager.getFirstName());
                }
            }
            if (sessionManager.getLastName() != null) {
                if (sessionManager.getLastName().length() != 0) {
                    if (sessionManager.getFirstName() != null) {
                        if (sessionManager.getFirstName().length() != 0) {
                            // append is used because the first name was already set just above.
                            edName.append(" " + sessionManager.getLastName());
                        } else {
                            edName.setText(sessionManager.getLastName());
                        }

                    } else {
                        edName.setText(sessionManager.getLastName());
                    }
                }
            }
            if (sessionManager.getEmail() != null) {
                if (sessionManager.getEmail().length() != 0) {
                    edEmail.setText(sessionManager.getEmail());
                }
            }
            if (sessionManager.getPhone() != null) {
                if (sessionManager.getPhone().length() != 0) {
                    edMobile.setText(sessionManager.getPhone());
                }


                // This overwrites the value set just above and keeps at most the last ten
                // characters: a 12-character stored number becomes its substring from index 2,
                // while ten or fewer characters are kept whole.
                if (sessionManager.getPhone().length() <= 10) {
                    edMobile.setText(sessionManager.getPhone());
                } else {
                    edMobile.setText(sessionManager.getPhone().substring(sessionManager.getPhone().length() - 10));
                }
            }
        }

        // Focus moves to the name field, and the cursor is placed after any prefilled text.
        edName.requestFocus();

        if (edName.getText().toString().length() != 0) {
            edName.setSelection(edName.getText().toString().length());
        }
    }

    /**
     * Loads the ward list with no request parameters. On success it sets the ward adapter, resets
     * the area spinner to the placeholder only, and then loads categories, so categories appear
     * only after wards have loaded.
     */
    private void getWard() {

        HashMap<String, String> mapdata = new HashMap<>();

        WardListService.getWardListService(mContext, mapdata, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GrievanceWardResponse>>() {
                }.getType();
                grievanceWardResponseArrayList = new ArrayList<GrievanceWardResponse>();
                grievanceWardResponseArrayList = gson.fromJson(jsonArray.toString(), type);
                // The placeholder has id "0", but the listener ignores position 0 instead of
                // reading that id.
                grievanceWardResponseArrayList.add(0, new GrievanceWardResponse("0", "Select your ward", ""));
                WardSpinnerAdapter areaSelectAdapter = new WardSpinnerAdapter(mContext, grievanceWardResponseArrayList);
                wardSpinner.setAdapter(areaSelectAdapter);

                // A new list is built rather than clearing the old one; any adapter still holding
                // the old list is replaced right after.
                areaResponseArrayList = new ArrayList<GrievancesAreaResponse>();
                areaResponseArrayList.add(0, new GrievancesAreaResponse("0", "Select your area"));
                GrievancesAreaAdapter grievancesAreaAdapter = new GrievancesAreaAdapter(mContext, areaResponseArrayList);
                wardOptionalSpinner.setAdapter(grievancesAreaAdapter);
                // Categories load only when this call succeeds; on failure the category spinner
                // stays empty, and so does the type spinner.
                getCategory();
            }

            @Override
            public void onFailure(String message) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to makeText.
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fills the area spinner with the full area list, filtered by ward only when a non-empty
     * wardId is given; setContent passes "", so the request has no parameters.
     */
    private void getArea(String wardId) {

        HashMap<String, String> mapdata = new HashMap<>();

        if (wardId.length() != 0) {
            mapdata.put("wardId", wardId);
        }

        GrievanceAreaService.getGrievanceAreaService(mContext, mapdata, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GrievancesAreaResponse>>() {
                }.getType();
                areaResponseArrayList = new ArrayList<GrievancesAreaResponse>();
                areaResponseArrayList = gson.fromJson(jsonArray.toString(), type);
                areaResponseArrayList.add(0, new GrievancesAreaResponse("0", "Select your area"));
                GrievancesAreaAdapter grievancesAreaAdapter = new GrievancesAreaAdapter(mContext, areaResponseArrayList);
                wardOptionalSpinner.setAdapter(grievancesAreaAdapter);

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * The list is shown exactly as received with no placeholder, so the first category becomes the
     * spinner's selection as soon as the adapter is set, and that starts getType for it.
     */
    private void getCategory() {

        HashMap<String, String> mapdata = new HashMap<>();
        GrievanceCategoryService.getGrievanceCategoryService(mContext, mapdata, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GrievancesCategoryResponse>>() {
                }.getType();
                categoryResponseArrayList = new ArrayList<GrievancesCategoryResponse>();
                categoryResponseArrayList = gson.fromJson(jsonArray.toString(), type);

                GrievancesCategoryAdapter grievancesCategoryAdapter = new GrievancesCategoryAdapter(mContext, categoryResponseArrayList);
                categorySpinner.setAdapter(grievancesCategoryAdapter);

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * The category id is passed as its own argument while the map stays empty. Each success
     * replaces the type adapter, which resets the type spinner to its placeholder.
     */
    private void getType(String categoryId) {

        HashMap<String, String> mapdata = new HashMap<>();
        GrievanceTypeService.getGrievanceTypeService(mContext, mapdata, categoryId, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {


                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GrievancesTypeResponse>>() {
                }.getType();
                typeResponseArrayList = new ArrayList<GrievancesTypeResponse>();
                typeResponseArrayList = gson.fromJson(jsonArray.toString(), type);
                typeResponseArrayList.add(0, new GrievancesTypeResponse("0", "Select your complaint type"));
                GrievancesTypeAdapter grievancesTypeAdapter = new GrievancesTypeAdapter(mContext, typeResponseArrayList);
                typeSpinner.setAdapter(grievancesTypeAdapter);


            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Public so that code outside this class can start photo picking. Camera and both storage
     * permissions are requested together, and the option dialog appears only when all of them are
     * granted.
     */
    public void selectImage() {


        askCompactPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {


                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Options are matched by their display text, so changing a label in the
                        // options array also means changing it here.
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();
                            Intent takePicture = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // Starting through the fragment routes the result back to this
                            // fragment's onActivityResult, where the request code chooses between
                            // the camera and gallery branches.
                            frag.startActivityForResult(takePicture, Utils.PICK_IMAGE_CAMERA);

                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            frag.startActivityForResult(pickPhoto, Utils.PICK_IMAGE_GALLERY);

                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();


            }

            @Override
            public void permissionDenied() {
                // Both kinds of denial show the same dialog from Utils, so the picker does not
                // open until the permissions are granted.
                Utils.requireCameraPermissionDenyDialog(getActivity());
            }

            @Override
            public void permissionForeverDenied() {
                Utils.requireCameraPermissionDenyDialog(getActivity());
            }
        });
    }

    /**
     * Looks up which ward and election ward an area belongs to, then moves the ward spinner to
     * that ward. When isUpdated is true, the ward selection this causes is kept from reloading the
     * area list.
     */
    private void getEleWardFromArea(String areaId, boolean isUpdated) {

        HashMap<String, String> mapdata = new HashMap<>();
        GrievanceEleWardFromAreaService.getEleWardFromAreaService(mContext, mapdata, areaId, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {
                Utils.printLog("printLog", "=======getEleWardFromArea=======" + jsonObject.toString());
                Gson gson = new Gson();
                grievanceGetEleWardFromArea = gson.fromJson(jsonObject.toString(), GrievanceGetEleWardFromArea.class);
                // If the response has no election ward, the id becomes "", and the previous
                // election ward label is left on screen.
                electionWardId = grievanceGetEleWardFromArea.getElectionWard() != null ? grievanceGetEleWardFromArea.getElectionWard().getElectionWardId() : "";
                if (isUpdated) {
                    changeDirectArea = true;
                }

                if (grievanceGetEleWardFromArea.getElectionWard() != null) {
                    txtEleWardId.setText("Elecation Ward Id :" + grievanceGetEleWardFromArea.getElectionWard().getElectionWardId());
                }

                Utils.printLog("printLog", "=========getWardId==from APi=============" + grievanceGetEleWardFromArea.getWard().getWardId());
                // The search is a linear scan comparing ward ids as strings and stops at the first
                // match; if no ward matches, the spinner is left as it is and changeDirectArea
                // stays set until the next ward selection.
                for (int i = 0; i < grievanceWardResponseArrayList.size(); i++) {
                    Utils.printLog("printLog", "===========i=============" + i);
                    Utils.printLog("printLog", "=========getWardId===============" + grievanceWardResponseArrayList.get(i).getWardId());
                    if (grievanceWardResponseArrayList.get(i).getWardId().equals(grievanceGetEleWardFromArea.getWard().getWardId())) {
                        // No selection event fires when this ward is already selected, so the
                        // flag is cleared here instead of by the ward listener.
                        if (wardSpinner.getSelectedItemPosition() == i) {
                            changeDirectArea = false;
                        }
                        // Selecting a different position fires the ward listener later, which sees
                        // changeDirectArea set, skips reloading areas and clears the flag.
                        wardSpinner.setSelection(i);
                        Utils.printLog("printLog", "===========match i=============" + i);
                        Utils.printLog("printLog", "===========match getWardId=============" + grievanceWardResponseArrayList.get(i).getWardId());
                        Utils.printLog("printLog", "===========match getWardId===from api==========" + grievanceGetEleWardFromArea.getWard().getWardId());

                        break;
                    }
                }


            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Replaces the area spinner with the areas of one ward, each paired with its election ward.
     * From then on, grievanceGetEleWardFromWardArrayList is non-null, and the area listener reads
     * from it.
     */
    private void getEleWardFromWard(String wardId) {

        HashMap<String, String> mapdata = new HashMap<>();

        GrievanceEleWardFromWardService.getEleWardFromWardService(mContext, mapdata, wardId, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GrievanceGetEleWardFromWard>>() {
                }.getType();
                grievanceGetEleWardFromWardArrayList = new ArrayList<GrievanceGetEleWardFromWard>();
                grievanceGetEleWardFromWardArrayList = gson.fromJson(jsonArray.toString(), type);
                // The placeholder's election ward is null; this is harmless because the area
                // listener reads election wards only for positions above 0.
                grievanceGetEleWardFromWardArrayList.add(0, new GrievanceGetEleWardFromWard(new GrievancesAreaResponse("0", "Select your area"), null));
                GrievancesEleAreaAdapter grievancesEleAreaAdapter = new GrievancesEleAreaAdapter(mContext, grievanceGetEleWardFromWardArrayList);
                wardOptionalSpinner.setAdapter(grievancesEleAreaAdapter);

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fetches the department for a complaint type and shows its sub-category id in txtDeptId.
     * Called from the type listener and again from submit when no department has arrived yet.
     */
    private void getDeptFromType(String typeId) {
        HashMap<String, String> mapdata = new HashMap<>();

        GrievanceDeptFromTypeService.getDeptFromTypeService(mContext, mapdata, typeId, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {
                Gson gson = new Gson();
                grievancesDepartmentResponse = gson.fromJson(jsonObject.toString(), GrievancesDepartmentResponse.class);
                if (grievancesDepartmentResponse != null) {
                    txtDeptId.setText(grievancesDepartmentResponse.getSubCategoryId());
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }
        });
    }

    /**
     * Clears the text fields and the image list and returns the spinners to position 0. The
     * department, the ward-based area list and the two id labels are left as they are.
     */
    public void resetForm() {
        edName.setText("");
        edLandLineNumber.setText("");
        edMobile.setText("");
        edEmail.setText("");
        edAddress.setText("");
        edPropertyCensus.setText("");

        wardSpinner.setSelection(0);
        wardId = "";
        wardOptionalSpinner.setSelection(0);
        areaId = "";
        categorySpinner.setSelection(0);
        // The category spinner has no placeholder, so position 0 is a real category. Its id is
        // assigned directly because setSelection(0) fires no listener when 0 is already selected;
        // an empty category list gives "".
        categoryId = categoryResponseArrayList.size() > 0 ? categoryResponseArrayList.get(0).getCategoryId() : "";
        typeSpinner.setSelection(0);
        typeId = "";
        electionWardId = "";
        edDescribe.setText("");
        // A new list with a fresh placeholder and a new adapter replace the old ones, so the field
        // and the adapter point at the same list again.
        selectedImageArrayList = new ArrayList<String>();
        selectedImageArrayList.add("");
        grievancesImageAdapter = new GrievancesImageAdapter(mContext, selectedImageArrayList);
        recyclerView.setAdapter(grievancesImageAdapter);
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported as a toast. Email,
     * landline, description and census number are not checked here.
     */
    private boolean validateFields() {
        if (Validator.checkEmpty(edName) == false) {
            Toast.makeText(mContext, "Please enter name", Toast.LENGTH_LONG).show();
            return false;
        } else if (Validator.checkEmpty(edMobile) == false) {
            Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_LONG).show();
            return false;
        } else if (Validator.checkLength(edMobile) == false) {
            Toast.makeText(mContext, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
            return false;
        } else if (Validator.checkEmpty(edAddress) == false) {
            Toast.makeText(mContext, "Please enter address", Toast.LENGTH_LONG).show();
            return false;
        } else if (wardId.length() == 0) {
            Toast.makeText(mContext, "Please select ward", Toast.LENGTH_LONG).show();
            return false;
        } else if (areaId.length() == 0) {
            Toast.makeText(mContext, "Please select area", Toast.LENGTH_LONG).show();
            return false;
        } else if (categoryId.length() == 0) {
            Toast.makeText(mContext, "Please select category", Toast.LENGTH_LONG).show();
            return false;
        } else if (typeId.length() == 0) {
            Toast.makeText(mContext, "Please select complaint type", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Handles results from both image pickers. Each successful pick adds one Base64 JPEG string to
     * the image list and refreshes the adapter; a cancelled pick or another request code changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.printLog("printLog", "==========onActivityResult calll===========");
        // Reset on every result; neither branch below sets it again.
        inputStreamImg = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Utils.PICK_IMAGE_CAMERA) {
                try {
                    // The camera is started without an output file, so the result carries only the
                    // small bitmap in the "data" extra, and that bitmap is what is encoded, at
                    // JPEG quality 90.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] imageBytes = baos.toByteArray();
                    // Base64.DEFAULT wraps the output with line breaks.
                    final String imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                    selectedImageArrayList.add(imageBase64);
                    grievancesImageAdapter.notifyDataSetChanged();


                    // A copy is also written to the external storage root under a name made from
                    // the current milliseconds. Write errors are caught here, so the image already
                    // in the list stays, and imgPath is still set to this path.
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg"
                    );
                    try {
                        mediaStorageDir.createNewFile();

                        FileOutputStream fo = new FileOutputStream(mediaStorageDir);
                        try {
                            fo.write(baos.toByteArray());
                        } finally {
                            fo.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // imgPath ends up holding the path of the most recent image from either
                    // branch.
                    imgPath = mediaStorageDir.getAbsolutePath();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Unable to add the photo, please try again", Toast.LENGTH_LONG).show();
                }

            } else if (requestCode == Utils.PICK_IMAGE_GALLERY) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    try {
                        // Gallery images are loaded at full size from the content resolver and
                        // encoded at JPEG quality 50; this is a lower quality than the camera
                        // branch uses.
                        bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), selectedImage);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        byte[] imageBytes = baos.toByteArray();
                        final String imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                        selectedImageArrayList.add(imageBase64);
                        grievancesImageAdapter.notifyDataSetChanged();


                        // The image is added before this path lookup, so if the lookup fails, the
                        // toast appears but the image stays in the list.
                        imgPath = Utils.getRealPathFromURI(getActivity(), selectedImage);
                        destination = new File(imgPath.toString());


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Unable to add the photo, please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }


    }

    /**
     * Builds the request from the given values and posts it with the session header. A progress
     * dialog that cannot be cancelled blocks the form until either callback dismisses it. Success
     * resets the form, 401 goes to Utils.unAuthoriseUser, and other errors show the server's
     * message.
     */
    private void submitGrievances(String citizenName, String address,
                                  String wardID,
                                  String electionWardID,
                                  String areaID,
                                  String deptID,
                                  String categoryID,
                                  String subCategoryID,
                                  String mobileNumber,
                                  String landLineNumber,
                                  String email,
                                  String complainDescription,
                                  String propertyNo,
                                  ArrayList<String> images,
                                  String latitude, String longitude) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("citizenName", citizenName);
            jsonObject.put("cAddress", address);
            jsonObject.put("wardID", wardID);
            jsonObject.put("electionWardID", electionWardID);
            jsonObject.put("areaID", areaID);
            jsonObject.put("deptID", deptID);
            jsonObject.put("categoryID", categoryID);
            jsonObject.put("subCategoryID", subCategoryID);
            jsonObject.put("mobileNumber", mobileNumber);
            jsonObject.put("telephoneNumber", landLineNumber);
            jsonObject.put("email", email);
            jsonObject.put("complainDescription", complainDescription);
            jsonObject.put("censusNumber", propertyNo);
            jsonObject.put("AppleFlag", "F");
            // Index 0 is the "add image" placeholder; up to five real images follow
            String img = "", img1 = "", img2 = "", img3 = "", img4 = "";
            // Only positions 1 to 5 are sent, and any later images are ignored. For example, a
            // list of ["", a, b] sends imgData=a and imgData1=b, while imgData2 to imgData4 stay
            // "".
            for (int i = 1; i < images.size(); i++) {
                if (i == 1) {
                    img = images.get(i);
                } else if (i == 2) {
                    img1 = images.get(i);
                } else if (i == 3) {
                    img2 = images.get(i);
                } else if (i == 4) {
                    img3 = images.get(i);
                } else if (i == 5) {
                    img4 = images.get(i);
                }
            }
            jsonObject.put("imgData", img);
            jsonObject.put("imgData1", img1);
            jsonObject.put("imgData2", img2);
            jsonObject.put("imgData3", img3);
            jsonObject.put("imgData4", img4);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (JSONException e) {
            // A put failure is only logged, so the request still goes out with the fields added
            // before the failure.
            e.printStackTrace();
        }


        // Created after the body is built and before the call is queued, so a JSON failure above
        // still shows the dialog and sends the request.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();


        // Converts the org.json object into a Gson JsonObject by reserializing it, because the
        // Retrofit method takes the Gson type as its body.
        JsonObject jsonObjectPic = (JsonObject) new JsonParser().parse(jsonObject.toString());

        APIInterface myInterface = APIClient.getClient().create(APIInterface.class);

        Call<ResponseBody> loginRequest = myInterface.submitGrievances(Utils.getHeader(getActivity()), jsonObjectPic);
        loginRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (pd.isShowing())
                    pd.dismiss();

                // Only a 2xx response counts as success. A 401 is checked before the general error
                // branch, so it never reaches error-body parsing.
                if (response.isSuccessful()) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    GrievancesSuccessResponse grievancesSuccessResponse = gson.fromJson(jsonObject.toString(), GrievancesSuccessResponse.class);
                    Toast.makeText(mContext, "" + grievancesSuccessResponse.getData(), Toast.LENGTH_LONG).show();


                    // Runs after the toast and resets the form for another complaint, refilling
                    // the user's details from the session.
                    complainSubmitted();


                } else if (response.code() == 401) {

                    Utils.unAuthoriseUser(getActivity());

                } else {

                    JSONObject jsonObject = null;
                    try {
                        // The error body is expected to be JSON with a message field; any parse
                        // error is only logged, and no toast is shown.
                        jsonObject = new JSONObject(response.errorBody().string());
                        Gson gson = new Gson();
                        GrievancesFaliurResponse grievancesFaliurResponse = gson.fromJson(jsonObject.toString(), GrievancesFaliurResponse.class);
                        Toast.makeText(mContext, "" + grievancesFaliurResponse.getMessage(), Toast.LENGTH_LONG).show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Network failures dismiss the dialog and log the throwable's message, but no
                // message is shown to the user.
                if (pd.isShowing())
                    pd.dismiss();

                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());


            }
        });

    }

    /**
     * Clears the form, scrolls back to the top and refills name, email and phone from the session,
     * using the same rules as setContent for the name.
     */
    private void complainSubmitted() {
        resetForm();
        scrollView.scrollTo(0, 0);
        if (sessionManager != null) {
            if (sessionManager.getFirstName() != null) {
                if (sessionManager.getFirstName().length() != 0) {
                    edName.setText(sessionManager.getFirstName());
                }
            }
            if (sessionManager.getLastName() != null) {
                if (sessionManager.getLastName().length() != 0) {
                    if (sessionManager.getFirstName() != null) {
                        if (sessionManager.getFirstName().length() != 0) {
                            edName.append(" " + sessionManager.getLastName());
                        } else {
                            edName.setText(sessionManager.getLastName());
                        }

                    } else {
                        edName.setText(sessionManager.getLastName());
                    }
                }
            }
            if (sessionManager.getEmail() != null) {
                if (sessionManager.getEmail().length() != 0) {
                    edEmail.setText(sessionManager.getEmail());
                }
            }

            // Unlike setContent, the stored phone is restored whole here, without keeping only its
            // last ten characters.
            if (sessionManager.getPhone() != null) {
                if (sessionManager.getPhone().length() != 0) {
                    edMobile.setText(sessionManager.getPhone());
                }
            }
        }


        edName.requestFocus();

        if (edName.getText().toString().length() != 0) {
            edName.setSelection(edName.getText().toString().length());
        }
    }
}
