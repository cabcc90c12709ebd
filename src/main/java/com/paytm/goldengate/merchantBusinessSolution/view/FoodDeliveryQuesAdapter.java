/*
 * A question-list adapter that adds a footer row with two editable links, a website URL and a
 * social network URL. The row order is one row per question, then a comment box row (type 3) only
 * when showCommentBox is set, then the footer (type 5). A null question list gives a single footer
 * row. The footer holder is built here only when the parent's onCreateViewHolder gives none for
 * type 5. Edits to either link are stored in this adapter's own fields, so a rebind restores them.
 * They are also sent to an IAdapterFragmentCommListener that must be set first.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.adapters.AdditionalQuestionListAdapter;
import com.paytm.goldengate.network.models.DeclarationModel;

import java.util.ArrayList;
import java.util.HashMap;

class FoodDeliveryQuesAdapter extends AdditionalQuestionListAdapter {
    /**
     * Current link values shown in the footer. They start from the constructor and are overwritten
     * by user edits, so a recycled footer is refilled with the latest text.
     */
    private String socialNetworkUrl;
    private String webUrl;
    private IAdapterFragmentCommListener iAdapterFragmentCommListener;

    /**
     * Question data and the answers map go to the parent adapter. Only the two link values are
     * kept here.
     */
    FoodDeliveryQuesAdapter(Context context, ArrayList<DeclarationModel.QuestionsList> questions,
                            HashMap<String, Object> answers, boolean prefetchQuestions, boolean showCommentBox,
                            String socialNetworkUrl, String webUrl) {
        super(context, questions, answers, prefetchQuestions, showCommentBox);
        this.webUrl = webUrl;
        this.socialNetworkUrl = socialNetworkUrl;
    }

    @Override
    public int getItemCount() {
        // The count must agree with getItemViewType: 3 questions with the comment box gives 3 + 1
        // + 1 = 5 rows, without it 4. A null list gives just the footer.
        if (showCommentBox) {
            return (questionsList != null) ? questionsList.size() + 2 : 1;
        } else {
            return (questionsList != null) ? questionsList.size() + 1 : 1;
        }
    }

    public void setiAdapterFragmentCommListener(IAdapterFragmentCommListener iAdapterFragmentCommListener) {
        this.iAdapterFragmentCommListener = iAdapterFragmentCommListener;
    }

    @Override
    public int getItemViewType(int position) {
        //questions first, then the comment box (only if shown), then the footer (type 5)
        if (questionsList != null) {
            // Question rows map radio to 2 and checkbox to 1. With a comment box and 3 questions,
            // position 3 is type 3 and position 4 is the footer type 5. Without the box, position
            // 3 is the footer.
            if (position < questionsList.size()) {
                String type = questionsList.get(position).getDisplayType();
                if ("radio".equalsIgnoreCase(type)) {
                    return 2;
                } else if ("checkbox".equalsIgnoreCase(type)) {
                    return 1;
                }
            } else {
                if (showCommentBox) {
                    if (position == questionsList.size()) {
                        return 3;
                    } else if (position == questionsList.size() + 1) {
                        return 5;
                    }
                } else if (position == questionsList.size()) {
                    return 5;
                }

            }
            // Question rows with any other display type, and positions outside the counted range,
            // fall back to the parent's typing.
            return super.getItemViewType(position);
        } else {
            // No questions means the only row, per getItemCount, is the footer.
            return 5;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent adapter gets the first chance at every view type. The footer is inflated here
        // only if it returns null for type 5; any other null is passed on as is.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder == null && viewType == 5) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_food_footer_view, parent, false);
            return new FooterViewholder(footerView);
        } else {
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The old watchers are detached before setText, so the setText below does not fire them.
        // This also stops a recycled footer from collecting a new pair of watchers on every bind.
        if (holder instanceof FooterViewholder) {
            ((FooterViewholder) holder).etWebUrl.removeTextChangedListener(((FooterViewholder) holder).webUrlWatcher);
            ((FooterViewholder) holder).etFBUrl.removeTextChangedListener(((FooterViewholder) holder).fbUrlWatcher);
            // An empty value skips setText, so the field keeps whatever text the holder already
            // had.
            if (!TextUtils.isEmpty(webUrl)) {
                ((FooterViewholder) holder).etWebUrl.setText(webUrl);
            }
            if (!TextUtils.isEmpty(socialNetworkUrl)) {
                ((FooterViewholder) holder).etFBUrl.setText(socialNetworkUrl);
            }
            ((FooterViewholder) holder).etWebUrl.addTextChangedListener(((FooterViewholder) holder).webUrlWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The edit is stored and forwarded only while a listener is set. Without one,
                    // typed text is not kept in webUrl and a rebind shows the previous value.
                    if (iAdapterFragmentCommListener != null) {
                        webUrl = s.toString();
                        iAdapterFragmentCommListener.onWebUrlEdited(s.toString());
                    }

                }
            });
            ((FooterViewholder) holder).etFBUrl.addTextChangedListener(((FooterViewholder) holder).fbUrlWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (iAdapterFragmentCommListener != null) {
                        socialNetworkUrl = s.toString();
                        iAdapterFragmentCommListener.onSocialNetworkFieldEdited(s.toString());
                    }
                }
            });
        }
    }

    /**
     * Lets the owning screen receive every footer link edit as the user types.
     */
    public interface IAdapterFragmentCommListener {
        void onWebUrlEdited(String webUrl);

        void onSocialNetworkFieldEdited(String fbUrl);
    }

    static class FooterViewholder extends RecyclerView.ViewHolder {
        private final EditText etWebUrl;
        private final EditText etFBUrl;
        /**
         * Kept on the holder so the next bind can remove exactly the watchers it added before.
         */
        private TextWatcher webUrlWatcher;
        private TextWatcher fbUrlWatcher;

        FooterViewholder(View itemView) {
            super(itemView);
            etWebUrl = (EditText) itemView.findViewById(R.id.et_website_link);
            etFBUrl = (EditText) itemView.findViewById(R.id.et_facebook_link);
        }
    }
}
