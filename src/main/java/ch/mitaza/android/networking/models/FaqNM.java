/*
 * Read-only holder of help-page entries: items lists QuestionNM objects, each with a title and
 * content; with no setters or constructor arguments, the fields stay null until a JSON parser
 * fills them.
 */
package ch.mitaza.android.networking.models;

import java.util.List;

/**
 * The questions and answers of the help page.
 */
public class FaqNM {
    private List<QuestionNM> items;

    public List<QuestionNM> getItems() {
        return items;
    }

    public static class QuestionNM {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
