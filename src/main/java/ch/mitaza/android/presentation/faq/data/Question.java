/*
 * An immutable FAQ entry with value equality over both its texts. FaqDisplayData's list comparison
 * relies on this, so an unchanged FAQ list compares equal.
 */
package ch.mitaza.android.presentation.faq.data;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One FAQ entry: the question and its answer (HTML).
 */
public final class Question {
    private final String question;
    private final String answer;

    public Question(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof Question)) return false;
        Question other = (Question) o;
        // Objects.equals treats two null texts as equal, so a missing question or answer does not
        // throw.
        return Objects.equals(question, other.question) && Objects.equals(answer, other.answer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(question, answer);
    }
}
