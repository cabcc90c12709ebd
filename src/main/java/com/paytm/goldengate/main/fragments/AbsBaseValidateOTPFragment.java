/*
 * Runs a six-box one-time-code entry screen that concrete fragments customise through abstract
 * hooks for texts, click listeners and the screen name. The layout is inflated in onCreateView,
 * and onViewCreated wires every view through initViews, so the fields are null until then and
 * onResume depends on that order. Each box holds one character and has a placeholder text view
 * that is hidden while the box is filled. Text watchers move focus forward on entry, move it back
 * on deletion and split a two-character box across its neighbour. Key listeners on boxes two to
 * six handle backspace in an empty box, and getOtpValue joins the six boxes in order.
 */
package com.paytm.goldengate.main.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.network.IDataModel;

/**
 * Implements View.OnClickListener and Response.Listener without defining onClick or onResponse, so
 * any concrete subclass must supply both methods.
 */
public abstract class AbsBaseValidateOTPFragment extends GGBaseFragment implements View.OnClickListener, View.OnTouchListener, Response.Listener<IDataModel> {

    /**
     * Resend link; initViews gives it the listener returned by getResendClickListener.
     */
    private RoboTextView mTvResendOTP;
    /**
     * The six single-character input boxes, left to right, whose trimmed contents getOtpValue
     * concatenates.
     */
    private EditText mEtOtpValue1, mEtOtpValue2, mEtOtpValue3, mEtOtpValue4, mEtOtpValue5, mEtOtpValue6;
    /**
     * Placeholder views paired with the boxes by index; each watcher hides its own placeholder
     * when a character arrives and shows it again when the box empties.
     */
    private TextView mTvOtpValue1, mTvOtpValue2, mTvOtpValue3, mTvOtpValue4, mTvOtpValue5, mTvOtpValue6;
    /**
     * Only onTouch reads this detector, and nothing in this class assigns it.
     */
    private GestureDetector mGestureDetector = null;
    /**
     * Container of the boxes; the first box's watcher sets its padding on each change.
     */
    private LinearLayout mOtpLayout;
    private Button mProceedButton;
    private RoboTextView mOtpHeading;
    private TextView mTitleBelowBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_abs_base_validate_otp, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleWithUp(getScreenName());
        showActionBar();
        // Must run after super.onViewCreated, because initViews looks every view up through
        // getView(), which only returns the inflated root from this point on.
        initViews();
    }

    private void initViews() {
        getView().setBackgroundColor(getBackgroundColor());
        mProceedButton = (Button) getView().findViewById(R.id.base_fragment_otp_verify_button);
        mProceedButton.setText(getProceedButtonText());
        // Each hook is called once here, so later changes to what a subclass would return have no
        // effect on this view.
        mProceedButton.setOnClickListener(getProceedClickListener());
        mTvResendOTP = (RoboTextView) getView().findViewById(R.id.base_fragment_otp_resend);
        mTvResendOTP.setOnClickListener(getResendClickListener());
        mOtpHeading = (RoboTextView) getView().findViewById(R.id.base_fragment_text_heading_otp_sent);
        mOtpHeading.setText(getHeadingText());
        mTitleBelowBack = (TextView) getView().findViewById(R.id.base_fragment_otp_screen_header);

        mOtpLayout = (LinearLayout) getView().findViewById(R.id.base_fragment_otp_layout);
        mEtOtpValue1 = (EditText) getView().findViewById(R.id.et_value_1);
        mEtOtpValue2 = (EditText) getView().findViewById(R.id.et_value_2);
        mEtOtpValue3 = (EditText) getView().findViewById(R.id.et_value_3);
        mEtOtpValue4 = (EditText) getView().findViewById(R.id.et_value_4);
        mEtOtpValue5 = (EditText) getView().findViewById(R.id.et_value_5);
        mEtOtpValue6 = (EditText) getView().findViewById(R.id.et_value_6);

        mTvOtpValue1 = (TextView) getView().findViewById(R.id.tv_value_1);
        mTvOtpValue2 = (TextView) getView().findViewById(R.id.tv_value_2);
        mTvOtpValue3 = (TextView) getView().findViewById(R.id.tv_value_3);
        mTvOtpValue4 = (TextView) getView().findViewById(R.id.tv_value_4);
        mTvOtpValue5 = (TextView) getView().findViewById(R.id.tv_value_5);
        mTvOtpValue6 = (TextView) getView().findViewById(R.id.tv_value_6);

        mEtOtpValue1.addTextChangedListener(mETOTPValue1TextWatcher);
        mEtOtpValue2.addTextChangedListener(mETOTPValue2TextWatcher);
        mEtOtpValue3.addTextChangedListener(mETOTPValue3TextWatcher);
        mEtOtpValue4.addTextChangedListener(mETOTPValue4TextWatcher);
        mEtOtpValue5.addTextChangedListener(mETOTPValue5TextWatcher);
        mEtOtpValue6.addTextChangedListener(mETOTPValue6TextWatcher);


        // Backspace in box two: if the box has its digit, clearing it fires box two's watcher with
        // before 1 and length 0, which restores the placeholder and hands focus back to box one.
        // If the box is already empty, box one is cleared and refocused instead, so a backspace
        // always removes one digit. Returning false lets the EditText run its own key handling as
        // well.
        mEtOtpValue2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (mEtOtpValue2.getText().length() == 1) {
                        mEtOtpValue2.setText("");
                    } else {
                        mEtOtpValue1.setText("");
                        mEtOtpValue1.requestFocus();
                        mEtOtpValue1.setFocusableInTouchMode(true);
                    }
                }
                return false;
            }
        });

        // Same backspace rule for box three: clear its own digit if present, otherwise clear box
        // two and move focus left with the cursor placed at the end of that box's text.
        mEtOtpValue3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (mEtOtpValue3.getText().length() == 1) {
                        mEtOtpValue3.setText("");
                    } else {
                        mEtOtpValue2.setText("");
                        mEtOtpValue1.requestFocus();
                        mEtOtpValue2.setFocusableInTouchMode(true);
                        mEtOtpValue1.setFocusableInTouchMode(true);
                        mEtOtpValue1.setSelection(mEtOtpValue1.getText().toString().length());
                    }
                }
                return false;
            }
        });

        // Backspace for box four: an empty box clears box three and moves focus to box two,
        // re-enabling touch focus on both boxes so they can be tapped again.
        mEtOtpValue4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (mEtOtpValue4.getText().length() == 1) {
                        mEtOtpValue4.setText("");
                    } else {
                        mEtOtpValue3.setText("");
                        mEtOtpValue2.requestFocus();
                        mEtOtpValue3.setFocusableInTouchMode(true);
                        mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                        mEtOtpValue2.setFocusableInTouchMode(true);

                    }
                }
                return false;
            }
        });

        // Backspace for box five: an empty box clears box four and focuses box three, cursor at
        // its end.
        mEtOtpValue5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (mEtOtpValue5.getText().length() == 1) {
                        mEtOtpValue5.setText("");
                    } else {
                        mEtOtpValue4.setText("");
                        mEtOtpValue3.requestFocus();
                        mEtOtpValue4.setFocusableInTouchMode(true);
                        mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                        mEtOtpValue3.setFocusableInTouchMode(true);
                    }
                }
                return false;
            }
        });

        // Backspace for box six follows the same pattern, with focus going to box four.
        mEtOtpValue6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (mEtOtpValue6.getText().length() == 1) {
                        mEtOtpValue6.setText("");
                    } else {
                        mEtOtpValue5.setText("");
                        mEtOtpValue4.requestFocus();
                        mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                        mEtOtpValue4.setFocusableInTouchMode(true);
                    }
                    // Unlike the other boxes, box six returns true for a delete key-down, which
                    // consumes the event so the EditText's own delete handling does not also run.
                    return true;
                }
                return false;
            }
        });

        // TextUtils.isEmpty is true for null as well as "", so either value hides the header.
        // INVISIBLE keeps its space in the layout, so the boxes below do not shift.
        if (TextUtils.isEmpty(getScreenHeader())) {
            mTitleBelowBack.setVisibility(View.INVISIBLE);
        } else {
            mTitleBelowBack.setVisibility(View.VISIBLE);
            mTitleBelowBack.setText(getScreenHeader());
        }
    }

    /**
     * Text for the header under the back arrow; null or empty hides it.
     */
    protected abstract String getScreenHeader();

    /**
     * Text for the heading shown above the boxes.
     */
    protected abstract String getHeadingText();

    protected abstract String getProceedButtonText();

    /**
     * Listener for the verify button, set once in initViews.
     */
    protected abstract View.OnClickListener getProceedClickListener();

    protected abstract View.OnClickListener getResendClickListener();

    /**
     * Used as the action bar title in onViewCreated.
     */
    protected abstract String getScreenName();

    /**
     * @return The background color of the fragment
     */
    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting queues the focus and keyboard request on the view's message queue, so it runs
        // after onResume returns rather than during it. SHOW_IMPLICIT asks for the keyboard
        // without forcing it open.
        mEtOtpValue1.post(new Runnable() {
            @Override
            public void run() {
                mEtOtpValue1.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtOtpValue1, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Each setText("") fires that box's watcher with length 0, which makes the placeholder visible
     * again and re-enables touch focus on the previous box. Focus is then put back on box one for
     * fresh entry.
     */
    public void clearOTP() {
        mEtOtpValue1.setText("");
        mEtOtpValue2.setText("");
        mEtOtpValue3.setText("");
        mEtOtpValue4.setText("");
        mEtOtpValue5.setText("");
        mEtOtpValue6.setText("");
        mEtOtpValue1.requestFocus();
        mEtOtpValue1.setFocusable(true);
    }

    /**
     * Joins the boxes in order after trimming each, so an empty box adds nothing. For example,
     * digits 1,2,3 with boxes four to six empty gives "123", not a six-character string, so a
     * caller has to check the length itself.
     */
    public String getOtpValue() {
        return mEtOtpValue1.getText().toString().trim() + mEtOtpValue2.getText().toString().trim()
                + mEtOtpValue3.getText().toString().trim() + mEtOtpValue4.getText().toString().trim()
                + mEtOtpValue5.getText().toString().trim() + mEtOtpValue6.getText().toString().trim();
    }

    /**
     * Intercept the touch events
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Give the gesture detector a chance to intercept motion events
        mGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    /**
     * Watcher for box one. Typing one character into it (before 0, new length 1) locks box one
     * against taps and long-press, hides its placeholder and focuses box two.
     */
    private TextWatcher mETOTPValue1TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Sets a left padding of 20 pixels on the box row on every change to box one.
            mOtpLayout.setPadding(20, 0, 0, 0);
            String string = mEtOtpValue1.getText().toString().trim();
            // A trimmed length of two or more means a second character landed in this box, handled
            // by the else branch below.
            if (string.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mEtOtpValue1.setClickable(false);
                        mTvOtpValue1.setVisibility(View.GONE);
                        mEtOtpValue2.requestFocus();
                        mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                    }
                } else if (before == 1) {
                    // before 1 with length 0 means the box's digit was deleted: the placeholder
                    // returns and box one becomes focusable by touch again.
                    if (charSequence.length() == 0) {
                        mTvOtpValue1.setVisibility(View.VISIBLE);
                        mEtOtpValue1.requestFocus();
                        mEtOtpValue1.setFocusableInTouchMode(true);
                    }
                } else {
                    // before greater than 1 happens when setText replaces a longer value, as in
                    // the split below. Focus simply moves on to box two.
                    mEtOtpValue2.requestFocus();
                    mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                }

            } else {
                // Splits the text: for "78", box one becomes "7" and box two becomes "8". The
                // first setText re-enters this watcher with before 2 and count 1, which only moves
                // focus to box two. The second setText fires box two's watcher with before 0,
                // which locks box two and advances to box three. Characters after the second are
                // dropped.
                mEtOtpValue1.setText("" + string.charAt(0));
                mEtOtpValue2.setText("" + string.charAt(1));

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Watcher for box two, following box one's pattern but also locking box one again on entry, so
     * only the box now being filled remains reachable by touch.
     */
    private TextWatcher mETOTPValue2TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String string = mEtOtpValue2.getText().toString().trim();
            if (string.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mTvOtpValue2.setVisibility(View.GONE);
                        mEtOtpValue2.setFocusableInTouchMode(false);
                        mEtOtpValue2.setLongClickable(false);
                        mEtOtpValue2.setClickable(false);
                        mEtOtpValue3.requestFocus();
                        mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                    }
                } else if (before == 1) {
                    // Deletion empties box two, so focus returns to box one with its cursor after
                    // the existing digit. A later backspace there acts on box one's text directly,
                    // since box one has no key listener.
                    if (charSequence.length() == 0) {

                        mTvOtpValue2.setVisibility(View.VISIBLE);
                        mEtOtpValue1.setFocusableInTouchMode(true);
                        mEtOtpValue1.requestFocus();
                        mEtOtpValue1.setSelection(mEtOtpValue1.getText().toString().length());
                    } else {
                        mEtOtpValue2.setFocusableInTouchMode(true);
                        mEtOtpValue2.requestFocus();
                        mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                    }
                } else {
                    mEtOtpValue3.requestFocus();
                    mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());

                }

            } else {
                // Same two-character split as box one: for "45", box two keeps "4" and box three
                // receives "5".
                mEtOtpValue2.setText("" + string.charAt(0));
                mEtOtpValue3.setText("" + string.charAt(1));

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Watcher for box three. On entry it locks boxes one to three and advances to box four.
     * Deletion and replacement mirror box two, one position to the right.
     */
    private TextWatcher mETOTPValue3TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String string = mEtOtpValue3.getText().toString().trim();
            if (string.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mEtOtpValue2.setFocusableInTouchMode(false);
                        mEtOtpValue2.setLongClickable(false);
                        mTvOtpValue3.setVisibility(View.GONE);
                        mEtOtpValue3.setLongClickable(false);
                        mEtOtpValue3.setClickable(false);
                        mEtOtpValue4.requestFocus();
                        mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                        // The box is locked after focus has already moved to box four, so it no
                        // longer holds focus when touch focus is taken away.
                        mEtOtpValue3.setFocusableInTouchMode(false);
                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue3.setVisibility(View.VISIBLE);
                        mEtOtpValue2.setFocusableInTouchMode(true);
                        mEtOtpValue2.requestFocus();
                        mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                    } else {
                        mEtOtpValue3.setFocusableInTouchMode(true);
                        mEtOtpValue3.requestFocus();
                        mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                    }
                } else {
                    mEtOtpValue4.requestFocus();
                    mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                }

            } else {

                // Splits a two-character entry between box three and box four.
                mEtOtpValue3.setText("" + string.charAt(0));
                mEtOtpValue4.setText("" + string.charAt(1));

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Watcher for box four. On entry it locks boxes one to four and focuses box five. On deletion
     * it reopens box three.
     */
    private TextWatcher mETOTPValue4TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String string = mEtOtpValue4.getText().toString().trim();

            if (string.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mEtOtpValue2.setFocusableInTouchMode(false);
                        mEtOtpValue2.setLongClickable(false);
                        mEtOtpValue3.setFocusableInTouchMode(false);
                        mEtOtpValue3.setLongClickable(false);
                        mTvOtpValue4.setVisibility(View.GONE);
                        mEtOtpValue4.setLongClickable(false);
                        mEtOtpValue4.setClickable(false);
                        mEtOtpValue5.requestFocus();
                        mEtOtpValue5.setSelection(mEtOtpValue5.getText().toString().length());
                        mEtOtpValue4.setFocusableInTouchMode(false);
                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue4.setVisibility(View.VISIBLE);
                        mEtOtpValue3.setFocusableInTouchMode(true);
                        mEtOtpValue3.requestFocus();
                        mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                    } else {
                        mEtOtpValue4.setFocusableInTouchMode(true);
                        mEtOtpValue4.requestFocus();
                        mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                    }
                } else {
                    mEtOtpValue5.requestFocus();
                    mEtOtpValue5.setSelection(mEtOtpValue5.getText().toString().length());
                }

            } else {
                // Splits a two-character entry between box four and box five.
                mEtOtpValue4.setText("" + string.charAt(0));
                mEtOtpValue5.setText("" + string.charAt(1));

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Watcher for box five, following the same forward, back and split rules as the boxes before
     * it.
     */
    private TextWatcher mETOTPValue5TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Clears any error indicator on box five at each change.
            mEtOtpValue5.setError(null);
            String string = mEtOtpValue5.getText().toString().trim();
            if (string.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mEtOtpValue2.setFocusableInTouchMode(false);
                        mEtOtpValue2.setLongClickable(false);
                        mEtOtpValue3.setLongClickable(false);
                        mEtOtpValue3.setFocusableInTouchMode(false);
                        mEtOtpValue4.setFocusableInTouchMode(false);
                        mEtOtpValue4.setLongClickable(false);
                        mTvOtpValue5.setVisibility(View.GONE);
                        mEtOtpValue5.setFocusableInTouchMode(false);
                        mEtOtpValue5.setLongClickable(false);
                        mEtOtpValue5.setClickable(false);
                        // Focus goes to the last box with its cursor at the end of any existing
                        // text.
                        mEtOtpValue6.requestFocus();
                        mEtOtpValue6.setSelection(mEtOtpValue6.getText().toString().length());

                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue5.setVisibility(View.VISIBLE);
                        mEtOtpValue4.setFocusableInTouchMode(true);
                        mEtOtpValue4.requestFocus();
                        mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                    } else {
                        mEtOtpValue5.setFocusableInTouchMode(true);
                        mEtOtpValue5.requestFocus();
                        mEtOtpValue5.setSelection(mEtOtpValue5.getText().toString().length());

                    }
                } else {
                    mEtOtpValue6.requestFocus();
                    mEtOtpValue6.setSelection(mEtOtpValue6.getText().toString().length());
                }
            } else {
                // Splits a two-character entry between box five and box six.
                mEtOtpValue5.setText("" + string.charAt(0));
                mEtOtpValue6.setText("" + string.charAt(1));

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Watcher for the last box. It has no next box, so entry keeps focus here, and the content is
     * not trimmed before its length is checked.
     */
    private TextWatcher mETOTPValue6TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String string = mEtOtpValue6.getText().toString();
            if (string.length() < 2) {
                if (before == 0) {
                    // A first character only hides the placeholder, and box six stays focusable so
                    // it can still be edited directly.
                    if (charSequence.length() == 1) {
                        mTvOtpValue6.setVisibility(View.GONE);
                        mEtOtpValue6.requestFocus();
                        mEtOtpValue6.setSelection(mEtOtpValue6.getText().toString().length());
                    }
                } else if (before == 1) {
                    // Emptying box six shows its placeholder, moves focus back to box five and
                    // re-enables touch focus on it.
                    if (charSequence.length() == 0) {
                        mTvOtpValue6.setVisibility(View.VISIBLE);
                        mEtOtpValue5.requestFocus();
                        mEtOtpValue5.setSelection(mEtOtpValue5.getText().toString().length());
                        mEtOtpValue5.setFocusableInTouchMode(true);
                    }
                }
            } else {
                // With two or more characters there is nowhere to spill them, so they stay in box
                // six and focus is only re-requested. getOtpValue then returns more than six
                // characters.
                mEtOtpValue6.requestFocus();
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


}
