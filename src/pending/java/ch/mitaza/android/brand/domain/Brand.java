/*
 * Read-only brand contract exposing code list, description, display name and URL key.
 */
package ch.mitaza.android.brand.domain;

import java.util.List;

public interface Brand {
    List<String> getCodeList();
    String getDescription();
    String getDisplayName();
    String getUrlKey();
}
