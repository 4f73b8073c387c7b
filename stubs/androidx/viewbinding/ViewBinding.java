// Stand-in for androidx.viewbinding:viewbinding (Android Gradle plugin runtime, served only by
// Google's Maven repository): the interface every generated *Binding class implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
