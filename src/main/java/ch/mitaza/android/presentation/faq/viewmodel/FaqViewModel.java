/*
 * Loads the FAQ from MiscApi and maps the network model to FaqDisplayData, keeping the first
 * successful result in memory. Later getData calls return that cached value through Single.just
 * with no request. Failures go to the inherited handleError, which publishes them on the
 * handled-error stream. onItemClick reads the same cache to open the detail screen.
 */
package ch.mitaza.android.presentation.faq.viewmodel;

import android.app.Activity;

import ch.mitaza.android.networking.api.MiscApi;
import ch.mitaza.android.networking.models.FaqNM;
import ch.mitaza.android.presentation.faq.data.FaqDisplayData;
import ch.mitaza.android.presentation.faq.data.Question;
import ch.mitaza.android.presentation.faq.view.FaqDetailsActivity;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class FaqViewModel extends HandledErrorViewModelImpl {

    /**
     * Set only on success, so a failed load is retried by the next getData call.
     */
    private FaqDisplayData faqDisplayData;

    private MiscApi miscApi;

    public FaqViewModel(MiscApi miscApi) {
        this.miscApi = miscApi;
    }

    /**
     * Maps each item's title to the question and its content to the answer, so three items give
     * three Questions in the same order; a null response gives an empty list.
     */
    private FaqDisplayData toDisplayData(FaqNM data) {
        if (data != null) {
            List<Question> questionList = new ArrayList<>(data.getItems().size());

            for (FaqNM.QuestionNM question : data.getItems()) {
                questionList.add(new Question(question.getTitle(), question.getContent()));
            }

            return new FaqDisplayData(questionList);
        } else {
            return new FaqDisplayData(new ArrayList<>());
        }
    }

    public Single<FaqDisplayData> getData() {
        if (faqDisplayData == null) {
            // Each call made before the first success builds a new request chain, so the
            // activity's subscribe and refreshData can both fetch.
            return miscApi.getFaq()
                    .map(this::toDisplayData)
                    .doOnSuccess((data) -> faqDisplayData = data)
                    .doOnError(this::handleError);
        }

        return Single.just(faqDisplayData);
    }

    public void onItemClick(Activity activity, int position) {
        // Taps are ignored until data has loaded; the position indexes the cached list shown by
        // the adapter.
        if (faqDisplayData != null) {
            Question question = faqDisplayData.getFaqs().get(position);

            activity.startActivity(FaqDetailsActivity.buildIntent(activity,
                    question.getQuestion(), question.getAnswer()));
        }
    }
}
