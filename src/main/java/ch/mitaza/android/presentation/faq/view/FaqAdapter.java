/*
 * Binds a list of Question items to faq_list_item rows, each a button labelled with the question
 * text. Taps are reported by adapter position through the OnItemClick callback. A null list counts
 * as empty, and with a null callback taps are ignored.
 */
package ch.mitaza.android.presentation.faq.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.faq.data.Question;

import java.util.List;

/**
 * A {@link RecyclerView.Adapter} for the FAQs
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    /**
     * Receives the adapter position of the tapped row, which indexes the same question list the
     * adapter was built with.
     */
    interface OnItemClick {
        void onItemClick(int position);
    }

    private List<Question> questions;
    private OnItemClick callback;

    FaqAdapter(List<Question> faqs, OnItemClick callback) {
        this.questions = faqs;
        this.callback = callback;
    }

    private void onClick(int position) {
        if (callback != null) {
            callback.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end give 0 instead of throwing; other ids come from
        // Question.hashCode.
        if (position < questions.size()) {
            return questions.get(position).hashCode();
        }

        return 0L;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Question question = questions.get(position);

        viewHolder.btnQuestion.setText(question.getQuestion());
        // The position is captured when the row is bound and forwarded on tap.
        viewHolder.btnQuestion.setOnClickListener((view) -> onClick(position));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.faq_list_item, viewGroup,
                false);

        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder in the constructor so binding does not repeat findViewById.
         */
        private Button btnQuestion;

        public ViewHolder(View view) {
            super(view);
            btnQuestion = view.findViewById(R.id.btn_question);
        }

    }

}
