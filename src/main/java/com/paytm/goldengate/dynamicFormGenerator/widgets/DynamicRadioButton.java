/*
 * Builds a titled group of radio buttons for a dynamic form at runtime. Each constructor inflates
 * one of three layouts, finds the group, title and error views, and adds one RadioButton per
 * entry, taking its view id from arrayOfSet and its text from labels. Those view ids tie
 * everything together, because the typeface, selection and bold helpers look buttons up again with
 * findViewById on the same ids. The visisbility flag decides padding, margins and whether the
 * title gets its typeface, while constructors given an AttributeSet style the title and buttons
 * from the RoboTextView attribute instead. The selection helpers loop up to mButtonCount, which
 * only setmButtonCount sets, so setmButtonCount must be called before them.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicRadioButton extends LinearLayout {
    private RadioGroup.LayoutParams mRadioParams;
    private TextView mRadioGroupTitle;
    private TextView mErrorTextview;
    /**
     * Points at the same view as mErrorTextview, since both are found by the id
     * error_textview_radiobutton; reducedSpace hides the view through this field.
     */
    private TextView error_textview_radiobutton;
    private RadioGroup mRadioGroup;
    /**
     * Kept apart from the title view: setmRadioTitle and getmRadioTitle read and write only this
     * string, and setTitle and getTitle never touch it.
     */
    private String mRadioTitle = "";
    /**
     * Stays 0 until setmButtonCount is called. setTextBold, setSelectedValue and setSelection loop
     * up to this value, not up to the number of buttons created.
     */
    private int mButtonCount;
    /**
     * View ids of the buttons, with entry i belonging to label i. It holds the list handed to the
     * constructor, so lookups by index need that list to keep at least as many entries as the
     * button count.
     */
    private ArrayList<Integer> arrayOfSet = new ArrayList<>();
    private boolean isMandatory;
    private String submitName;
    public static final String FONT_ROBOTO_LIGHT = "Roboto-Light.ttf";
    public static final String FONT_FAMILY_SANS_SERIF = "sans-serif";
    public static final String FONT_FAMILY_SANS_SERIF_LIGHT = "sans-serif-light";
    public static final String FONT_FAMILY_SANS_SERIF_MEDIUM = "sans-serif-medium";

    /**
     * Uses the default layout. With visisbility true, each button gets 5 px of padding and
     * margins, and init sets the title typeface.
     */
    public DynamicRadioButton(Context context, int buttonCount, ArrayList<String> label, ArrayList<Integer> arrayOfSet, boolean visisbility) {
        super(context);
        createRadioButton(context, buttonCount, label, arrayOfSet, visisbility);
        if (visisbility) {
            init();
        }
    }

    /**
     * Uses the horizontal layout, where every button is padded and given margins whatever
     * visisbility is; the flag still decides whether init styles the title.
     */
    public DynamicRadioButton(Context context, int buttonCount, ArrayList<String> label, ArrayList<Integer> arrayOfSet, boolean visisbility, String cusineId) {
        super(context);
        createRadioButton(context, buttonCount, label, arrayOfSet, visisbility, cusineId);
        if (visisbility) {
            init();
        }
    }

    /**
     * Same as the horizontal form, but inflates the vertical-view layout.
     */
    public DynamicRadioButton(Context context, int buttonCount, ArrayList<String> label, ArrayList<Integer> arrayOfSet, boolean visisbility, String cusineId, boolean marrried) {
        super(context);
        createRadioButton(context, buttonCount, label, arrayOfSet, visisbility, cusineId, marrried);
        if (visisbility) {
            init();
        }
    }

    /**
     * Builds the buttons from saved form data. A button starts checked when the valueMap entry for
     * submitName matches the alias its id maps to in options, and enabled turns every button on or
     * off together.
     */
    public DynamicRadioButton(Context context, int buttonCount, ArrayList<String> label, ArrayList<Integer> arrayOfSet, boolean visisbility, HashMap<String, String> valueMap, boolean enabled, ArrayList<DeclarationModel.Options> options, String submitName) {
        super(context);
        createRadioButton(context, buttonCount, label, arrayOfSet, visisbility, valueMap, enabled, options, submitName);
        if (visisbility) {
            init();
        }
    }

    @SuppressLint("NewApi")
    public DynamicRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int buttonCount, ArrayList<String> label, ArrayList<Integer> arrayOfSet, boolean visisbility) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createRadioButton(context, buttonCount, label, arrayOfSet, visisbility);
        // When visisbility is true, these constructors style the title and buttons from the
        // RoboTextView attribute in attrs instead of calling init.
        if (visisbility) {
            setAttribute(context, attrs);
            // Must run after createRadioButton, because it finds each button by the id
            // createRadioButton gave it.
            setRBTypeface(context, attrs, buttonCount);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DynamicRadioButton(Context context, AttributeSet attrs, int defStyle, int buttonCount, ArrayList<String> label, ArrayList<Integer> arrayOfSet, boolean visisbility) {
        super(context, attrs, defStyle);
        createRadioButton(context, buttonCount, label, arrayOfSet, visisbility);
        if (visisbility) {
            setAttribute(context, attrs);
            setRBTypeface(context, attrs, buttonCount);
        }
    }


    public DynamicRadioButton(Context context, AttributeSet attrs, int buttonCount, ArrayList<String> label, ArrayList<Integer> arrayOfSet, boolean visisbility) {
        super(context, attrs);
        createRadioButton(context, buttonCount, label, arrayOfSet, visisbility);
        if (visisbility) {
            setAttribute(context, attrs);
            setRBTypeface(context, attrs, buttonCount);
        }
    }


    /**
     * Inflates widget_dynamic_layout_radiobutton into this layout, then adds buttonCount buttons.
     * If labels or arrayOfSet is shorter than buttonCount, the index lookup throws, the catch
     * prints the exception, and the buttons added before it remain. For example, buttonCount 3
     * with three ids and two labels leaves two buttons.
     */
    private void createRadioButton(Context context, int buttonCount, ArrayList<String> labels, ArrayList<Integer> arrayOfSet, boolean visisbility) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_dynamic_layout_radiobutton, this, true);
        mRadioGroup = (RadioGroup) findViewById(R.id.widget_dynamic_layout_radiogroup);
        error_textview_radiobutton = (TextView) findViewById(R.id.error_textview_radiobutton);
        try {
            this.arrayOfSet = arrayOfSet;
            mRadioGroupTitle = (TextView) findViewById(R.id.widget_dynamic_layout_radiobutton_tv);
            mErrorTextview = (TextView) findViewById(R.id.error_textview_radiobutton);
            for (int i = 0; i < buttonCount; i++) {
                RadioButton rb = new RadioButton(context);
                // The view id is the value from arrayOfSet, so these values must be distinct for
                // later findViewById lookups and RadioGroup checks to reach the right button.
                rb.setId(arrayOfSet.get(i));
                rb.setText(labels.get(i));
                // Gives the button the Roboto-Light face from Typefaces before it is added to the
                // group.
                initRadioButton(rb);
                if (visisbility) {
                    rb.setPadding(5, 5, 5, 5);
                }
                // A fresh LayoutParams for each button, so the margins set below apply to this
                // button alone.
                mRadioParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (visisbility) {
                    mRadioParams.setMargins(5, 5, 5, 5);
                }
                mRadioGroup.addView(rb, mRadioParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Horizontal-layout variant. It uses the same loop and failure handling as the first, but
     * applies padding and margins to every button.
     */
    private void createRadioButton(Context context, int buttonCount, ArrayList<String> labels, ArrayList<Integer> arrayOfSet, boolean visisbility, String cusineId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_dynamic_radio_button_horizontal_view, this, true);
        mRadioGroup = (RadioGroup) findViewById(R.id.widget_dynamic_layout_radiogroup);
        error_textview_radiobutton = (TextView) findViewById(R.id.error_textview_radiobutton);
        try {
            this.arrayOfSet = arrayOfSet;
            mRadioGroupTitle = (TextView) findViewById(R.id.widget_dynamic_layout_radiobutton_tv);
            mErrorTextview = (TextView) findViewById(R.id.error_textview_radiobutton);
            for (int i = 0; i < buttonCount; i++) {
                RadioButton rb = new RadioButton(context);
                rb.setId(arrayOfSet.get(i));
                rb.setText(labels.get(i));
                initRadioButton(rb);
                rb.setPadding(5, 5, 5, 5);
                mRadioParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mRadioParams.setMargins(5, 5, 5, 5);
                mRadioGroup.addView(rb, mRadioParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vertical-layout variant, otherwise the same as the horizontal one.
     */
    private void createRadioButton(Context context, int buttonCount, ArrayList<String> labels, ArrayList<Integer> arrayOfSet, boolean visisbility, String cusineId, boolean marige) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_dynamic_radio_button_vertical_view, this, true);
        mRadioGroup = (RadioGroup) findViewById(R.id.widget_dynamic_layout_radiogroup);
        error_textview_radiobutton = (TextView) findViewById(R.id.error_textview_radiobutton);
        try {
            this.arrayOfSet = arrayOfSet;
            mRadioGroupTitle = (TextView) findViewById(R.id.widget_dynamic_layout_radiobutton_tv);
            mErrorTextview = (TextView) findViewById(R.id.error_textview_radiobutton);
            for (int i = 0; i < buttonCount; i++) {
                RadioButton rb = new RadioButton(context);
                rb.setId(arrayOfSet.get(i));
                rb.setText(labels.get(i));
                initRadioButton(rb);
                rb.setPadding(5, 5, 5, 5);
                mRadioParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mRadioParams.setMargins(5, 5, 5, 5);
                mRadioGroup.addView(rb, mRadioParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for saved form data. It inflates the default layout and has no try block, so an
     * index or number-parse failure here propagates out of the constructor instead of being
     * printed.
     */
    private void createRadioButton(Context context, int buttonCount, ArrayList<String> labels, ArrayList<Integer> arrayOfSet, boolean visisbility, HashMap<String, String> valueMap, boolean isRadioGroupEnabled, ArrayList<DeclarationModel.Options> options, String submitName) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_dynamic_layout_radiobutton, this, true);
        mRadioGroup = (RadioGroup) findViewById(R.id.widget_dynamic_layout_radiogroup);
        error_textview_radiobutton = (TextView) findViewById(R.id.error_textview_radiobutton);
        this.arrayOfSet = arrayOfSet;
        mRadioGroupTitle = (TextView) findViewById(R.id.widget_dynamic_layout_radiobutton_tv);
        mErrorTextview = (TextView) findViewById(R.id.error_textview_radiobutton);
        for (int i = 0; i < buttonCount; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setId(arrayOfSet.get(i));
            rb.setText(labels.get(i));
            initRadioButton(rb);
            if (visisbility) {
                rb.setPadding(5, 5, 5, 5);
            }
            mRadioParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (visisbility) {
                mRadioParams.setMargins(5, 5, 5, 5);
            }
            // Gets the option alias for this button's id, or null when no option has that id.
            int id = arrayOfSet.get(i);
            String responseId = getIdFromAlias(id, options);
            // The guard looks at every value in the map, ignoring case, not only the submitName entry. The
            // button is checked only if the submitName entry equals its alias, ignoring case. For
            // example, id 3 with an option {id "3", alias "YES"} and valueMap {submitName: "yes"}
            // starts checked.
            if (containsValueIgnoreCase(valueMap, responseId)) {
                if (valueMap.get(submitName).equalsIgnoreCase(responseId)) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
            } else {
                rb.setChecked(false);
            }
            // Enabled and clickable are set together for each button, so a disabled group shows
            // its saved choice but can't be changed by touch.
            if (isRadioGroupEnabled) {
                rb.setEnabled(true);
                rb.setClickable(true);
            } else {
                rb.setEnabled(false);
                rb.setClickable(false);
            }
            mRadioGroup.addView(rb, mRadioParams);
        }
    }

    /**
     * Called only from the AttributeSet constructors, once the buttons exist. It re-reads the same
     * attribute for each button, so every button gets the same face.
     */
    private void setRBTypeface(Context context, AttributeSet attrs, int buttonCount) {
        for (int i = 0; i < buttonCount; i++) {
            RadioButton rb = (RadioButton) findViewById(arrayOfSet.get(i));
            setAttributeForRadioButton(context, attrs, rb);
        }
    }

    /**
     * Returns the alias of the first option whose id, parsed as an integer, equals id, or null if
     * none does. For options [{id "2", alias "NO"}, {id "3", alias "YES"}], id 3 gives "YES". A
     * non-numeric option id reached before a match throws NumberFormatException.
     */
    private String getIdFromAlias(int id, ArrayList<DeclarationModel.Options> options) {
        String responseId = null;
        for (int i = 0; i < options.size(); i++) {
            if (id == Integer.parseInt(options.get(i).getId())) {
                responseId = options.get(i).getOptionAlias();
                break;
            }
        }
        return responseId;
    }

    /**
     * Scans every value in the map, ignoring case. A null value matches only a null search value,
     * and an empty map returns false.
     */
    private static boolean containsValueIgnoreCase(HashMap<String, String> map, String value) {
        for (String v : map.values()) {
            if (v == null ? value == null : v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives callers direct access for listeners or the checked id; the button ids are the
     * arrayOfSet values.
     */
    public RadioGroup getRadioGroup() {
        return mRadioGroup;
    }

    public String getmRadioTitle() {
        return mRadioTitle;
    }

    public void setmRadioTitle(String mRadioTitle) {
        this.mRadioTitle = mRadioTitle;
    }

    public int getmButtonCount() {
        return mButtonCount;
    }

    public void setmButtonCount(int mButtonCount) {
        this.mButtonCount = mButtonCount;
    }

    public void setTitle(String title) {
        mRadioGroupTitle.setText(title);
    }

    /**
     * Puts the tag on the inner RadioGroup, not on this layout.
     */
    public void setTagValue(String title) {
        mRadioGroup.setTag(title);
    }

    public void setTitleColor(int color) {
        mRadioGroupTitle.setTextColor(color);
    }

    public String getTitle() {
        return mRadioGroupTitle.getText().toString();
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    /**
     * For non-empty text, makes the error view visible and fills it. Null or empty text clears the
     * text but leaves visibility as it was, so a view set to GONE by reducedSpace stays gone.
     */
    public void setErrorText(String text) {
        if (text != null && !TextUtils.isEmpty(text)) {
            mErrorTextview.setVisibility(VISIBLE);
            mErrorTextview.setText(text);
        } else {
            mErrorTextview.setText("");
        }
    }

    public String getSubmitName() {
        return submitName;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }

    /**
     * Returns the checked button's text, not its id, or an empty string when the group reports no
     * checked id (-1).
     */
    public String getSelectedValue() {
        String result = "";
        if (mRadioGroup.getCheckedRadioButtonId() != -1) {
            if (((RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId())).isChecked()) {
                result = ((RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId())).getText().toString();
            }
        }

        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * Resets every button up to getmButtonCount to normal weight, then bolds the checked one. It
     * expects one button to be checked when called.
     */
    public void setTextBold() {
        for (int i = 0; i < getmButtonCount(); i++) {
            RadioButton rb = (RadioButton) findViewById(arrayOfSet.get(i));
            rb.setTypeface(null, Typeface.NORMAL);
        }
        RadioButton rb = (RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId());
        rb.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Checks each button whose label equals selection, ignoring case. For labels Yes and No, "yes"
     * checks Yes. An unmatched value leaves the current check in place, an empty string checks the
     * first button, and null changes nothing.
     */
    public void setSelectedValue(String selection) {
        if (!TextUtils.isEmpty(selection)) {
            for (int i = 0; i < getmButtonCount(); i++) {
                if (selection.equalsIgnoreCase(((RadioButton) findViewById(arrayOfSet.get(i))).getText().toString())) {
                    ((RadioButton) findViewById(arrayOfSet.get(i))).setChecked(true);
                }
            }
        } else {
            if (selection != null) {
                ((RadioButton) findViewById(arrayOfSet.get(0))).setChecked(true);
            }
        }
    }

    /**
     * Matches the same way as setSelectedValue, except that null unchecks every button up to
     * getmButtonCount.
     */
    public void setSelection(String selection) {
        if (!TextUtils.isEmpty(selection)) {
            for (int i = 0; i < getmButtonCount(); i++) {
                if (selection.equalsIgnoreCase(((RadioButton) findViewById(arrayOfSet.get(i))).getText().toString())) {
                    ((RadioButton) findViewById(arrayOfSet.get(i))).setChecked(true);
                }
            }
        } else {
            if (selection != null) {
                ((RadioButton) findViewById(arrayOfSet.get(0))).setChecked(true);
            } else {
                for (int i = 0; i < getmButtonCount(); i++) {
                    ((RadioButton) findViewById(arrayOfSet.get(i))).setChecked(false);
                }
            }
        }
    }

    /**
     * Acts on the widget passed in, which need not be this one. Only that view's own enabled flag
     * changes; setEnabled on a layout does not reach its child buttons.
     */
    public void setRadioGroupEnabled(DynamicRadioButton dynamicRadioButton, boolean status) {
        dynamicRadioButton.setEnabled(status);
    }

    public boolean isRadioGroupEnabled(DynamicRadioButton dynamicRadioButton) {
        return dynamicRadioButton.isEnabled();
    }

    /**
     * Reads the integer at index 0 of the RoboTextView styleable, default 0, and recycles the
     * TypedArray in finally even if reading fails. Values 1 to 4 give the title sans-serif-light,
     * sans-serif, sans-serif-medium, or bold sans-serif. When Utils.getOSVersion() is below 14,
     * the default face is used instead, in normal or bold weight. Zero and any other value leave
     * the title unchanged.
     */
    private void setAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoboTextView);
        int typefaceResId = 0;
        try {
            typefaceResId = a.getInteger(0, 0);

        } finally {
            a.recycle();
        }

        if (typefaceResId != 0) {
            switch (typefaceResId) {
                case 1:
                    if (Utils.getOSVersion() >= 14)
                        mRadioGroupTitle.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF_LIGHT, Typeface.NORMAL));
                    else
                        mRadioGroupTitle.setTypeface(null, Typeface.NORMAL);
                    break;
                case 2:
                    if (Utils.getOSVersion() >= 14)
                        mRadioGroupTitle.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF, Typeface.NORMAL));
                    else
                        mRadioGroupTitle.setTypeface(null, Typeface.NORMAL);
                    break;
                case 3:
                    if (Utils.getOSVersion() >= 14)
                        mRadioGroupTitle.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF_MEDIUM, Typeface.NORMAL));
                    else
                        mRadioGroupTitle.setTypeface(null, Typeface.BOLD);
                    break;
                case 4:
                    if (Utils.getOSVersion() >= 14)
                        mRadioGroupTitle.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF, Typeface.BOLD));
                    else
                        mRadioGroupTitle.setTypeface(null, Typeface.BOLD);
                    break;
            }
        }
    }

    /**
     * Gives the title the Roboto-Light face from Typefaces unless it already equals that face. It
     * is skipped in the layout editor, and any failure is swallowed, so the title keeps its face.
     */
    private void init() {

        if (isInEditMode()) {
            return;
        }
        try {
            if (mRadioGroupTitle.getTypeface() == null) {
                mRadioGroupTitle.setTypeface(Typefaces.get(getContext(), FONT_ROBOTO_LIGHT));

            } else if (mRadioGroupTitle.getTypeface() != null && !mRadioGroupTitle.getTypeface().equals(Typefaces.get(getContext(), FONT_ROBOTO_LIGHT))) {
                mRadioGroupTitle.setTypeface(Typefaces.get(getContext(), FONT_ROBOTO_LIGHT));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the same rule as init to one button as it is created; all four createRadioButton
     * variants call it for each button.
     */
    private void initRadioButton(RadioButton radioButton) {
        if (isInEditMode()) {
            return;
        }
        try {
            if (radioButton.getTypeface() == null) {
                radioButton.setTypeface(Typefaces.get(getContext(), FONT_ROBOTO_LIGHT));
            } else if (radioButton.getTypeface() != null && !radioButton.getTypeface().equals(Typefaces.get(getContext(), FONT_ROBOTO_LIGHT))) {
                radioButton.setTypeface(Typefaces.get(getContext(), FONT_ROBOTO_LIGHT));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Button counterpart of setAttribute, with the same value-to-face mapping and fallbacks; the
     * AttributeSet is read again for each button.
     */
    private void setAttributeForRadioButton(Context context, AttributeSet attrs, RadioButton radionButton) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoboTextView);
        int typefaceResId = 0;

        try {
            typefaceResId = a.getInteger(0, 0);

        } finally {
            a.recycle();
        }
        if (typefaceResId != 0) {
            switch (typefaceResId) {
                case 1:
                    if (Utils.getOSVersion() >= 14)
                        radionButton.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF_LIGHT, Typeface.NORMAL));
                    else
                        radionButton.setTypeface(null, Typeface.NORMAL);
                    break;
                case 2:
                    if (Utils.getOSVersion() >= 14)
                        radionButton.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF, Typeface.NORMAL));
                    else
                        radionButton.setTypeface(null, Typeface.NORMAL);
                    break;
                case 3:
                    if (Utils.getOSVersion() >= 14)
                        radionButton.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF_MEDIUM, Typeface.NORMAL));
                    else
                        radionButton.setTypeface(null, Typeface.BOLD);
                    break;
                case 4:
                    if (Utils.getOSVersion() >= 14)
                        radionButton.setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF, Typeface.BOLD));
                    else
                        radionButton.setTypeface(null, Typeface.BOLD);
                    break;
            }
        }


    }

    /**
     * Takes LinearLayout.HORIZONTAL or VERTICAL, because RadioGroup is a LinearLayout; this
     * replaces the orientation from the inflated layout.
     */
    public void setRadioGroupOrientation(int orientation) {
        mRadioGroup.setOrientation(orientation);
    }

    /**
     * textSize uses the TextView default unit of scaled pixels; the other two values go to
     * setLineSpacing as extra pixels and a multiplier.
     */
    public void setTitleSize(float textSize, float lineSpacingAdditional, float lineSpacingMultiplier) {
        mRadioGroupTitle.setTextSize(textSize);
        mRadioGroupTitle.setLineSpacing(lineSpacingAdditional, lineSpacingMultiplier);
    }

    /**
     * Pads only the title view, not the group.
     */
    public void setSpacing(int left, int top, int right, int bottom) {
        mRadioGroupTitle.setPadding(left, top, right, bottom);
    }

    /**
     * Shows or hides only the radio group, zeroing its padding first, and always hides the error
     * view through reducedSpace; the title keeps its visibility.
     */
    public void setVisiblity(int visiblity) {
        mRadioGroup.setPadding(0, 0, 0, 0);
        mRadioGroup.setVisibility(visiblity);
        reducedSpace();
    }

    /**
     * Takes a button view id, meaning a value from arrayOfSet, not an index; RadioGroup.check(-1)
     * clears the selection.
     */
    public void setSelectedRadioOption(int radioOption) {
        mRadioGroup.check(radioOption);
    }

    /**
     * Sets the error view to GONE so it takes no space; a later setErrorText with non-empty text
     * makes it visible again.
     */
    public void reducedSpace() {
        error_textview_radiobutton.setVisibility(GONE);
    }
}
