/*
 * Opens an external activity for a URL and reports its outcome through a ResultCallback, by adding
 * itself as a tagged fragment to the caller's activity. start() stores the callback, activity and
 * URL, then commits the add; attaching triggers startBrowser(), which launches the intent for a
 * result under request code 2222. onActivityResult() routes that code to handleResult(), which
 * notifies the callback, removes the fragment and logs. The static initializer fills the URL
 * constants and a shared table of log, tag and action strings.
 */
package ch.datatrans.payment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class PostFinanceRelayFragment extends Fragment implements TraceFieldInterface {

  /**
   * Seven entries from the static table: index 1 is the fragment tag, 5 the intent action, and 0,
   * 2, 3, 4 and 6 are log text.
   */
  private static final String[] strings;
  public static final String APP_EPAYMENT_URL_T1;
  public static final String APP_EPAYMENT_URL_PROD;
  public static final String APP_EPAYMENT_URL_T2;

  private final int requestCode;
  private String url;
  private ResultCallback listener;
  private Activity activity;

  public PostFinanceRelayFragment() {
    requestCode = 2222;
  }

  private void handleResult(boolean success) {
    if (success) {
      this.listener.onSuccess();
      if (PaymentMethodType.mode != 0) {
        this.listener.onFailure();
      }
    } else {
      this.listener.onFailure();
    }

    // Falls back to the host activity when none was stored; the removal below needs a non-null
    // activity to reach the fragment manager.
    if (this.activity == null) {
      this.activity = this.getActivity();
    }

    this.activity.getFragmentManager().beginTransaction().remove(this).commit();
    // Example: on failure the log reads strings[2] + strings[4] + strings[3]; on success
    // strings[4] is replaced by an empty string.
    DebugLog.log(strings[2] + (success ? "" : strings[4]) + strings[3]);
  }

  private void startBrowser() {
    DebugLog.log(strings[6] + this.url);
    // The literal 2222 must match the check in onActivityResult, or the result would be ignored
    // and the callback never told.
    this.startActivityForResult(new Intent(strings[5], Uri.parse(this.url)), 2222);
  }

  @Override
  public void onActivityResult(int request, int result, Intent intent) {
    super.onActivityResult(request, result, intent);
    if (request == 2222) {
      // Activity.RESULT_OK is -1, so only an OK result counts as success; RESULT_CANCELED (0) or
      // any other code goes to onFailure.
      this.handleResult(-1 == result);
    }

  }

  @TargetApi(23)
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.startBrowser();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // From API 23 the framework calls onAttach(Context), whose super call also reaches this
    // method; the check keeps the activity from being launched twice.
    if (Build.VERSION.SDK_INT < 23) {
      this.startBrowser();
    }

  }

  /**
   * Fields are set before addFragment() because attaching calls startBrowser(), which reads url,
   * and the result path reads listener and activity.
   */
  void start(ResultCallback callback, Activity paramActivity, String url) {
    this.listener = callback;
    this.activity = paramActivity;
    this.url = url;
    this.addFragment();
  }

  private void addFragment() {
    FragmentTransaction fragmentTransaction = this.activity.getFragmentManager().beginTransaction();
    fragmentTransaction.add(this, strings[1]).commit();
    DebugLog.log(strings[0]);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void _nr_setTrace(Trace trace) {
    // tracing state is not kept by this fragment
  }

  static {
    // Each string is XOR-ed character by character with a rolling five-value key
    String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int length = chars.length;
      int pos = 0;
      do {
        int shift = pos % 5;
        int key;
        // Key by position modulo 5: 0 gives 81, 1 gives 40, 3 gives 24, and 2 or 4 give 47; for
        // example position 9 gives 9 % 5 = 4 and key 47.
        if (shift == 0) {
          key = 81;
        } else if (shift == 1) {
          key = 40;
        } else if (shift == 3) {
          key = 24;
        } else {
          key = 47;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (length > pos);
      decoded[n] = new String(chars).intern();
    }

    APP_EPAYMENT_URL_T1 = decoded[0];
    APP_EPAYMENT_URL_PROD = decoded[1];
    APP_EPAYMENT_URL_T2 = decoded[2];

    String[] table = new String[7];
    // Entries 3 to 9 of the decoded table become strings[0] to strings[6], after the first three
    // went to the URL constants.
    System.arraycopy(decoded, 3, table, 0, 7);
    strings = table;
  }

}
