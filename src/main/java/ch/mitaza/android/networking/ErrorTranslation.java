/*
 * Turns a server error model into the title, message and button label an error dialog shows, each
 * kept as UiText so the text is resolved later. createFor tries these in order: a fixed set for
 * four recognised first error codes, string resources named after the error codes, the server's
 * error messages joined by newlines, the single message when no codes are present, and finally a
 * generic unknown-error set. The createWithMessage factories skip this chain and leave the title
 * null. The private constructor sets all three fields, and only the getters read them back.
 */
package ch.mitaza.android.networking;

import ch.mitaza.android.R;
import ch.mitaza.android.networking.models.ErrorNM;
import ch.mitaza.android.ui.UiText;

import java.util.ArrayList;
import java.util.List;

public class ErrorTranslation {
    private UiText title;
    private UiText message;
    private UiText buttonText;

    private ErrorTranslation(UiText title, UiText message, UiText buttonText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    public static ErrorTranslation createWithMessage(String message) {
        return new ErrorTranslation(
                null,
                new UiText.DynamicString(message),
                new UiText.StringResource(R.string.ok_button_label)
        );
    }

    public static ErrorTranslation createWithMessage(UiText message) {
        return new ErrorTranslation(
                null,
                message,
                new UiText.StringResource(R.string.ok_button_label)
        );
    }

    /**
     * Creates a proper ErrorTranslation object based on passed ErrorNM object.
     *
     * @param errorNM Known error codes map to dedicated String resources, other error codes are resolved by name,
     *                otherwise the error message is used; if nothing applies a generic error message is returned.
     * @return ErrorTranslation object
     */
    public static ErrorTranslation createFor(ErrorNM errorNM) {
        // Stays null until a branch succeeds. The check at the end turns any leftover null,
        // including the one from a null errorNM, into the generic error.
        ErrorTranslation errorTranslation = null;

        if (errorNM != null) {

            String[] errorCodes = errorNM.getErrorCodes();
            if (errorCodes != null && errorCodes.length > 0) {
                // Only the first code is checked against the four fixed cases; the fallback
                // lookups below still consider every code in the array.
                String errorCode = errorCodes[0]; // we show only one error code
                // Calling equals on the literal keeps a null first code from throwing, so it falls
                // through to the lookups.
                if ("pl_1_payment_failure".equals(errorCode)) {
                    errorTranslation = new ErrorTranslation(
                            new UiText.StringResource(R.string.error_payment_failure_title),
                            new UiText.StringResource(R.string.error_payment_failure_message),
                            new UiText.StringResource(R.string.error_payment_failure_button)
                    );
                } else if ("cel_1_quantity_too_big".equals(errorCode)) {
                    errorTranslation = new ErrorTranslation(
                            new UiText.StringResource(R.string.form_error_title),
                            new UiText.StringResource(R.string.cel_1_quantity_too_big),
                            new UiText.StringResource(R.string.ok_button_label)
                    );
                } else if ("cel_3_not_exist".equals(errorCode)) {
                    errorTranslation = new ErrorTranslation(
                            new UiText.StringResource(R.string.form_error_title),
                            new UiText.StringResource(R.string.cel_3_not_exist),
                            new UiText.StringResource(R.string.ok_button_label)
                    );
                } else if ("ct_14_code_does_not_exist".equals(errorCode)) {
                    errorTranslation = new ErrorTranslation(
                            new UiText.StringResource(R.string.form_error_title),
                            new UiText.StringResource(R.string.ct_14_code_does_not_exist),
                            new UiText.StringResource(R.string.ok_button_label)
                    );
                } else {
                    // Example: with codes {"foo", "cel_3_not_exist"}, the fixed cases miss because
                    // "foo" is first. If R.string has no field named foo, this returns just the
                    // cel_3_not_exist resource. Network messages are used only when no code names
                    // a string.
                    errorTranslation = extractFromLocalStrings(errorNM);

                    if (errorTranslation == null) {
                        errorTranslation = extractFromNetworkResponse(errorNM);
                    }
                }
            } else if (errorNM.getMessage() != null) {
                // Reached only when the code array is null or empty. A non-null message is shown
                // as given, and a null one leaves the generic fallback.
                errorTranslation = new ErrorTranslation(
                        new UiText.StringResource(R.string.form_error_title),
                        new UiText.DynamicString(errorNM.getMessage()),
                        new UiText.StringResource(R.string.ok_button_label)
                );
            }
        }

        if (errorTranslation == null) {
            // The fallback labels its button with the cancel string, not the OK string.
            errorTranslation = new ErrorTranslation(
                    new UiText.StringResource(R.string.form_error_title),
                    new UiText.StringResource(R.string.common_4_unknown_error),
                    new UiText.StringResource(R.string.cancel_button_label)
            );
        }

        return errorTranslation;
    }

    /**
     * Looks up one string resource per error code by its name and joins them with newlines. Codes
     * without a string of that name are skipped. Returns null when no code has one.
     */
    private static ErrorTranslation extractFromLocalStrings(ErrorNM errorNM) {
        UiText.MultiPart resolvedString = null;

        String[] errorCodes = errorNM.getErrorCodes();
        if (errorCodes != null) {
            List<UiText> parts = new ArrayList<>();

            for (String errorCode : errorCodes) {
                try {
                    // Reflection only checks that a public field with this name exists in
                    // R.string. The exception marks a code with no matching resource, and that
                    // code is skipped.
                    R.string.class.getField(errorCode);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                // Each match adds a newline before its text, and removing the first part
                // afterwards leaves separators only between entries. For example, two matches give
                // [text1, "\n", text2].
                parts.add(new UiText.DynamicString("\n"));
                parts.add(new UiText.StringResourceByName(errorCode));
            }

            if (parts.size() > 0) {
                parts.remove(0);
                resolvedString = new UiText.MultiPart(parts);
            } else {
                resolvedString = null;
            }
        }

        return (resolvedString != null) ?
                new ErrorTranslation(
                        new UiText.StringResource(R.string.form_error_title),
                        resolvedString,
                        new UiText.StringResource(R.string.ok_button_label)
                )
                : null;
    }

    private static ErrorTranslation extractFromNetworkResponse(ErrorNM errorNM) {
        String resolvedString = null;

        String[] errorMessages = errorNM.getErrorMessages();
        if (errorMessages != null) {
            StringBuilder text = new StringBuilder();
            for (String errorMessage : errorMessages) {
                // Uses the same leading-separator pattern: {"A","B"} builds "\nA\nB", and
                // deleteCharAt(0) trims it to "A\nB".
                text.append("\n").append(errorMessage);
            }

            // Length is zero only for an empty array. {""} gives "\n", which trims to an empty but
            // non-null message, so createFor does not reach its generic fallback.
            if (text.length() > 0) {
                resolvedString = text.deleteCharAt(0).toString();
            } else {
                resolvedString = null;
            }
        }

        return (resolvedString != null) ?
                new ErrorTranslation(
                        new UiText.StringResource(R.string.form_error_title),
                        new UiText.DynamicString(resolvedString),
                        new UiText.StringResource(R.string.ok_button_label)
                )
                : null;
    }

    /**
     * Null for objects built by createWithMessage.
     */
    public UiText getTitle() {
        return title;
    }

    public UiText getMessage() {
        return message;
    }

    public UiText getButtonText() {
        return buttonText;
    }
}
