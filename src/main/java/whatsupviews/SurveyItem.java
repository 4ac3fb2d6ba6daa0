/*
 * Namespace class only: the private constructor stops instances, and Answer is an immutable text
 * and value pair that the presenter builds and the row views bind.
 */
package whatsupviews;

/**
 * A pending what's-up item as the panel lists it: its text, and the kind of screen that answers
 * it (survey, post, private_post, process, working_hours) as the value.
 */
public final class SurveyItem {
    private SurveyItem() {
    }

    public static class Answer {
        private final String text;
        private final String value;

        public Answer(String text, String value) {
            this.text = text;
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }
}
