/*
 * Builds a vertical LinearLayout of custom input widgets from a JSON field list, then fills,
 * validates, toggles and reads back those widgets. createFormFromJson must run first: it creates
 * mMainLayout, which every other method scans child by child, matching widgets by view id, submit
 * name or image name. Most of those methods do nothing while mMainLayout is null, but
 * getImageLocations requires it to exist. Date fields send taps to a picker whose result comes
 * back through onDateSet, and camera results come back through activityResult. On submit,
 * checkFormValidations marks errors, while getRequestBodyJson and getImagesData turn widget state
 * into a JSON body and per-image URL-encoded parameter strings.
 */
package com.paytm.goldengate.dynamicFormGenerator.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.model.SubmissionImageModel;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicTextInputLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicTextLayout;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the listener to each date picker it opens, so a picked date comes back through
 * onDateSet together with the id of the field that opened the picker.
 */
public class FormGenerator implements DatePickerFragment.DateSetListener {
    /**
     * Root of the generated form, replaced on every createFormFromJson call, so no method here
     * reaches views from an earlier build.
     */
    private LinearLayout mMainLayout;
    /**
     * Used only for toasts and string lookups in onDateSet and updateFormFieldName;
     * createFormFromJson builds its widgets with its own activity argument.
     */
    private Activity mActivity;

    /**
     * Characters that nameCharFilter drops when they are typed one at a time.
     */
    private String nameNonBlockCharacterSet = "/!@#$%^&*()_-+{}|><.,~1234567890:;";

    /**
     * Characters that addressCharFilter drops; digits, '/', '#' and '-' are not in this set, so
     * they pass.
     */
    private String addressNonBlockCharacterSet = "!@$%^&*_+{}|><.,~;'";


    /**
     * Rejects an edit only when the whole inserted text appears as a contiguous run inside
     * nameNonBlockCharacterSet: returning an empty string drops the insertion and returning null
     * keeps it. A single typed '@' or '7' is dropped, while a pasted 'a7' passes because that pair
     * is not a substring of the set.
     */
    InputFilter nameCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && nameNonBlockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Applies the same substring rule as nameCharFilter, but against addressNonBlockCharacterSet.
     */
    InputFilter addressCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && addressNonBlockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Stores the activity for later toasts and strings; no widgets exist until createFormFromJson
     * runs.
     */
    public FormGenerator(Activity activity) {
        mActivity = activity;
    }

    /**
     * Parses data as an object whose formData array lists the fields, and adds one widget per
     * entry in array order, so the layout's child order follows the JSON. A null data, a missing
     * formData key or an empty array yields an empty layout. Malformed JSON, or a value of the
     * wrong type read with a get method, throws JSONException. A photo entry whose fieldId is not
     * an integer throws NumberFormatException. Entries whose fieldInputType is empty or
     * unrecognised are skipped.
     */
    public LinearLayout createFormFromJson(final Activity activity, final Fragment fragment, String data) throws JSONException, NumberFormatException {
        // Assigned before parsing, so if parsing throws part way, mMainLayout holds the widgets
        // added up to that point.
        mMainLayout = new LinearLayout(activity);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        if (data != null) {
            // The JSONObject constructor throws JSONException on malformed text, and that
            // exception propagates to the caller.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("formData")) {
                JSONArray formDataJsonArray = jsonObject.getJSONArray("formData");
                if (formDataJsonArray!=null && formDataJsonArray.length() > 0) {
                    for (int i = 0; i < formDataJsonArray.length(); i++) {
                        final JSONObject singleObject = formDataJsonArray.getJSONObject(i);
                        if (singleObject != null) {
                            String fieldInputType = singleObject.optString("fieldInputType");
                            if (!TextUtils.isEmpty(fieldInputType)) {
                                // Five input types share one text widget and differ only in
                                // keyboard type and, for datePicker, in how a tap is handled.
                                if (fieldInputType.equalsIgnoreCase("text") ||
                                        fieldInputType.equalsIgnoreCase("number")
                                        || fieldInputType.equalsIgnoreCase("phone") ||
                                        fieldInputType.equalsIgnoreCase("datePicker") ||
                                        fieldInputType.equalsIgnoreCase("email")) {

                                    // Each text-like entry gets a fresh widget; the listeners
                                    // below capture this widget and its EditText.
                                    final DynamicTextInputLayout textInputLayout = new DynamicTextInputLayout(activity);
                                    final TextInputEditText editText = textInputLayout.getEditText();
                                    // Turning off long click stops the long-press menu from
                                    // opening on the field.
                                    editText.setLongClickable(false);
                                    textInputLayout.setHint(singleObject.optString("fieldTitle"));
                                    // Any fieldType other than 'mandatory' (ignoring case),
                                    // including a missing one, makes the field optional.
                                    textInputLayout.setMandatory(isMandatory(singleObject.optString("fieldType")));
                                    textInputLayout.setSubmitName(singleObject.optString("fieldSubmitName"));
                                    textInputLayout.setRegexType(singleObject.optString("fieldRegexType"));
                                    // optInt falls back to 0 when fieldMinLength is missing or not
                                    // numeric.
                                    textInputLayout.setMinLength(singleObject.optInt("fieldMinLength"));
                                    // A fieldVisibility of 1 shows the field, and any other
                                    // integer hides it with GONE so it takes no space. Without the
                                    // key, the widget keeps its default visibility.
                                    // checkFormValidations and getRequestBodyJson skip hidden text
                                    // fields.
                                    if(singleObject.has("fieldVisibility")) {
                                        if (singleObject.getInt("fieldVisibility") == 1) {
                                            textInputLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            textInputLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // checkFormValidations later compares the EditText's input
                                    // type against these exact constants, so changing one here
                                    // changes which validation branch the field gets.
                                    if (fieldInputType.equalsIgnoreCase("text")) {
                                        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                                    } else if (fieldInputType.equalsIgnoreCase("number")) {
                                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else if (fieldInputType.equalsIgnoreCase("email")) {
                                        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                                    } else if (fieldInputType.equalsIgnoreCase("phone")) {
                                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                                    } else if (fieldInputType.equalsIgnoreCase("datePicker")) {
                                        // The field is not focusable, so no keyboard opens and
                                        // typing is impossible; its value comes only from the
                                        // picker.
                                        editText.setFocusable(false);

                                        editText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Passes this field's id and its year, month and day
                                                // offsets so onDateSet can validate the date and
                                                // find this field again. The current text and the
                                                // validation message go along too.
                                                DatePickerFragment.newInstance(activity,singleObject.optInt("fieldId"),singleObject.optInt("fieldYearDifference"),singleObject.optInt("fieldMonthDifference"),singleObject.optInt("fieldDayDifference"),editText.getText().toString(),singleObject.optString("fieldValidation"),FormGenerator.this);
                                            }
                                        });
                                    }

                                    // getBoolean throws JSONException if fieldEnabled is present
                                    // but is neither a boolean nor the string 'true' or 'false'.
                                    if (singleObject.has("fieldEnabled")) {
                                        editText.setEnabled(singleObject.getBoolean("fieldEnabled"));
                                    }
                                    // The max length is both stored for validation and enforced
                                    // while typing; phone and number fields shorter than it fail
                                    // checkFormValidations.
                                    if (singleObject.has("fieldMaxLength")) {
                                        textInputLayout.setMaxLength(singleObject.getInt("fieldMaxLength"));
                                        // setFilters replaces the whole filter array, so this
                                        // LengthFilter becomes the field's only filter. With
                                        // fieldMaxLength 10, an eleventh character is cut off.
                                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(singleObject.getInt("fieldMaxLength"))});
                                    }
                                    // Any edit clears the error set by checkFormValidations, so a
                                    // field the user has corrected does not keep a stale message.
                                    editText.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            textInputLayout.setError(null);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                    // onDateSet, setViewsVisibility, setTextViewsVisibility and
                                    // findViewInForm all find this field by this id. A missing
                                    // fieldId gives 0, so several such fields end up sharing id 0.
                                    textInputLayout.setId(singleObject.optInt("fieldId"));
                                    mMainLayout.addView(textInputLayout);

                                } else if (fieldInputType.equalsIgnoreCase("photo")) {

                                    try {
                                        // The image view's id must be an integer because
                                        // activityResult matches image views by the digits it
                                        // reads from the request code. optString turns a numeric
                                        // 12 into "12", which parses; a missing key gives an empty
                                        // string, which fails and is rethrown with a clearer
                                        // message.
                                        Integer.parseInt(singleObject.optString("fieldId"));
                                    } catch (NumberFormatException exception) {
                                        throw new NumberFormatException("ImageView fieldId can't be String or null");
                                    }

                                    // Unlike the other widgets, which need only the activity, the
                                    // image widget is also given the fragment.
                                    final DynamicImageView dynamicImageView = new DynamicImageView(activity, fragment);

                                    dynamicImageView.setId(singleObject.optInt("fieldId"));
                                    dynamicImageView.setText(singleObject.optString("fieldTitle"));
                                    dynamicImageView.setMandatory(isMandatory(singleObject.optString("fieldType")));
                                    dynamicImageView.setImageName(singleObject.optString("fieldSubmitName"));
                                    // When fieldLocation is true, getRequestBodyJson writes the
                                    // capture location under the latitude and longitude keys set
                                    // on the next two lines.
                                    dynamicImageView.setLocationRequired(singleObject.optBoolean("fieldLocation"));
                                    dynamicImageView.setLatitudeJsonKey(singleObject.optString("fieldLocationLatitudeKey"));
                                    dynamicImageView.setLongitudeJsonKey(singleObject.optString("fieldLocationLongitudeKey"));

                                    // Each fieldSubmission entry either names another form field
                                    // (by fieldId and fieldType) or carries a fixed keyValue.
                                    // getImagesData sends that value with this image under the
                                    // entry's keyName.
                                    if (singleObject.has("fieldSubmission")) {
                                        JSONArray submissionJsonArray = singleObject.getJSONArray("fieldSubmission");
                                        if (submissionJsonArray != null && submissionJsonArray.length() > 0) {
                                            // Null entries are skipped, so the list can be shorter
                                            // than the JSON array.
                                            ArrayList<SubmissionImageModel> submissionImageModelList = new ArrayList<>();
                                            for (int j = 0; j < submissionJsonArray.length(); j++) {
                                                JSONObject jsonObjectSubmit = submissionJsonArray.getJSONObject(j);
                                                if (jsonObjectSubmit != null) {
                                                    SubmissionImageModel submissionImageModel = new SubmissionImageModel();
                                                    submissionImageModel.setFieldId(jsonObjectSubmit.optInt("fieldId"));
                                                    submissionImageModel.setKeyName(jsonObjectSubmit.optString("keyName"));
                                                    submissionImageModel.setFieldType(jsonObjectSubmit.optString("fieldType"));
                                                    submissionImageModel.setFieldValue(jsonObjectSubmit.optString("keyValue"));
                                                    submissionImageModelList.add(submissionImageModel);
                                                }
                                            }
                                            dynamicImageView.setSubmissionImageModelList(submissionImageModelList);
                                        }
                                    }

                                    mMainLayout.addView(dynamicImageView);
                                } else if (fieldInputType.equalsIgnoreCase("radioButton")) {
                                    ArrayList<String> list = new ArrayList<>();
                                    if (singleObject.has("fieldDataTitle")) {
                                        JSONArray array = singleObject.getJSONArray("fieldDataTitle");
                                        for (int j = 0; j < array.length(); j++) {
                                            list.add(array.getString(j));
                                        }
                                    }
                                } else if (fieldInputType.equalsIgnoreCase("checkbox")) {
                                    // fieldName goes to the checkbox constructor, while
                                    // fieldSubmitName becomes the key that getRequestBodyJson and
                                    // populateData use.
                                    DynamicCheckBoxLayout dynamicCheckBoxLayout = new DynamicCheckBoxLayout(activity, singleObject.optString("fieldName"));

                                    dynamicCheckBoxLayout.setCheckBoxSubmitName
                                            (singleObject.optString("fieldSubmitName"));
                                    dynamicCheckBoxLayout.setTitle(singleObject.optString("fieldTitle"));
                                    // fieldValue supplies the message checkFormValidations shows
                                    // when a mandatory box is left unchecked.
                                    dynamicCheckBoxLayout.setmErrorText(singleObject.optString("fieldValue"));
                                    dynamicCheckBoxLayout.setMandatory(isMandatory(singleObject.optString("fieldType")));

                                    mMainLayout.addView(dynamicCheckBoxLayout);
                                } else if (fieldInputType.equalsIgnoreCase("dropDown")) {
                                    DynamicSpinnerLayout spinnerLayout = new DynamicSpinnerLayout(activity);
                                    spinnerLayout.setMandatory(isMandatory(singleObject.optString("fieldType")));
                                    spinnerLayout.setSubmitName(singleObject.optString("fieldSubmitName"));
                                    spinnerLayout.setTitle(singleObject.optString("fieldTitle"));
                                    final Spinner spinner = spinnerLayout.getSpinner();
                                    // Declared final so the selection listener can map a selected
                                    // position back to its text.
                                    final ArrayList<String> dropDownItems = new ArrayList<>();
                                    if (singleObject.has("fieldData")) {
                                        JSONArray dropDownJsonArray = singleObject.getJSONArray("fieldData");
                                        for (int l = 0; l < dropDownJsonArray.length(); l++) {
                                            dropDownItems.add(dropDownJsonArray.getString(l));
                                        }
                                        // Without fieldData the spinner gets no adapter and the
                                        // item list stays empty.
                                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, dropDownItems);
                                        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                                        spinner.setAdapter(arrayAdapter);
                                    }
                                    if (singleObject.has("fieldValueValidation")) {
                                        // Each rule object pairs a dropDownValue with
                                        // comma-separated field ids to hide or to show.
                                        final JSONArray dropDownHideShowJsonArray = singleObject.getJSONArray("fieldValueValidation");
                                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                if (dropDownHideShowJsonArray != null && dropDownHideShowJsonArray.length() > 0) {
                                                    // The position indexes dropDownItems directly
                                                    // because the adapter was built from this same list
                                                    // in the same order.
                                                    String selectedItem = dropDownItems.get(position);
                                                    // Every rule is checked, so several rules with the
                                                    // same dropDownValue all apply, in array order.
                                                    for (int j = 0; j < dropDownHideShowJsonArray.length(); j++) {
                                                        try {
                                                            JSONObject singleObject = dropDownHideShowJsonArray.getJSONObject(j);
                                                            if (singleObject != null) {
                                                                if (singleObject.optString("dropDownValue").equalsIgnoreCase(selectedItem)) {
                                                                    // fieldsHide wins, so a rule holding both keys only
                                                                    // hides. For example, a rule with dropDownValue
                                                                    // "Other" and fieldsShow "12,13" makes choosing
                                                                    // "other" show the children with ids 12 and 13.
                                                                    // Nothing is hidden again when a different item is
                                                                    // chosen later unless another rule says so.
                                                                    if (singleObject.has("fieldsHide")) {
                                                                        final String fieldsHideString = singleObject.optString("fieldsHide");
                                                                        final String[] fieldsHideArray = fieldsHideString.split(",");
                                                                        setViewsVisibility(View.GONE, fieldsHideArray);
                                                                    } else if (singleObject.has("fieldsShow")) {
                                                                        final String fieldsShowString = singleObject.optString("fieldsShow");
                                                                        final String[] fieldsShowArray = fieldsShowString.split(",");
                                                                        setViewsVisibility(View.VISIBLE, fieldsShowArray);
                                                                    }
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            // A malformed rule entry is logged and skipped, so
                                                            // the remaining rules still run.
                                                            Log.e("Exception", "JSON Parsing exception", e);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
                                    // The spinner's id is how dropdown rules and getImagesData
                                    // locate it.
                                    spinnerLayout.setId(singleObject.optInt("fieldId"));
                                    mMainLayout.addView(spinnerLayout);

                                } else if (fieldInputType.equalsIgnoreCase("label")) {
                                    // A label carries a title, mandatory flag, submit name and
                                    // regex type, but no input type, length or visibility setting.
                                    DynamicTextLayout dynamicTextLayout = new DynamicTextLayout(activity);
                                    dynamicTextLayout.setTitle(singleObject.optString("fieldTitle"));
                                    dynamicTextLayout.setMandatory
                                            (isMandatory(singleObject.optString("fieldType")));
                                    dynamicTextLayout.setSubmitName
                                            (singleObject.optString("fieldSubmitName"));
                                    dynamicTextLayout.setRegexType
                                            (singleObject.optString("fieldRegexType"));
                                    dynamicTextLayout.setId(singleObject.optInt("fieldId"));
                                    mMainLayout.addView(dynamicTextLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returned for the caller to attach; the same object stays in mMainLayout for every later
        // call.
        return mMainLayout;
    }

    /**
     * Validates the picked date against a limit measured from now, then writes it into the
     * matching text field as yyyy-MM-dd. Only the first nonzero offset among year, month and day
     * is checked. A negative offset requires the date to be no later than now plus that offset, so
     * it lies at least that far in the past. A positive offset requires the date to be no earlier
     * than the limit. A failing date shows fieldValidation as a toast and leaves the field
     * unchanged.
     */
    @Override
    public void onDateSet(int fieldId, int fieldYearDifference, int fieldMonthDifference, int fieldDayDifference,String fieldValidation, int year, int month, int dayOfMonth) {
        // The incoming month is treated as zero-based, like Calendar months, so it is shifted to
        // the range 1 to 12 before parsing and formatting.
        month=month+1;
        if(fieldYearDifference!=0){
            // The limit is the current moment shifted by the offset; with fieldYearDifference -18,
            // the limit is this instant eighteen years ago.
            Calendar calendar=Calendar.getInstance();
            calendar.add(Calendar.YEAR,fieldYearDifference);
            Date date=calendar.getTime();
            try{
                // The parsed date falls at midnight while the limit keeps the current time of day.
                // So picking the limit's own calendar day passes a negative-offset check and fails
                // a positive-offset one.
                Date dateSet=new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth+"/"+month+"/"+year);
                if(fieldYearDifference<0){
                    // A date later than the limit is not far enough in the past, so it is
                    // rejected.
                    if(dateSet.compareTo(date) >0){
                        Toast.makeText(mActivity, fieldValidation, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                else if(fieldYearDifference>0){
                    // A date earlier than the limit is not far enough ahead, so it is rejected.
                    if(dateSet.compareTo(date) <0){
                        Toast.makeText(mActivity, fieldValidation, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }catch (ParseException e){
                // If the string cannot be parsed, the check is skipped and the date is still
                // written below.
                Log.e("Exception", "JSON Parsing exception", e);
            }
        }
        else if(fieldMonthDifference!=0){
            // The month and day branches follow the same rules; each is reached only when every
            // larger unit's offset is zero.
            Calendar calendar=Calendar.getInstance();
            calendar.add(Calendar.MONTH,fieldMonthDifference);
            Date date=calendar.getTime();
            try{
                Date dateSet=new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth+"/"+month+"/"+year);
                if(fieldMonthDifference<0){
                    if(dateSet.compareTo(date) >0){
                        Toast.makeText(mActivity, fieldValidation, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                else if(fieldMonthDifference>0){
                    if(dateSet.compareTo(date) <0){
                        Toast.makeText(mActivity, fieldValidation, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }catch (ParseException e){
                Log.e("Exception", "JSON Parsing exception", e);
            }
        }
        else if(fieldDayDifference!=0){
            Calendar calendar=Calendar.getInstance();
            // Calendar.DATE adds whole days, rolling the month and year over as needed.
            calendar.add(Calendar.DATE,fieldDayDifference);
            Date date=calendar.getTime();
            try{
                Date dateSet=new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth+"/"+month+"/"+year);
                if(fieldDayDifference<0){
                    if(dateSet.compareTo(date) >0){
                        Toast.makeText(mActivity, fieldValidation, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                else if(fieldDayDifference>0){
                    if(dateSet.compareTo(date) <0){
                        Toast.makeText(mActivity, fieldValidation, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }catch (ParseException e){
                Log.e("Exception", "JSON Parsing exception", e);
            }
        }
        // Writes the date into every direct DynamicTextInputLayout child whose id equals fieldId.
        // If several fields share an id, such as 0 from a missing fieldId, all of them receive the
        // date.
        if(mMainLayout!=null) {
            final int count = mMainLayout.getChildCount();
            for (int j = 0; j < count; j++) {
                final View view = mMainLayout.getChildAt(j);
                if (view instanceof DynamicTextInputLayout) {
                    DynamicTextInputLayout dynamicTextInputLayout = (DynamicTextInputLayout) view;
                    if (dynamicTextInputLayout.getId() == fieldId) {
                        // Month and day are zero-padded to two digits, so month 3 and day 5 give
                        // "-03-05" after the year. The year is written as given.
                        dynamicTextInputLayout.getEditText().setText(year + "-" + (month < 10 ? "0" + month : "" + month) + "-" +
                                (dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth));
                    }
                }
            }
        }
    }

    /**
     * Handles camera results whose request code, written in decimal, starts with 3 and has more
     * digits after it; those digits are the image field id. For example, code 3105 targets the
     * image view with id 105. Single-digit codes, other leading digits, negative codes and results
     * other than RESULT_OK are ignored.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        String reqCode = "" + requestCode;
        if (reqCode.length() > 1 && reqCode.substring(0, 1).equals("3") && resultCode == Activity.RESULT_OK) {
            int fieldId = Integer.parseInt(reqCode.substring(1, reqCode.length()));
            if (mMainLayout != null) {
                final int count = mMainLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View view = mMainLayout.getChildAt(i);
                    if (view instanceof DynamicImageView) {
                        DynamicImageView dynamicImageView = (DynamicImageView) view;
                        if (dynamicImageView.getId() == fieldId) {
                            // Passes null rather than the result intent, so nothing from data
                            // reaches the widget.
                            dynamicImageView.setImageAfterCapture(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches 'mandatory' ignoring case; null, empty or any other text means optional.
     */
    private boolean isMandatory(String fieldType) {
        return fieldType != null && (fieldType.equalsIgnoreCase("mandatory"));
    }

    /**
     * Fills the existing widgets from a flat JSON object keyed by each widget's submit name. An
     * empty or null string does nothing, and unparsable JSON is logged and ignored rather than
     * thrown.
     */
    public void populateData(String profileString) throws JSONException {
        if (!TextUtils.isEmpty(profileString)) {
            JSONObject profileObject = null;
            try {
                profileObject = new JSONObject(profileString);
            } catch (JSONException e) {
                Log.e("Exception", "JSON Parsing exception", e);
                return;
            }
            if (profileObject != null && mMainLayout != null && mMainLayout.getChildCount() > 0) {
                final int count = mMainLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View view = mMainLayout.getChildAt(i);
                    if (view instanceof DynamicTextInputLayout) {
                        DynamicTextInputLayout dynamicTextInputLayout = (DynamicTextInputLayout) view;
                        // optString returns an empty string for a missing key, so every text field
                        // whose key is absent is cleared rather than left as it was.
                        String value = profileObject.optString(dynamicTextInputLayout.getSubmitName());
                        dynamicTextInputLayout.getEditText().setText(value);
                    } else if (view instanceof DynamicSpinnerLayout) {
                        DynamicSpinnerLayout spinnerLayout = (DynamicSpinnerLayout) view;
                        // Spinners with these submit names are not filled here; every other
                        // spinner selects the profile value when one is present.
                        if (!spinnerLayout.getSubmitName().equalsIgnoreCase("state")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("city")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("stateOfEnrollment")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("cityOfEnrollment")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("temporaryState")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("proofOfIdentificationType")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("proofOfAddressType")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("taxiType")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("autoType")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("tncSet")
                                && !spinnerLayout.getSubmitName().equalsIgnoreCase("languagePreference")) {
                            String selectedValue = profileObject.optString(spinnerLayout.getSubmitName());
                            if (!TextUtils.isEmpty(selectedValue)) {
                                // The raw profile text is passed to the spinner, which does the
                                // matching against its items.
                                spinnerLayout.setSelectedName(selectedValue);
                            }
                        }
                    } else if (view instanceof DynamicRadioButton) {
                        DynamicRadioButton dynamicRadioButton = (DynamicRadioButton) view;
                        // A missing value resets the radio selection to an empty string rather
                        // than keeping the previous choice.
                        String selectedValue = profileObject.optString(dynamicRadioButton.getSubmitName());
                        if (!TextUtils.isEmpty(selectedValue)) {
                            dynamicRadioButton.setSelectedValue(selectedValue);
                        } else {
                            dynamicRadioButton.setSelectedValue("");
                        }

                    } else if (view instanceof DynamicCheckBoxLayout) {
                        DynamicCheckBoxLayout dynamicCheckBoxLayout = (DynamicCheckBoxLayout) view;
                        // optBoolean gives false for a missing key and also accepts the strings
                        // 'true' and 'false'.
                        dynamicCheckBoxLayout.setChecked(profileObject.optBoolean(dynamicCheckBoxLayout.getCheckBoxSubmitName()));
                    }
                }
            }
        }
    }

    /**
     * Checks every direct child, marks each failing widget with an error, and returns false if any
     * failed. It does not stop at the first failure, so all errors show at once. Text fields are
     * checked only while VISIBLE. Image, spinner and checkbox checks ignore visibility and depend
     * only on the mandatory flag.
     */
    public boolean checkFormValidations(Context context) {
        boolean allValidFields = true;
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicTextInputLayout) {
                    DynamicTextInputLayout dynamicTextInputLayout = (DynamicTextInputLayout) view;
                    if(dynamicTextInputLayout.getVisibility()==View.VISIBLE) {
                        String enteredText = dynamicTextInputLayout.getEditText().getText().toString();
                        // The checks run in this order and only the first matching rule applies:
                        // empty mandatory field, then phone, email, number, and finally regex
                        // type.
                        if (dynamicTextInputLayout.isMandatory() && TextUtils.isEmpty(enteredText)) {
                            dynamicTextInputLayout.setError(context.getString(R.string.please_enter) + " " +
                                    dynamicTextInputLayout.getHint());
                            allValidFields = false;
                        } else if (!TextUtils.isEmpty(enteredText) &&
                                dynamicTextInputLayout.getEditText().getInputType() == InputType.TYPE_CLASS_PHONE &&
                                (!Utils.isValidMobile(enteredText) || enteredText.length() < dynamicTextInputLayout.getMaxLength())) {
                            // A phone value fails if Utils rejects it or if it is shorter than the
                            // stored max length; with max length 10, "12345" fails on length
                            // alone.
                            dynamicTextInputLayout.setError(context.getString(R.string.please_enter_correct) + " " +
                                    dynamicTextInputLayout.getHint());
                            allValidFields = false;
                        } else if (!TextUtils.isEmpty(enteredText) &&
                                dynamicTextInputLayout.getEditText().getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                && !Utils.isValidEmail(enteredText)) {
                            dynamicTextInputLayout.setError(context.getString(R.string.please_enter_correct) + " " +
                                    dynamicTextInputLayout.getHint());
                            allValidFields = false;
                        } else if (!TextUtils.isEmpty(enteredText) &&
                                dynamicTextInputLayout.getEditText().getInputType() == InputType.TYPE_CLASS_NUMBER &&
                                enteredText.length() < dynamicTextInputLayout.getMaxLength()) {
                            // Since the length filter blocks longer input, a number field must
                            // reach exactly its max length; with max length 6, "1234" fails.
                            dynamicTextInputLayout.setError(context.getString(R.string.please_enter_correct) + " " +
                                    dynamicTextInputLayout.getHint());
                            allValidFields = false;
                        } else if (!TextUtils.isEmpty(enteredText)) {
                            // regexType picks one Utils validator. A valid aadhar value falls
                            // through the remaining else-if tests, none of which match, and
                            // reaches the final else, which clears the error.
                            if (dynamicTextInputLayout.getRegexType().equalsIgnoreCase("aadhar") && !Utils.isValidAadharNumber(enteredText)) {
                                dynamicTextInputLayout.setError(context.getString(R.string.please_enter_correct) + " " +
                                        dynamicTextInputLayout.getHint());
                                allValidFields = false;
                            }
                            else if (dynamicTextInputLayout.getRegexType().equalsIgnoreCase("pan")) {
                                if (!Utils.isValidPanNumber(enteredText)) {
                                    dynamicTextInputLayout.setError(context.getString(R.string.please_enter_correct) + " " +
                                            dynamicTextInputLayout.getHint());
                                    allValidFields = false;
                                }
                            } else if (dynamicTextInputLayout.getRegexType().equalsIgnoreCase("pincode")) {
                                if (!Utils.isValidPinCode(enteredText)) {
                                    dynamicTextInputLayout.setError(context.getString(R.string.please_enter_correct) + " " +
                                            dynamicTextInputLayout.getHint());
                                    allValidFields = false;
                                }
                            } else if (dynamicTextInputLayout.getRegexType().equalsIgnoreCase("name")) {
                                if (!Utils.isValidName(enteredText)) {
                                    dynamicTextInputLayout.setError(context.getString(R.string.please_enter_correct) + " " +
                                            dynamicTextInputLayout.getHint());
                                    allValidFields = false;
                                }
                            } else if (dynamicTextInputLayout.getRegexType()
                                    .equalsIgnoreCase("address")) {
                                if (!Utils.isValidAddress(enteredText)) {
                                    dynamicTextInputLayout.setError(context.getString(R.string.please_enter_correct) + " " +
                                            dynamicTextInputLayout.getHint());
                                    allValidFields = false;
                                }
                            } else {
                                // A regex type that names none of the validators accepts any
                                // non-empty text.
                                dynamicTextInputLayout.setError(null);
                            }
                        }
                        else {
                            // An empty optional field passes and loses any earlier error.
                            dynamicTextInputLayout.setError(null);
                        }
                    }
                } else if (view instanceof DynamicImageView) {

                    DynamicImageView dynamicImageView = (DynamicImageView) view;
                    // Only the capture is checked. A hidden image passes because hideImage or
                    // showImage clears its mandatory flag when hiding it.
                    if (dynamicImageView.isMandatory()) {
                        if (dynamicImageView.getImage() == null) {
                            dynamicImageView.setErrorText(context.getString(R.string.please_add) + " " + dynamicImageView.getText());
                            allValidFields = false;
                        } else {
                            dynamicImageView.setErrorText("");
                        }
                    }
                } else if (view instanceof DynamicSpinnerLayout) {
                    DynamicSpinnerLayout dynamicSpinnerLayout = (DynamicSpinnerLayout) view;
                    if (dynamicSpinnerLayout.isMandatory()) {
                        // An empty selection, or the placeholder Constants.DROP_DOWN_FIRST_VALUE,
                        // counts as no choice.
                        if (dynamicSpinnerLayout.getSelectedName().length() <= 0 ||
                                dynamicSpinnerLayout.getSelectedName().equalsIgnoreCase(Constants.DROP_DOWN_FIRST_VALUE)) {
                            dynamicSpinnerLayout.setErrorText(context.getString(R.string.please_add) + " " + dynamicSpinnerLayout.getTitle());
                            allValidFields = false;
                        } else {
                            dynamicSpinnerLayout.setErrorText("");
                        }
                    }
                }
                   else if (view instanceof DynamicCheckBoxLayout) {
                    DynamicCheckBoxLayout dynamicCheckBoxLayout = (DynamicCheckBoxLayout) view;
                    if (dynamicCheckBoxLayout.isMandatory()) {
                        if (dynamicCheckBoxLayout.isChecked()) {
                            dynamicCheckBoxLayout.setErrorText("");
                        } else {
                            // For the isIndianResident box the configured text is shown as it is;
                            // every other box gets a please-check prefix.
                            if(dynamicCheckBoxLayout.getCheckBoxSubmitName().equalsIgnoreCase("isIndianResident")) {
                                dynamicCheckBoxLayout.setErrorText(dynamicCheckBoxLayout.getmErrorText());
                            }
                            else {
                                dynamicCheckBoxLayout.setErrorText(context.getString(R.string.please_check) +
                                        " " + dynamicCheckBoxLayout.getmErrorText());
                            }
                            allValidFields = false;
                        }
                    }
                }
            }
        }
        return allValidFields;
    }

    /**
     * Collects the capture location of each visible image view that has a picture, skipping those
     * whose location is null. It reads mMainLayout without a null check, so it must be called
     * after createFormFromJson.
     */
    public ArrayList<DynamicImageView.DLocation> getImageLocations() {
        int count = mMainLayout.getChildCount();
        ArrayList<DynamicImageView.DLocation> locationsList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final View view = mMainLayout.getChildAt(i);
            if (view instanceof DynamicImageView) {
                DynamicImageView dynamicImageView = (DynamicImageView) view;
                if (dynamicImageView.getVisibility() == View.VISIBLE &&
                        dynamicImageView.getImage() != null) {
                    DynamicImageView.DLocation location = dynamicImageView.getLocation();
                    if (location != null) {
                        locationsList.add(location);
                    }
                }
            }
        }
        return locationsList;
    }

    /**
     * Clears text fields (their text and both error displays) and image fields (their picture and
     * error text). Spinners, checkboxes, visibility and mandatory flags are left unchanged.
     */
    public void resetViews() {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicTextInputLayout) {
                    DynamicTextInputLayout tInputLayout = (DynamicTextInputLayout) view;
                    tInputLayout.getEditText().setText("");
                    tInputLayout.getEditText().setError(null);
                    tInputLayout.setError(null);
                } else if (view instanceof DynamicImageView) {
                    DynamicImageView dynamicImageView = (DynamicImageView) view;
                    dynamicImageView.setErrorText("");
                    dynamicImageView.setImage(null);
                } }
        }
    }

    /**
     * Returns the file location of the last image view in child order, because each match
     * overwrites uri; returns null when the form has no image view.
     */
    public Uri getFilePath() {
        Uri uri = null;
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicImageView) {
                    uri = ((DynamicImageView) view).getmFileLocation();
                }
            }
        }
        return uri;
    }

    /**
     * Gives the same Uri to every image view in the form.
     */
    public void setFilePath(Uri filePath) {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicImageView) {
                    (((DynamicImageView) view)).setmFileLocation(filePath);
                }
            }
        }
    }

    /**
     * Sets the visibility of every direct child whose id appears in array. Each entry must be a
     * bare integer. An entry such as " 12", or an empty string from a trailing comma, makes
     * Integer.parseInt throw NumberFormatException, and the dropdown listener's catch block, which
     * handles only JSONException, lets that through.
     */
    public void setViewsVisibility(int visibility, String[] array) {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {

            if (array != null && array.length > 0) {// check split size >0
                final int count = mMainLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View view = mMainLayout.getChildAt(i);
                    for(String fieldId : array) {
                        // Each child is compared against every id, so repeated ids in array have
                        // no extra effect.
                        if(view.getId()==Integer.parseInt(fieldId)) {
                            view.setVisibility(visibility);
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes no visibility. For the listed text fields it clears the text and both error displays
     * and sets the mandatory flag, so fields that are about to be hidden or shown can be emptied
     * and made optional or required in one call. Ids are parsed as in setViewsVisibility.
     */
    public void setTextViewsVisibility(String[] array, boolean mandatory) {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {

            if (array != null && array.length > 0) {// check split size >0
                final int count = mMainLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View view = mMainLayout.getChildAt(i);
                    for(String fieldId : array) {
                        if(view instanceof DynamicTextInputLayout) {
                            if (view.getId() == Integer.parseInt(fieldId)) {
                                DynamicTextInputLayout dynamicTextInputLayout= (DynamicTextInputLayout) view;
                                dynamicTextInputLayout.getEditText().setText("");
                                dynamicTextInputLayout.getEditText().setError(null);
                                dynamicTextInputLayout.setError(null);
                                dynamicTextInputLayout.setMandatory(mandatory);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first direct child with viewId, or null. Nested views are not searched, and when
     * several children share an id, the earliest one wins.
     */
    public View findViewInForm(int viewId) {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view.getId() == viewId) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Hides every image view whose image name matches, ignoring case, and makes it optional so
     * that checkFormValidations stops requiring a capture.
     */
    public void hideImage(String imageName) {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicImageView) {
                    if (((DynamicImageView) view).getImageName().equalsIgnoreCase(imageName)) {
                        view.setVisibility(View.GONE);
                        ((DynamicImageView) view).setMandatory(false);
                    }
                }
            }
        }
    }

    /**
     * Visibility follows the flag last stored by setImageViewShown, so that method has to run first
     * for showImage to reveal the image.
     */
    public void showImage(String imageName) {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicImageView) {
                    if (((DynamicImageView) view).getImageName().equalsIgnoreCase(imageName)) {
                        // Images whose stored flag is set become visible and required; the rest
                        // are hidden and made optional.
                        if (((DynamicImageView) view).isFieldShown()) {
                            view.setVisibility(View.VISIBLE);
                            ((DynamicImageView) view).setMandatory(true);
                        } else {
                            view.setVisibility(View.GONE);
                            ((DynamicImageView) view).setMandatory(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stores the flag on matching image views; nothing changes on screen until showImage
     * runs.
     */
    public void setImageViewShown(String imageName, boolean isFieldShown) {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicImageView) {
                    if (((DynamicImageView) view).getImageName().equalsIgnoreCase(imageName)) {
                        (((DynamicImageView) view)).setFieldShown(isFieldShown);
                    }
                }
            }
        }
    }

    /**
     * Matches image views by image name, and text and spinner fields by submit name, ignoring
     * case. For text and spinner fields only the inner control is toggled, while an image view is
     * toggled as a whole. Checkboxes are never affected.
     */
    public void enableField(String name, boolean enabled) {
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicImageView) {
                    if (((DynamicImageView) view).getImageName().equalsIgnoreCase(name)) {
                        view.setEnabled(enabled);
                    }
                } else if (view instanceof DynamicTextInputLayout) {
                    DynamicTextInputLayout dynamicTextInputLayout = (DynamicTextInputLayout) view;
                    if (dynamicTextInputLayout.getSubmitName().equalsIgnoreCase(name)) {
                        dynamicTextInputLayout.getEditText().setEnabled(enabled);
                    }
                } else if (view instanceof DynamicSpinnerLayout) {
                    DynamicSpinnerLayout dynamicSpinnerLayout = (DynamicSpinnerLayout) view;
                    if (dynamicSpinnerLayout.getSubmitName().equalsIgnoreCase(name)) {
                        if (dynamicSpinnerLayout.getSpinner() != null) {
                            dynamicSpinnerLayout.getSpinner().setEnabled(enabled);
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds one [imagePath, params] pair for each visible image view that has a picture and a
     * submission list; params is the URL-encoded string built from that list. Images without a
     * submission list are left out of the result.
     */
    public ArrayList<String[]> getImagesData() {
        ArrayList<String[]> imagesLocationList = new ArrayList<>();
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicImageView) {
                    DynamicImageView dynamicImageView = (DynamicImageView) view;
                    if (dynamicImageView.getVisibility() == View.VISIBLE &&
                            dynamicImageView.getImage() != null) {
                        ArrayList<SubmissionImageModel> submissionImageModelList = dynamicImageView.getSubmissionImageModelList();
                        if (submissionImageModelList != null) {
                            HashMap<String, String> imageDataKeyValueMap = new HashMap<>();
                            for (SubmissionImageModel imageModel : submissionImageModelList) {
                                if (imageModel != null) {
                                    if (imageModel.getFieldType().equalsIgnoreCase("dropDown")) {
                                        // Assumes each submission fieldId names an existing form
                                        // child of the widget type its fieldType implies; a
                                        // missing child, or one of a different type, throws at
                                        // this cast or the call after it.
                                        DynamicSpinnerLayout spinnerLayout = (DynamicSpinnerLayout) findViewInForm(imageModel.getFieldId());
                                        imageDataKeyValueMap.put(imageModel.getKeyName(), spinnerLayout.getSelectedName().trim());
                                    } else if (imageModel.getFieldType().equalsIgnoreCase("text") ||
                                            imageModel.getFieldType().equalsIgnoreCase("phone") ||imageModel.getFieldType().equalsIgnoreCase("number")) {
                                        DynamicTextInputLayout dynamicTextInputLayout = (DynamicTextInputLayout) findViewInForm(imageModel.getFieldId());
                                        imageDataKeyValueMap.put(imageModel.getKeyName(), dynamicTextInputLayout.getEditText().getText().toString().trim());
                                    } else if (imageModel.getFieldType().equalsIgnoreCase("radioButton")) {
                                        DynamicRadioButton dynamicRadioButton = (DynamicRadioButton) findViewInForm(imageModel.getFieldId());
                                        imageDataKeyValueMap.put(imageModel.getKeyName(), dynamicRadioButton.getSelectedValue().trim());
                                    } else if (imageModel.getFieldType().equalsIgnoreCase("photo")) {
                                        // Photo entries send the fixed keyValue from the JSON and
                                        // read no widget. Any other field type, such as email or
                                        // datePicker, adds nothing to the map.
                                        imageDataKeyValueMap.put(imageModel.getKeyName(), imageModel.getFieldValue().trim());
                                    }
                                }
                            }
                            // HashMap iteration order is unspecified, so the order of pairs in the
                            // string need not match the order of the submission list.
                            String imageFieldData = getHttpParamsFromMap(imageDataKeyValueMap);
                            imagesLocationList.add(new String[]{dynamicImageView.getImagePath(), imageFieldData});
                        }
                    }
                }
            }
        }

        return imagesLocationList;
    }

    /**
     * Joins the entries as key=value pairs separated by '&', encoding values as UTF-8 form data
     * but leaving keys as they are. For example, a map of "a" to "x y" gives "a=x+y", and an empty
     * map gives an empty string.
     */
    private String getHttpParamsFromMap(HashMap<String, String> imageMap) {
        if (imageMap != null) {
            StringBuilder stringbuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : imageMap.entrySet()) {
                stringbuilder.append(entry.getKey());
                stringbuilder.append("=");

                try {
                    stringbuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e("Exception", "JSON Parsing exception", e);
                }
                stringbuilder.append("&");
            }
            // drop the trailing "&"
            if (stringbuilder.length() > 0) {
                stringbuilder.deleteCharAt(stringbuilder.length() - 1);
            }
            return stringbuilder.toString();
        }
        return "";
    }

    /**
     * Builds the submit body from the direct children in layout order, so a later child can
     * overwrite or remove a key an earlier one wrote. Text fields add their text only when it is
     * non-empty and the field is visible. Spinners always add their selection. Image views add
     * latitude and longitude when location is required. Radio buttons and checkboxes always add a
     * string value.
     */
    public String getRequestBodyJson() {
        JSONObject requestBodyJson = new JSONObject();
        if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
            final int count = mMainLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = mMainLayout.getChildAt(i);
                if (view instanceof DynamicTextInputLayout) {
                    DynamicTextInputLayout dynamicTextInputLayout = (DynamicTextInputLayout) view;
                    try {
                        if (!TextUtils.isEmpty(dynamicTextInputLayout.getEditText().getText().toString())
                                && dynamicTextInputLayout.getVisibility() == View.VISIBLE) {
                            requestBodyJson.put(dynamicTextInputLayout.getSubmitName(), dynamicTextInputLayout.getEditText().getText().toString());
                        }
                    } catch (JSONException e) {
                        Log.e("Exception", "JSON Parsing exception", e);
                    }
                } else if (view instanceof DynamicSpinnerLayout) {
                    DynamicSpinnerLayout dynamicSpinnerLayout = (DynamicSpinnerLayout) view;
                    try {
                        // Unlike text fields, spinners are written even while hidden.
                        requestBodyJson.put(dynamicSpinnerLayout.getSubmitName(), dynamicSpinnerLayout.getSelectedName());
                    } catch (JSONException e) {
                        Log.e("Exception", "JSON Parsing exception", e);
                    }
                } else if (view instanceof DynamicImageView) {
                    DynamicImageView dynamicImageView = (DynamicImageView) view;
                    // Only the latitude key is checked for emptiness; the longitude key is used as
                    // it stands.
                    if (dynamicImageView.isLocationRequired() && !TextUtils.isEmpty(dynamicImageView.getLatitudeJsonKey())) {
                        try {
                            requestBodyJson.put(dynamicImageView.getLatitudeJsonKey(), dynamicImageView.getLocation().getLatitude());
                            requestBodyJson.put(dynamicImageView.getLongitudeJsonKey(), dynamicImageView.getLocation().getLongitude());
                        } catch (JSONException e) {
                            Log.e("Exception", "JSON Parsing exception", e);
                        }
                    }
                }
                else if (view instanceof DynamicRadioButton) {
                    DynamicRadioButton dynamicRadioButton = (DynamicRadioButton) view;
                    String selectedValue="";
                    try {
                        String submitName=dynamicRadioButton.getSubmitName();
                        selectedValue = dynamicRadioButton.getSelectedValue();
                        // For these three names, Yes and No become the strings 'true' and 'false';
                        // any other answer passes through unchanged.
                        if(submitName.equalsIgnoreCase("sameAddress")||
                                submitName.equalsIgnoreCase("nomineeExist")||
                                submitName.equalsIgnoreCase("nomineeAddressSame")){
                            if(selectedValue.equalsIgnoreCase("Yes")) {
                                selectedValue = "true";
                                if(submitName.equalsIgnoreCase("sameAddress")){
                                    // Removing addressType drops only a value written by an
                                    // earlier child; a later child can still add it back.
                                    requestBodyJson.remove("addressType");
                                }
                            }
                            else if(selectedValue.equalsIgnoreCase("No")){
                                selectedValue = "false";
                            }
                        }

                        // Blanks the other pair of names: choosing the father's name empties the
                        // spouse names, and the reverse. The keys are put with empty values, so
                        // they are present in the body, and a later child with the same key
                        // overwrites them.
                        if(submitName.equalsIgnoreCase("familyType")){
                            if(selectedValue.equalsIgnoreCase("Father's Name")){
                                requestBodyJson.put("spouseFirstName","");
                                requestBodyJson.put("spouseLastName", "");
                            }
                            else if(selectedValue.equalsIgnoreCase("Spouse's Name")){
                                requestBodyJson.put("fatherFirstName", "");
                                requestBodyJson.put("fatherLastName", "");
                            }
                        }

                        if (submitName.equalsIgnoreCase("sameAddress")&&
                                (selectedValue.equalsIgnoreCase("Yes")
                                        ||selectedValue.equalsIgnoreCase("true"))) {
                            requestBodyJson.remove("addressType");
                        }
                        // Answering No to kycPoint sends an empty pancard, overwriting any pancard
                        // text an earlier field wrote.
                        if (submitName.equalsIgnoreCase("kycPoint")&&
                                (selectedValue.equalsIgnoreCase("No")))
                        {
                            requestBodyJson.put("pancard", "");
                        }
                        // The radio's own key is written last, after any of the adjustments above.
                        requestBodyJson.put(submitName, selectedValue);
                    } catch (Exception e) {
                        Log.e("Exception", "JSON Parsing exception", e);
                    }
                }
                else if (view instanceof DynamicCheckBoxLayout) {
                    DynamicCheckBoxLayout dynamicCheckBoxLayout = (DynamicCheckBoxLayout) view;
                    // Checkboxes send the strings 'true' or 'false', not JSON booleans.
                    String value="false";
                    try {
                        if (dynamicCheckBoxLayout.isChecked()) {
                            value="true";
                        }
                        requestBodyJson.put(dynamicCheckBoxLayout.getCheckBoxSubmitName(), value);
                    } catch (Exception e) {
                        Log.e("Exception", "Json parsing exception", e);
                    }
                }
            }
        }

        return requestBodyJson.toString();
    }

    /**
     * Retitles the image named 'QR Sticker 2' with the proof-of-establishment string when
     * facilityName equals one specific value, ignoring case. Any other name leaves all titles as
     * they are, and nothing here changes the title back.
     */
    public void updateFormFieldName(String facilityName) {
        if (facilityName != null && facilityName.length() > 0) {
            if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
                final int count = mMainLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View view = mMainLayout.getChildAt(i);
                    if (view instanceof DynamicImageView) {
                        DynamicImageView dynamicImageView = (DynamicImageView) view;
                        if (dynamicImageView.getImageName().equalsIgnoreCase("QR Sticker 2")) {
                            if (facilityName.equalsIgnoreCase("Reliance Retailer")) {
                                dynamicImageView.setText(mActivity.getString(R.string.proof_of_establishment));
                            }
                        }
                    }
                }
            }
        }
    }

}
