/*
 * Renders a list of questions as radio groups, checkbox lists, text inputs or drop-down spinners,
 * picked per row by each question's display type, with an optional comment box as the final row.
 * Each user action is written back in two places: the selection or text flags on the question
 * models, and a shared answer map keyed by question alias. A radio choice stores its option alias,
 * a checkbox question stores a set of aliases, an input stores the typed text, and a spinner
 * stores the chosen alias. Comment text is not stored here; each change is passed to the
 * registered listener. Whether widgets can be edited, and whether input errors show, is read when
 * rows bind.
 */
package com.paytm.goldengate.main.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.interfaces.IAbsQuestionAdapterCommListener;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.utilities.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AdditionalQuestionListAdapter extends RecyclerView.Adapter {

    private final String TAG = AdditionalQuestionListAdapter.class.getSimpleName();
    /**
     * Radio buttons and checkboxes are tagged "alias;index", for example "YES;0". Listeners split
     * the tag on this separator to get back the answer value and the index into the question's
     * options list.
     */
    private final String tagSeperator = ";";
    /**
     * One question per row, in row order. The option models in it are changed in place as the user
     * selects, so a rebind redraws the current choices.
     */
    protected ArrayList<DeclarationModel.QuestionsList> questionsList = new ArrayList<>();
    protected boolean showCommentBox;
    private Context mContext;
    /**
     * The value's type depends on the question: a String for radio and spinner, a HashSet of
     * aliases for checkbox, and a CharSequence for input. A key is removed again when its answer
     * becomes empty or reverts to the placeholder.
     */
    private HashMap<String, Object> answerMap;
    /**
     * Set only in the constructor. It sets the enabled and clickable state of each option widget
     * at bind time.
     */
    private boolean isMakeEditable;
    /**
     * Read only when input rows bind. A change through setErrorVisible shows up only after those
     * rows are bound again.
     */
    private boolean isErrorVisible;
    /**
     * May be null. The comment watcher checks for null before forwarding text.
     */
    private IAbsQuestionAdapterCommListener adapterCommListener;

    /**
     * The list and map are kept by reference and not copied, so the caller sees every answer
     * written here without needing a callback.
     */
    public AdditionalQuestionListAdapter(Context context, ArrayList<DeclarationModel.QuestionsList> questionsList, HashMap<String, Object> answerMap, boolean isMakeEditable, boolean showCommentBox) {
        this.mContext = context;
        this.questionsList = questionsList;
        this.answerMap = answerMap;
        this.isMakeEditable = isMakeEditable;
        this.showCommentBox = showCommentBox;
    }

    public void setAdapterCommListener(IAbsQuestionAdapterCommListener listener) {
        adapterCommListener = listener;
    }

    /**
     * Does not refresh any rows; the caller must rebind them for errors to appear or clear.
     */
    public void setErrorVisible(boolean errorVisible) {
        isErrorVisible = errorVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type codes match getItemViewType: 2 radio, 1 checkbox, 4 input, 3 comment, 6
        // spinner. Radio and checkbox rows inflate the same layout, and each holder shows only its
        // own container.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abs_additional_question_item, parent, false);
            return new RadioQuestionViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abs_additional_question_item, parent, false);
            return new CheckBoxQuestionViewholder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abs_additional_question_input_layout, parent, false);
            return new InputQuestionViewHolder(view);
        } else if (viewType == 3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abs_comment_box, parent, false);
            return new CommentViewholder(view);
        } else if (viewType == 6){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abs_spinner_box, parent, false);
            return new SpinnerViewholder(view);
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RadioQuestionViewHolder) {
            final RadioQuestionViewHolder viewholder = (RadioQuestionViewHolder) holder;
            viewholder.mRadioGroup.setVisibility(View.VISIBLE);
            viewholder.mCheckBoxLayout.setVisibility(View.GONE);
            // The listener is cleared before the buttons are torn down and rebuilt. A recycled
            // holder's old listener captured a different row position and must not fire while this
            // row is rebuilt.
            viewholder.mRadioGroup.setOnCheckedChangeListener(null);
            viewholder.mRadioGroup.removeAllViews();
            if (questionsList.get(position).getOptionsList().size() > 0) {
                boolean isRadioSelected = false;
                for (int i = 0; i < questionsList.get(position).getOptionsList().size(); i++) {
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setText(questionsList.get(position).getOptionsList().get(i).getText());
                    // The RadioGroup reports the checked button by view id, so option ids must be
                    // numeric strings. A non-numeric id makes parseInt throw here, outside the try
                    // block used in the listener.
                    radioButton.setId(Integer.parseInt(questionsList.get(position).getOptionsList().get(i).getId()));
                    radioButton.setTag(questionsList.get(position).getOptionsList().get(i).getOptionAlias() + tagSeperator + i);
                    // "Selected" drives only the medium or regular typeface below, while "checked"
                    // drives the radio state. Both come from the same model flag.
                    radioButton.setSelected(questionsList.get(position).getOptionsList().get(i).isSelected());
                    // Records whether any option starts selected. The result is stored on the
                    // group after the loop.
                    if (questionsList.get(position).getOptionsList().get(i).isSelected() && isRadioSelected == false) {
                        isRadioSelected = true;
                    }
                    radioButton.setChecked(questionsList.get(position).getOptionsList().get(i).isSelected());
                    if (radioButton.isSelected()) {
                        radioButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    } else {
                        radioButton.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    }
                    if (isMakeEditable) {
                        radioButton.setEnabled(true);
                        radioButton.setClickable(true);
                    } else {
                        radioButton.setEnabled(false);
                        radioButton.setClickable(false);
                    }
                    // Buttons are added while the group has no listener, so restoring the checked
                    // state from the model does not write into answerMap.
                    viewholder.mRadioGroup.addView(radioButton, i, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                viewholder.mQuestionTitle.setText(questionsList.get(position).getText());
                viewholder.mRadioGroup.setSelected(isRadioSelected);
                viewholder.mRadioGroup.setTag(questionsList.get(position).getQuestionAlias());
                // On a check change, every option flag of this question is cleared and only the
                // tapped one is set. Its alias is then stored under the group's question-alias
                // tag. For example, tag "NO;1" selects option 1 and puts "NO" into the map.
                viewholder.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        // findViewById can return null for an id that is not among this group's
                        // buttons, so the lookup is checked before its tag is read.
                        if (radioGroup.findViewById(checkedId) != null && radioGroup.findViewById(checkedId).getTag() != null) {
                            String[] splits = radioGroup.findViewById(checkedId).getTag().toString().split(tagSeperator);
                            try {
                                if (splits.length > 1) {
                                    int optionPosition = Integer.parseInt(splits[1]);
                                    for (int j = 0; j < questionsList.get(position).getOptionsList().size(); j++) {
                                        questionsList.get(position).getOptionsList().get(j).setSelected(false);
                                    }
                                    questionsList.get(position).getOptionsList().get(optionPosition).setSelected(((RadioButton) radioGroup.findViewById(checkedId)).isChecked());
                                    answerMap.put((String) radioGroup.getTag(), splits[0]);
                                }
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "unable to parse radio button info");
                            }
                        }
                    }
                });
            }

        } else if (holder instanceof CheckBoxQuestionViewholder) {
            final CheckBoxQuestionViewholder checkBoxquestionViewholder = (CheckBoxQuestionViewholder) holder;
            checkBoxquestionViewholder.mRadioGroup.setVisibility(View.GONE);
            checkBoxquestionViewholder.mCheckBoxLayout.setVisibility(View.VISIBLE);
            // Option rows are inflated fresh on each bind, so a recycled holder never keeps rows
            // from a previous question.
            checkBoxquestionViewholder.mCheckBoxLayout.removeAllViews();
            if (questionsList.get(position).getOptionsList().size() > 0) {
                for (int i = 0; i < questionsList.get(position).getOptionsList().size(); i++) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.abs_additional_question_checkbix_item, checkBoxquestionViewholder.mCheckBoxLayout, false);
                    TextView textView = (TextView) view.findViewById(R.id.tv_checkList);
                    final LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.llSelfDeclaration);
                    textView.setText(questionsList.get(position).getOptionsList().get(i).getText());
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    checkBox.setTag(questionsList.get(position).getOptionsList().get(i).getOptionAlias() + tagSeperator + i);
                    checkBox.setChecked(questionsList.get(position).getOptionsList().get(i).isSelected());
                    if (isMakeEditable) {
                        checkBox.setEnabled(true);
                        // Only the row layout is clickable, not the checkbox itself. Every tap
                        // therefore goes through the single click handler below, which toggles the
                        // box and updates both the model and the map.
                        checkBox.setClickable(false);
                        itemLayout.setClickable(true);
                    } else {
                        checkBox.setEnabled(false);
                        checkBox.setClickable(false);
                        itemLayout.setClickable(false);
                    }
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The checkbox is expected to be the first child of the row layout.
                            CheckBox box = (CheckBox) itemLayout.getChildAt(0);
                            // The current answer set is looked up by the container's tag, which is
                            // set during bind before any tap can happen. A value stored under this
                            // key must be a HashSet for the cast to succeed.
                            HashSet<String> options = (HashSet<String>) answerMap.get((String) checkBoxquestionViewholder.mCheckBoxLayout.getTag());
                            if (options == null) {
                                options = new HashSet<>();
                            }
                            // The box is toggled first, so the model flag and the set both follow
                            // its new state.
                            box.setChecked(!box.isChecked());
                            if (box.getTag() != null) {
                                String[] splits = box.getTag().toString().split(tagSeperator);
                                try {
                                    if (splits.length > 1) {
                                        int optionPosition = Integer.parseInt(splits[1]);
                                        questionsList.get(position).getOptionsList().get(optionPosition).setSelected(box.isChecked());
                                    }
                                } catch (NumberFormatException e) {
                                    Log.e(TAG, "unable to parse radio button info");
                                }
                                // The alias part of the tag is added or removed. For example,
                                // checking a box tagged "A;2" turns an empty set into {A} and
                                // marks option 2 selected.
                                if (box.isChecked()) {
                                    options.add(splits[0]);
                                } else {
                                    options.remove(splits[0]);
                                }
                            }
                            // The set is put back and then removed if empty, so the key exists
                            // only while at least one option is checked.
                            answerMap.put((String) checkBoxquestionViewholder.mCheckBoxLayout.getTag(), options);
                            if (options.size() == 0) {
                                answerMap.remove((String) checkBoxquestionViewholder.mCheckBoxLayout.getTag());
                            }
                        }
                    });
                    checkBoxquestionViewholder.mCheckBoxLayout.addView(view);
                    // The same question alias is written on each pass of the loop. What matters is
                    // that it is set before the click handler reads it.
                    checkBoxquestionViewholder.mCheckBoxLayout.setTag(questionsList.get(position).getQuestionAlias());
                }

                // The extra space under the title applies only to checkbox rows. Radio rows use
                // their own holders, so this margin never reaches them.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) checkBoxquestionViewholder.mQuestionTitle.getLayoutParams();
                params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.d_10dp);
                checkBoxquestionViewholder.mQuestionTitle.setLayoutParams(params);

                // The title is set only when the question has options; otherwise a recycled holder
                // keeps its old title.
                checkBoxquestionViewholder.mQuestionTitle.setText(questionsList.get(position).getText());
            }

        } else if (holder instanceof CommentViewholder) {
            final CommentViewholder viewholder = (CommentViewholder) holder;
            // While a finger is down, the parent list is told not to intercept touches, so the
            // comment box can scroll its own text. The request is released on ACTION_UP. Returning
            // false lets the EditText still handle the event normally.
            viewholder.etComment.setOnTouchListener((v, event) -> {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) ==
                        MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            });
            // The previous watcher is detached before a new one is made, so repeated binds never
            // stack watchers that would report each edit more than once.
            viewholder.etComment.removeTextChangedListener(viewholder.commentWatcher);
            viewholder.commentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (adapterCommListener != null) adapterCommListener.onCommentUpdate(s.toString());
                }
            };
            viewholder.etComment.addTextChangedListener(viewholder.commentWatcher);
        } else if (holder instanceof InputQuestionViewHolder) {

            InputQuestionViewHolder viewHolder = (InputQuestionViewHolder) holder;
            viewHolder.mQuestionTitle.setText(questionsList.get(position).getText());
            // The watcher is updated to this row's position before setText runs. setText fires
            // onTextChanged, which writes into questionsList at the watcher's position, so
            // restoring the text writes back to this question and not to the holder's previous
            // one.
            viewHolder.mWatcher.updatePosition(holder.getAdapterPosition());
            viewHolder.mInputEditText.setText(questionsList.get(holder.getAdapterPosition()).getInputText());
            // The error shows only when errors are switched on, the trimmed text is blank, and the
            // question is mandatory. The message is the please_enter string followed by the
            // question text.
            if (isErrorVisible && TextUtils.isEmpty(viewHolder.mInputEditText.getText().toString().trim()) && questionsList.get(position).isMandatory()) {
                viewHolder.mInputLayout.setError(mContext.getResources().getString(R.string.please_enter) + questionsList.get(position).getText());
            } else {
                viewHolder.mInputLayout.setError(null);
            }
        } else if (holder instanceof SpinnerViewholder) {
            final SpinnerViewholder viewholder = (SpinnerViewholder) holder;
            viewholder.tvSpinnerTitle.setText(questionsList.get(position).getText());
            final ArrayList<DeclarationModel.Options> options = questionsList.get(position).getOptionsList();
            // A placeholder option with the please_select text is added to the model's own options
            // list. Checking index 0 keeps repeated binds from adding it again. After this,
            // original option k sits at spinner index k+1.
            if (options.size() > 0 && !options.get(0).getText().equalsIgnoreCase(mContext.getString(R.string.please_select))) {
                DeclarationModel.Options model = new DeclarationModel.Options();
                model.setText(mContext.getString(R.string.please_select));
                options.add(0, model);
            }
            // ArrayAdapter shows each item through its toString(), so that is how option labels
            // appear in the spinner.
            ArrayAdapter<DeclarationModel.Options> arrayAdapter = new ArrayAdapter<DeclarationModel.Options>(mContext, android.R.layout.simple_spinner_item, options);
            arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            viewholder.spOptions.setAdapter(arrayAdapter);
            viewholder.spOptions.setTag(questionsList.get(position).getQuestionAlias());
            // If no option is selected, the result is 0, which is the placeholder.
            int selectedPosition = getSelectedPosition(questionsList.get(position).getOptionsList());
            viewholder.spOptions.setSelection(selectedPosition);
            viewholder.spOptions.setEnabled(isMakeEditable);
            viewholder.spOptions.setClickable(isMakeEditable);
            viewholder.spOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                    // Every option flag is cleared and the picked index is marked, including the
                    // placeholder at index 0. For the options [placeholder, A, B], picking index 2
                    // stores B's alias in the map, while picking index 0 removes the key.
                    for (int i = 0; i < questionsList.get(position).getOptionsList().size(); i++) {
                        questionsList.get(position).getOptionsList().get(i).setSelected(false);
                    }
                    questionsList.get(position).getOptionsList().get(position1).setSelected(true);
                    if (position1 == 0 || position1 >= questionsList.get(position).getOptionsList().size()) {
                        answerMap.remove((String) viewholder.spOptions.getTag());
                    } else {
                        answerMap.put((String) viewholder.spOptions.getTag(), questionsList.get(position).getOptionsList().get(position1).getOptionAlias());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Returns the index of the first selected option. It returns 0 when none is selected or the
     * list is empty, and 0 is the placeholder position once the spinner has prepended it.
     */
    private int getSelectedPosition(ArrayList<DeclarationModel.Options> options) {
        int position = 0;
        for (DeclarationModel.Options option : options) {
            if (option.isSelected()) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * The comment box adds one row after the questions. A null list gives 0 rows even when the
     * comment box is enabled.
     */
    @Override
    public int getItemCount() {
        if (showCommentBox) {
            return (questionsList != null) ? (questionsList.size()+1) : 0;
        }
        return (questionsList != null) ? questionsList.size() : 0;
    }

    /**
     * Display types are matched without regard to case. Unknown types fall through to the base
     * class default of 0, which has no branch in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if(position < questionsList.size()) {
            String displayType = questionsList.get(position).getDisplayType();
            if ("radio".equalsIgnoreCase(displayType)) {
                return 2;
            } else if ("checkbox".equalsIgnoreCase(displayType)) {
                return 1;
            } else if ("input".equalsIgnoreCase(displayType)) {
                return 4;
            } else if ("spinner".equalsIgnoreCase(displayType)) {
                return 6;
            }
        }else if(position == questionsList.size()) {
            // the extra row after the questions is the comment box
            return 3;
        }
        return super.getItemViewType(position);
    }

    /**
     * Shares its layout with checkbox rows, so the constructor shows the radio group and hides the
     * checkbox container.
     */
    public static class RadioQuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView mQuestionTitle;
        private RadioGroup mRadioGroup;
        private TextView mErrorText;
        private LinearLayout mParentLayout;
        private LinearLayout mCheckBoxLayout;


        public RadioQuestionViewHolder(View itemView) {
            super(itemView);
            mParentLayout = (LinearLayout) itemView.findViewById(R.id.item_view);
            mQuestionTitle = (TextView) itemView.findViewById(R.id.question_title);
            mRadioGroup = (RadioGroup) itemView.findViewById(R.id.question_radio_group);
            mErrorText = (TextView) itemView.findViewById(R.id.question_error);
            mCheckBoxLayout = (LinearLayout) itemView.findViewById(R.id.checkableComponent);
            mRadioGroup.setVisibility(View.VISIBLE);
            mCheckBoxLayout.setVisibility(View.GONE);
        }
    }

    public static class SpinnerViewholder extends RecyclerView.ViewHolder {
        private Spinner spOptions;
        private TextView tvSpinnerTitle;

        public SpinnerViewholder(View itemView) {
            super(itemView);
            spOptions = (Spinner) itemView.findViewById(R.id.sp_options);
            tvSpinnerTitle = (TextView) itemView.findViewById(R.id.tv_spinner_title);
        }
    }

    /**
     * Uses the same layout as radio rows. The bind step, not the constructor, decides which
     * container is visible.
     */
    public static class CheckBoxQuestionViewholder extends RecyclerView.ViewHolder {
        private TextView mQuestionTitle;
        private RadioGroup mRadioGroup;
        private TextView mErrorText;
        private LinearLayout mParentLayout;
        private LinearLayout mCheckBoxLayout;

        public CheckBoxQuestionViewholder(View itemView) {
            super(itemView);
            mParentLayout = (LinearLayout) itemView.findViewById(R.id.item_view);
            mQuestionTitle = (TextView) itemView.findViewById(R.id.question_title);
            mRadioGroup = (RadioGroup) itemView.findViewById(R.id.question_radio_group);
            mErrorText = (TextView) itemView.findViewById(R.id.question_error);
            mCheckBoxLayout = (LinearLayout) itemView.findViewById(R.id.checkableComponent);
        }
    }

    /**
     * Keeps the watcher currently attached to the EditText, so the next bind can detach it before
     * adding a new one.
     */
    public static class CommentViewholder extends RecyclerView.ViewHolder{
        private EditText etComment;
        private TextWatcher commentWatcher;
        public CommentViewholder(View itemView) {
            super(itemView);
            etComment = (EditText)itemView.findViewById(R.id.et_comment_box);
        }
    }

    /**
     * An inner class, so its watcher can reach this adapter's questionsList and answerMap. The
     * watcher is attached once here and reused for the holder's whole lifetime, with only its
     * position changed on each bind.
     */
    public class InputQuestionViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mParentLayout;
        private TextView mQuestionTitle;
        private TextInputLayout mInputLayout;
        private TextInputEditText mInputEditText;
        private InputEditTextWatcher mWatcher;

        public InputQuestionViewHolder(View itemView) {
            super(itemView);
            mParentLayout = (LinearLayout) itemView.findViewById(R.id.item_view);
            mQuestionTitle = (TextView) itemView.findViewById(R.id.question_title);
            mInputLayout = (TextInputLayout) itemView.findViewById(R.id.question_input_layout);
            mInputEditText = (TextInputEditText) itemView.findViewById(R.id.question_input_text);
            mWatcher = new InputEditTextWatcher();
            mInputEditText.addTextChangedListener(mWatcher);
        }
    }

    /**
     * Writes every text change into the model and the answer map for the row whose position was
     * last set through updatePosition.
     */
    public class InputEditTextWatcher implements TextWatcher {

        /**
         * Starts at 0 and is updated on each bind before the field's text is restored.
         */
        int position = 0;

        public void updatePosition(int postion) {
            this.position = postion;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The model keeps the text so a later bind can restore it. The map gets the
            // CharSequence passed in rather than a String copy, and the key is removed when the
            // text becomes empty, so the key exists only for non-empty input.
            questionsList.get(position).setInputText(s.toString());
            if (s != null && s.length() > 0) {
                answerMap.put(questionsList.get(position).getQuestionAlias(), s);
            } else {
                answerMap.remove(questionsList.get(position).getQuestionAlias());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
