package ch.mitaza.android.presentation.faq.data;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The FAQ list as shown; equal lists compare equal, so an unchanged list is not redrawn.
 */
public final class FaqDisplayData {
    private final List<Question> faqs;

    public FaqDisplayData(List<Question> faqs) {
        this.faqs = faqs;
    }

    public List<Question> getFaqs() {
        return faqs;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof FaqDisplayData)) return false;
        return faqs.equals(((FaqDisplayData) o).faqs);
    }

    @Override
    public int hashCode() {
        return faqs.hashCode();
    }
}
