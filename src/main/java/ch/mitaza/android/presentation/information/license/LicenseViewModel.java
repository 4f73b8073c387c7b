package ch.mitaza.android.presentation.information.license;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;

/**
 * Reads the licences text of the libraries the app uses from the assets.
 */
public class LicenseViewModel {

    static final String LICENSES_ASSET = "licenses.txt";

    private final AssetManager assetManager;

    public LicenseViewModel(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * Emits the whole text once, read when subscribed; a missing asset ends in an error.
     */
    public Observable<String> getData() {
        return Observable.fromCallable(() -> {
            StringBuilder text = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(LICENSES_ASSET), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            }
            return text.toString();
        });
    }
}
